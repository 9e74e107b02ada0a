/*
 * Holds one honour-table value and whether bindTabla draws it highlighted.
 */
package com.fenvovex.app

data class TablaHonorCellDto(
    val value: Int,
    val highlighted: Boolean
)
