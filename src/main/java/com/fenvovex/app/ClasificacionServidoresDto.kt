/*
 * Bundles the page title, intro, note, empty-state text and badge label with the server items.
 */
package com.fenvovex.app

data class ClasificacionServidoresDto(
    val pageTitle: String,
    val intro: String,
    val note: String,
    val empty: String,
    val currentBadge: String,
    val servers: List<ClasificacionServidorItemDto>,
)
