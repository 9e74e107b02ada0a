/*
 * Pairs an integer id with a name, and MapaDto keeps a list of these in players.
 */
package com.fenvovex.app

data class MapaPlayerDto(val id: Int, val name: String)
