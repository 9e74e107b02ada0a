/*
 * Describes one alliance member, with points as preformatted text.
 */
package com.fenvovex.app

data class FamiliaInfoMemberDto(
    val userId: Int,
    val username: String,
    val rankName: String,
    val pointsFmt: String,
    val isFounder: Boolean,
)
