/*
 * One titled records table: column headings, optional mine column, and rows.
 */
package com.fenvovex.app

data class RecordsBlockDto(
    val title: String,
    val colName: String,
    val colMine: String?,
    val colMax: String,
    val rows: List<RecordsRowDto>,
)
