/*
 * Groups one item's display text, vote counts, percentages, voter name lists and permission flags
 * into read-only properties for display.
 */
package com.fenvovex.app

data class SugerenciaItemDto(
    val id: Int,
    val title: String,
    val body: String,
    val status: String,
    val statusLabel: String,
    val statusColor: String,
    val byLabel: String,
    val date: String,
    val votesLabel: String,
    val yesCount: Int,
    val noCount: Int,
    val yesPct: Int,
    val noPct: Int,
    val barYes: String,
    val barNo: String,
    val myVote: String?,
    val canVote: Boolean,
    val canDelete: Boolean,
    val adminNotes: String?,
    val yesVoters: List<String>,
    val noVoters: List<String>,
)
