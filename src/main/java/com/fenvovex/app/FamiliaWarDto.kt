/*
 * Holds an enemy's name and tag, a battle count and a start-time string.
 */
package com.fenvovex.app

data class FamiliaWarDto(
    val enemyName: String,
    val enemyTag: String,
    val battles: Int,
    val startedAt: String,
)
