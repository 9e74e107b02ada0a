/*
 * Immutable payload pairing a version string with a list of GameServerDto entries.
 */
package com.fenvovex.app

data class ServersPayload(
    val version: String,
    val servers: List<GameServerDto>,
)
