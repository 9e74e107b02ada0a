/*
 * Holds one troop row: a list of values and a list of queued counts, with both totals stored as
 * given rather than computed here.
 */
package com.fenvovex.app

data class VisionGlobalTroopRowDto(
    val key: String,
    val label: String,
    val values: List<Int>,
    val queued: List<Int>,
    val total: Int,
    val totalQueued: Int
)
