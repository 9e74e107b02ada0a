/*
 * Immutable holder for one row: a key, a display name and an integer quantity.
 */
package com.fenvovex.app

data class SimuladorTroopRowDto(
    val key: String,
    val name: String,
    val qty: Int,
)
