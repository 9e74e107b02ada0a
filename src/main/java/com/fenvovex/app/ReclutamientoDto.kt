/*
 * Immutable snapshot of a planet's queue and rows; queueMax is nullable and is kept separately
 * from the queueUnlimited flag.
 */
package com.fenvovex.app

data class ReclutamientoDto(
    val planetName: String,
    val planetCoords: String,
    val queueCount: Int,
    val queueMax: Int?,
    val queueUnlimited: Boolean,
    val queueItems: List<ReclutamientoQueueItemDto>,
    val rows: List<ReclutamientoRowDto>,
)
