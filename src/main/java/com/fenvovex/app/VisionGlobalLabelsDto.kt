/*
 * Immutable bundle of display strings for headings, columns, resources, per-hour rates, counts,
 * points and totals, passed around as one value-compared object.
 */
package com.fenvovex.app

data class VisionGlobalLabelsDto(
    val heading: String,
    val colBuilding: String,
    val noBuildings: String,
    val maxSuffix: String,
    val resWeapons: String,
    val resAmmo: String,
    val resAlcohol: String,
    val resDollars: String,
    val perHourWeapons: String,
    val perHourAmmo: String,
    val perHourAlcohol: String,
    val perHourDollars: String,
    val buildingCount: String,
    val points: String,
    val roomsHeading: String,
    val troopsHeading: String,
    val total: String
)
