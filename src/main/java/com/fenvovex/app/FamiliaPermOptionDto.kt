/*
 * Plain data for one permission option: key, bit value and display label.
 */
package com.fenvovex.app

data class FamiliaPermOptionDto(
    val key: String,
    val bit: Int,
    val label: String,
)
