/*
 * Holds a messages tab with its unread count and its subtabs.
 */
package com.fenvovex.app

data class MensajeTabDto(
    val key: String,
    val label: String,
    val unread: Int,
    val subtabs: List<MensajeSubtabDto>,
)
