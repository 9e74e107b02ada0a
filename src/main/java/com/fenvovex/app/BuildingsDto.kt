/*
 * Buildings list payload: rows, formatted point total, and a delete-permission flag.
 */
package com.fenvovex.app

data class BuildingsDto(
    val rows: List<BuildingRowDto>,
    val totalPointsFmt: String,
    val canDelete: Boolean,
)
