/*
 * Describes one alliance, the viewer's relation to it, and its members.
 */
package com.fenvovex.app

/**
 * Points come as preformatted text, and only rank, logoUrl, activeWarEnemy and the two
 * pending-application fields are nullable.
 */
data class FamiliaInfoDto(
    val allianceId: Int,
    val name: String,
    val tag: String,
    val logoUrl: String?,
    val description: String,
    val memberCount: Int,
    val pointsFmt: String,
    val rank: Int?,
    val isOpen: Boolean,
    val isOwn: Boolean,
    val canApply: Boolean,
    val viewerHasFamily: Boolean,
    val pendingApplicationTag: String?,
    val pendingApplicationName: String?,
    val activeWarEnemy: String?,
    val warHistoryText: String,
    val members: List<FamiliaInfoMemberDto>,
)
