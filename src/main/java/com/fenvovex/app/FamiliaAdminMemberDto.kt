/*
 * Describes one member entry, where rankId may be null but rankLabel never is.
 */
package com.fenvovex.app

data class FamiliaAdminMemberDto(
    val userId: Int,
    val username: String,
    val rankId: Int?,
    val isFounder: Boolean,
    val rankLabel: String
)
