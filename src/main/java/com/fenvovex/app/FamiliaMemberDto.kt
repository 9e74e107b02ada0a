/*
 * Holds one member row: id, name, rank label, preformatted points and founder flag.
 */
package com.fenvovex.app

data class FamiliaMemberDto(
    val userId: Int,
    val username: String,
    val rankName: String,
    val pointsFmt: String,
    val isFounder: Boolean,
)
