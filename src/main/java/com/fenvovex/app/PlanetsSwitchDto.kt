/*
 * Pairs a current planet id with a list of PlanetSwitchOptionDto entries.
 */
package com.fenvovex.app

data class PlanetsSwitchDto(
    val currentPlanetId: Int,
    val planets: List<PlanetSwitchOptionDto>,
)
