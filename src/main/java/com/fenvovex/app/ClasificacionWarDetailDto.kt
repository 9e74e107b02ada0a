/*
 * Carries one war's details as display-ready strings, such as dates, winner, points and counts,
 * plus a flag for whether it has finished.
 */
package com.fenvovex.app

data class ClasificacionWarDetailDto(
    val finished: Boolean,
    val title: String,
    val start: String,
    val end: String,
    val duration: String,
    val winner: String,
    val battlesFmt: String,
    val pointsF1: String,
    val pointsF2: String,
    val dailyAttacksFmt: String,
    val differenceFmt: String,
)
