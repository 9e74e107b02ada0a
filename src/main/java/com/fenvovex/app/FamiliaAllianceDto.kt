/*
 * Describes one alliance, where only logoUrl may be null and points are held as a String.
 */
package com.fenvovex.app

data class FamiliaAllianceDto(
    val id: Int,
    val name: String,
    val tag: String,
    val logoUrl: String?,
    val description: String,
    val memberCount: Int,
    val pointsFmt: String
)
