/*
 * Carries one labelled stat row, with its column values as strings.
 */
package com.fenvovex.app

data class TropaDetalleStatRowDto(
    val label: String,
    val values: List<String>,
)
