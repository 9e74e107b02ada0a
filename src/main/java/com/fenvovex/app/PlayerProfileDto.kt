/*
 * Holds one player's profile as an immutable value: identity and registration text, counts and
 * scores already held as strings, nullable alliance fields, permission flags and a list of
 * PlayerProfileBuildingDto entries.
 */
package com.fenvovex.app

data class PlayerProfileDto(
    val playerId: Int,
    val name: String,
    val profileImageUrl: String?,
    val registeredAt: String,
    val lang: String,
    val buildingsCountFmt: String,
    val scoreBuildingsFmt: String,
    val scoreTrainingFmt: String,
    val scoreTroopsFmt: String,
    val scoreTotalFmt: String,
    val allianceId: Int?,
    val allianceTag: String?,
    val allianceName: String?,
    val isSelf: Boolean,
    val buddyState: String,
    val canMessage: Boolean,
    val canFarm: Boolean,
    val buildings: List<PlayerProfileBuildingDto>,
)
