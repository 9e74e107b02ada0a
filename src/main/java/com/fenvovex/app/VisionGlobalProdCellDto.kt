/*
 * Immutable pair of display text and a color string, compared by value.
 */
package com.fenvovex.app

data class VisionGlobalProdCellDto(
    val text: String,
    val color: String
)
