package com.fenvovex.app

/**
 * Immutable value for one alert with a label, count, tab, subtab and urgency flag.
 */
data class SidebarAlertDto(
    val label: String,
    val count: Int,
    val tab: String,
    val subtab: String,
    val urgent: Boolean,
)
