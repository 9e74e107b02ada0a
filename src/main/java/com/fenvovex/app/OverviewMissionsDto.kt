/*
 * Bundles mission rows with stored totals that are not computed from the rows.
 */
package com.fenvovex.app

data class OverviewMissionsDto(
    val count: Int,
    val incomingAttacks: Int,
    val transports: Int,
    val rows: List<OverviewMissionRowDto>,
)
