package com.fenvovex.app

/** Fila de [FamiliaMiembrosActivity]. */
data class FamiliaMembersListMemberDto(
    val userId: Int,
    val username: String,
    val rankName: String,
    val pointsFmt: String,
    val pointsTrend: Int,
    val buildings: Int,
    val isOnline: Boolean,
    val presenceTier: String?,
    val presenceLabel: String,
    val isFounder: Boolean,
)
