/*
 * One upcoming level's formatted production row, listed in
 * HabitacionDetalleDto.productionUpcoming.
 */
package com.fenvovex.app

/**
 * alcoholFmt is nullable, unlike the parent's alcohol string.
 */
data class HabitacionDetalleProdRowDto(
    val level: Int,
    val productionFmt: String,
    val alcoholFmt: String?
)
