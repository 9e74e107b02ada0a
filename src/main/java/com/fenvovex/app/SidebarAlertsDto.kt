/*
 * Immutable group of SidebarAlertDto entries under a single title string.
 */
package com.fenvovex.app

data class SidebarAlertsDto(
    val title: String,
    val alerts: List<SidebarAlertDto>,
)
