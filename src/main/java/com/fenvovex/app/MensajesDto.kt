/*
 * One page of messages for a tab and subtab, with paging totals.
 */
package com.fenvovex.app

data class MensajesDto(
    val tab: String,
    val subtab: String,
    val tabs: List<MensajeTabDto>,
    val currentPage: Int,
    val totalPages: Int,
    val totalCount: Int,
    val messages: List<MensajeItemDto>
)
