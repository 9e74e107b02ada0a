package com.fenvovex.app

/** Detalle de habitaciones. */
data class HabitacionDetalleDto(
    val key: String,
    val name: String,
    val description: String,
    val imageUrl: String?,
    val level: Int,
    val pointsPerLevelFmt: String,
    val costArmFmt: String,
    val costMunFmt: String,
    val costDolFmt: String,
    val buildTimeFmt: String,
    val isProductionRoom: Boolean,
    val showsAlcohol: Boolean,
    val productionLabel: String,
    val productionCurrentFmt: String,
    val productionCurrentAlcoholFmt: String,
    val productionUpcoming: List<HabitacionDetalleProdRowDto>
)
