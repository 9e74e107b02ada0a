/*
 * Bundles planet name and coordinates, the queue count, limit and items, and the row list into one
 * value.
 */
package com.fenvovex.app

data class HabitacionesDto(
    val planetName: String,
    val planetCoords: String,
    val queueCount: Int,
    val queueMax: Int,
    val queueItems: List<HabitacionQueueItemDto>,
    val rows: List<HabitacionRowDto>
)
