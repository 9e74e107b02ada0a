/*
 * Groups the display strings for the bug report form and its tabs, including captions,
 * placeholders, hints and empty-state text.
 */
package com.fenvovex.app

data class BugReportLabelsDto(
    val intro: String,
    val player: String,
    val subject: String,
    val subjectPlaceholder: String,
    val message: String,
    val messagePlaceholder: String,
    val send: String,
    val tabMine: String,
    val mineHint: String,
    val mineEmpty: String,
    val staffReply: String,
)
