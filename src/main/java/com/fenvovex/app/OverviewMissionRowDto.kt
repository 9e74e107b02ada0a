/*
 * Holds one mission row: the countdown as text and as seconds, the route, color, enemy flag,
 * optional details and named amounts.
 */
package com.fenvovex.app

/**
 * Only remainingSeconds, the two detail strings and both lists have defaults; every other field
 * must be passed.
 */
data class OverviewMissionRowDto(
    val id: Int,
    /** Pre-formatted countdown. */
    val remainingFmt: String,
    /** Same countdown as whole seconds. */
    val remainingSeconds: Int = 0,
    val missionLabel: String,
    val origin: String,
    val destination: String,
    val color: String,
    val isEnemy: Boolean,
    val detailTitle: String = "",
    val detailSubtitle: String = "",
    val troops: List<OverviewMissionNamedAmountDto> = emptyList(),
    val resources: List<OverviewMissionNamedAmountDto> = emptyList(),
)
