/*
 * Holds four integer counters, all required, with no defaults or range checks.
 */
package com.fenvovex.app

data class OverviewSideIconsDto(
    val privateMessages: Int,
    val fleetReports: Int,
    val transports: Int,
    val incomingAttacks: Int,
)
