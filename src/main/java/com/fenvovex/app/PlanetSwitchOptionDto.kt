/*
 * Holds one selectable planet's id, coordinates text, label and current-selection flag.
 */
package com.fenvovex.app

data class PlanetSwitchOptionDto(
    val id: Int,
    val coords: String,
    val label: String,
    val isCurrent: Boolean,
)
