/*
 * Carries family state as immutable values, with nullable fields for sections that may be missing.
 */
package com.fenvovex.app

/**
 * Data-class equality compares all eleven fields, with lists compared by content.
 */
data class FamiliaDto(
    val inFamily: Boolean,
    val pendingApplication: FamiliaPendingDto?,
    val alliance: FamiliaAllianceDto?,
    val yourRank: String?,
    val applicationsPending: Int,
    val applicationsStrip: String?,
    val warHistoryText: String?,
    val wars: List<FamiliaWarDto>,
    val members: List<FamiliaMemberDto>,
    val messages: List<FamiliaMessageDto>,
    val permissions: FamiliaPermissionsDto?,
)
