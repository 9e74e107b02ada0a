/*
 * Immutable chat channel snapshot: permission flags, optional alliance details, its messages and
 * an optional notice.
 */
package com.fenvovex.app

data class ChatDto(
    val channel: String,
    val hasAlliance: Boolean,
    val canReadAlliance: Boolean,
    val canSend: Boolean,
    val allianceId: Int?,
    val allianceName: String?,
    val allianceTag: String?,
    val messages: List<ChatMessageDto>,
    val infoMessage: String?
)
