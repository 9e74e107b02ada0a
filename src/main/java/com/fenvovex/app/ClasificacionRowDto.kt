package com.fenvovex.app

/**
 * One row of a ranking table. Ids of 0 or less arrive as null; warDetail is null for rows without
 * war data.
 */
data class ClasificacionRowDto(
    val rank: Int,
    val name: String,
    val isMe: Boolean,
    val playerId: Int?,
    val allianceId: Int?,
    val allianceTag: String?,
    val lang: String?,
    val vip: Boolean,
    val vacation: Boolean,
    val attacker: String?,
    val defender: String?,
    val battleReportId: Int?,
    val cells: List<String>,
    val warDetail: ClasificacionWarDetailDto?,
)
