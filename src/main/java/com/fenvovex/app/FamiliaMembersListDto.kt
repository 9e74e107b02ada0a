/*
 * Holds a family's id, name and tag, its column labels, an idle-detail flag and its member rows.
 */
package com.fenvovex.app

data class FamiliaMembersListDto(
    val allianceId: Int,
    val name: String,
    val tag: String,
    val showIdleDetail: Boolean,
    val colPlayer: String,
    val colRank: String,
    val colPoints: String,
    val colBuildings: String,
    val colOnline: String,
    val members: List<FamiliaMembersListMemberDto>,
)
