/*
 * Carries one map slot's owner, alliance tag, points, tier, highlight.
 */
package com.fenvovex.app

data class MapaCellDto(
    val slot: Int,
    val userId: Int,
    val username: String,
    val allianceTag: String,
    val pointsFmt: String,
    val tier: Int,
    val highlight: Boolean,
)
