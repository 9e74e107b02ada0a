/*
 * Describes a game server by slug and name; the remaining fields have defaults.
 */
package com.fenvovex.app

data class GameServerDto(
    val slug: String,
    val name: String,
    val isOpen: Boolean = true,
    val online: Int = 0,
    val registered: Int = 0,
    val statusLine: String = "",
)
