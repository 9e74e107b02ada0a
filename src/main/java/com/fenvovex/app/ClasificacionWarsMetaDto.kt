/*
 * Holds the label strings for a wars view: an active-list title, two toggle labels, an
 * empty-finished message, and captions for each detail field.
 */
package com.fenvovex.app

data class ClasificacionWarsMetaDto(
    val activeTitle: String,
    val toggleFinished: String,
    val toggleActive: String,
    val emptyFinished: String,
    val detailStart: String,
    val detailEnd: String,
    val detailDuration: String,
    val detailWinner: String,
    val detailTotalAttacks: String,
    val detailAttacksPerDay: String,
    val detailPointsLost: String,
    val detailWeapons: String,
)
