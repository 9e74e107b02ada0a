package com.fenvovex.app

/** Edificio del jugador con su posición (ciudad, distrito, slot). */
data class MisionesBuildingDto(
    val planetId: Int,
    val label: String,
    val city: Int,
    val district: Int,
    val slot: Int,
    val isCurrent: Boolean,
)
