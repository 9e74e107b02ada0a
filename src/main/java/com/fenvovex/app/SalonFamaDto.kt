/*
 * Carries one page of hall-of-fame data: display labels, paging counts, podium entries, table
 * columns and rows, and range options.
 */
package com.fenvovex.app

data class SalonFamaDto(
    val pageTitle: String,
    val note: String,
    val empty: String,
    val podiumTitle: String,
    val listTitle: String,
    val section: String?,
    val totalLossLabel: String,
    val viewLabel: String,
    val page: Int,
    val perPage: Int,
    val totalPages: Int,
    val total: Int,
    val podium: List<SalonFamaPodiumDto>,
    val columns: List<String>,
    val rows: List<SalonFamaRowDto>,
    val rangeOptions: List<SalonFamaRangeDto>,
)
