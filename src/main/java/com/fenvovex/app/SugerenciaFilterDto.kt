/*
 * Carries one status filter, pairing the key sent to the server with its shown label.
 */
package com.fenvovex.app

data class SugerenciaFilterDto(
    val key: String,
    val label: String,
)
