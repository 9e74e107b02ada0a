/*
 * Pairs a name with an amount already formatted as text.
 */
package com.fenvovex.app

data class OverviewMissionNamedAmountDto(
    val name: String,
    val amountFmt: String,
)
