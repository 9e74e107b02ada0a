/*
 * Groups caption strings, such as resource, per-hour and total labels, into one immutable value.
 * It is the type of the labels field in FamiliaVisionGlobalDto.
 */
package com.fenvovex.app

data class FamiliaVisionLabelsDto(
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
    val total: String
)
