/*
 * Holds the caption text for each shown field of a detail view, plus the back label.
 */
package com.fenvovex.app

data class TropaDetalleLabelsDto(
    val name: String,
    val modifier: String,
    val requirements: String,
    val bonusAttack: String,
    val bonusDefense: String,
    val costArm: String,
    val costMun: String,
    val costDol: String,
    val duration: String,
    val owned: String,
    val back: String
)
