/*
 * Pairs a unit String with its multiplier, kept as text.
 */
package com.fenvovex.app

data class TropaDetalleModifierDto(
    val unit: String,
    val multiplier: String
)
