/*
 * Groups three lists of AmigoItemDto entries (buddies, received, sent) with an unread count for
 * received ones.
 */
package com.fenvovex.app

data class AmigosDto(
    val buddies: List<AmigoItemDto>,
    val received: List<AmigoItemDto>,
    val sent: List<AmigoItemDto>,
    val unreadReceived: Int,
)
