/*
 * Immutable ranking page snapshot: tabs, paging and sort settings, column headers, current and
 * finished rows, and optional war metadata.
 */
package com.fenvovex.app

/**
 * Only myRankLabel, warsMeta and infoMessage may be null.
 */
data class ClasificacionDto(
    val pageTitle: String,
    val type: String,
    val supported: Boolean,
    val tabs: List<ClasificacionTabDto>,
    val page: Int,
    val perPage: Int,
    val totalPages: Int,
    val rangePages: Int,
    val total: Int,
    val sort: Int,
    val sortDir: String,
    val myRankLabel: String?,
    val columns: List<String>,
    val rows: List<ClasificacionRowDto>,
    val finishedRows: List<ClasificacionRowDto>,
    val warsMeta: ClasificacionWarsMetaDto?,
    val infoMessage: String?
)
