/*
 * Describes one tab by its key and display label, plus a supported flag.
 */
package com.fenvovex.app

data class ClasificacionTabDto(
    val key: String,
    val label: String,
    val supported: Boolean,
)
