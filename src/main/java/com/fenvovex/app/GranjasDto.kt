/*
 * Holds the summary counts and per-player groups that GranjasActivity draws.
 */
package com.fenvovex.app

data class GranjasDto(
    val players: Int,
    val buildings: Int,
    val groups: List<GranjaGroupDto>,
)
