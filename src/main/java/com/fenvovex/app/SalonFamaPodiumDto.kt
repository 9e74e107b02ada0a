/*
 * Immutable value type for a podium entry; equality and copy come from the data class.
 */
package com.fenvovex.app

data class SalonFamaPodiumDto(
    val medal: String,
    val label: String,
    val vacant: Boolean,
    val winner: String,
    val totalLoss: String,
    val date: String,
    val battleReportId: Int,
)
