/*
 * Holds one bug report page: player identity, its report items and label texts.
 */
package com.fenvovex.app

data class BugReportDto(
    val pageTitle: String,
    val playerName: String,
    val loginName: String,
    val playerLabel: String,
    val items: List<BugReportItemDto>,
    val labels: BugReportLabelsDto,
)
