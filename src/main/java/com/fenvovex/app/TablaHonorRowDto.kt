/*
 * One row of the buildings × honor matrix: a building count and its cells.
 */
package com.fenvovex.app

data class TablaHonorRowDto(
    val buildings: Int,
    val cells: List<TablaHonorCellDto>,
)
