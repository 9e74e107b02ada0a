/*
 * Holds one building entry: id, coordinates text, city, district, slot, name and points.
 */
package com.fenvovex.app

data class GranjaBuildingDto(
    val entryId: Int,
    val coords: String,
    val city: Int,
    val district: Int,
    val slot: Int,
    val buildingName: String,
    val pointsFmt: String,
)
