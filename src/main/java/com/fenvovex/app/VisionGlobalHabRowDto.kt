/*
 * Immutable row of a key, a label, integer values and a total.
 */
package com.fenvovex.app

data class VisionGlobalHabRowDto(
    val key: String,
    val label: String,
    val values: List<Int>,
    val total: Int
)
