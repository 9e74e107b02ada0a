/*
 * Carries one bug report's text, status display, dates and an optional reply.
 */
package com.fenvovex.app

/**
 * Only playerReply may be null; dates are held as strings.
 */
data class BugReportItemDto(
    val id: Int,
    val subject: String,
    val message: String,
    val preview: String,
    val status: String,
    val statusLabel: String,
    val statusColor: String,
    val date: String,
    val statusChanged: String,
    val playerReply: String?,
)
