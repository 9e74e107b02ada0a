/*
 * Groups ten String values: a target owner, figures such as attack and speed, a distance, and out,
 * back and total durations.
 */
package com.fenvovex.app

data class MisionesStatsDto(
    val targetOwner: String,
    val attack: String,
    val defense: String,
    val capacity: String,
    val salary: String,
    val speed: String,
    val distance: String,
    val durationOut: String,
    val durationBack: String,
    val durationTotal: String
)
