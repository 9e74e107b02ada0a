/*
 * Plain data for a familia rank: numeric id, name and its permission strings.
 */
package com.fenvovex.app

data class FamiliaRankDto(
    val id: Int,
    val name: String,
    val permissions: List<String>,
)
