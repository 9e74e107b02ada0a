/*
 * Holds one chat message: sender, text, a date kept as a string, and an ownership flag.
 */
package com.fenvovex.app

data class ChatMessageDto(
    val id: Int,
    val senderId: Int,
    val senderName: String,
    val text: String,
    val date: String,
    val isOwn: Boolean
)
