/*
 * One selectable server in the ranking list; isCurrent adds a badge.
 */
package com.fenvovex.app

data class ClasificacionServidorItemDto(
    val slug: String,
    val name: String,
    val isCurrent: Boolean,
)
