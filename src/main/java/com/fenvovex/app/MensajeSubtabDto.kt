/*
 * Holds one subtab's key, label and unread count for the messages screen.
 */
package com.fenvovex.app

data class MensajeSubtabDto(
    val key: String,
    val label: String,
    val unread: Int,
)
