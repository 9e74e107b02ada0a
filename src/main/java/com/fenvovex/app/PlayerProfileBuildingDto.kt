/*
 * Immutable values for one building: planet id, coords, city, district, slot, name, points text,
 * attacks24h and farmSaved.
 */
package com.fenvovex.app

data class PlayerProfileBuildingDto(
    val planetId: Int,
    val coords: String,
    val city: Int,
    val district: Int,
    val slot: Int,
    val name: String,
    val pointsFmt: String,
    val attacks24h: Int,
    val farmSaved: Boolean,
)
