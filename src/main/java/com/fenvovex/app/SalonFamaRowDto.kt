/*
 * Immutable row value with rank, names, a report id and a list of cell strings.
 */
package com.fenvovex.app

data class SalonFamaRowDto(
    val rank: Int,
    val name: String,
    val attacker: String,
    val defender: String,
    val battleReportId: Int,
    val cells: List<String>,
)
