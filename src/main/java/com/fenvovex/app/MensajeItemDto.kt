package com.fenvovex.app

/**
 * senderUserId is null when the message has no real sender. bodyHtml is only filled by the detail
 * calls; list entries carry bodyPlain alone.
 */
data class MensajeItemDto(
    val id: Int,
    val key: String,
    val subject: String,
    val from: String,
    val senderUserId: Int?,
    val canReply: Boolean,
    val date: String,
    val unread: Boolean,
    val bodyPlain: String,
    val needsDetail: Boolean,
    val bodyHtml: String?,
)
