/*
 * Holds one keyed, labelled row of values, queued counts and totals.
 */
package com.fenvovex.app

data class FamiliaVisionTroopRowDto(
    val key: String,
    val label: String,
    val values: List<String>,
    val queued: List<Int>,
    val total: String,
    val totalQueued: Int,
)
