/*
 * Immutable value pairing a key and name with an optional image URL, availability flag and
 * requirements.
 */
package com.fenvovex.app

data class ArbolTechRowDto(
    val key: String,
    val name: String,
    val imageUrl: String?,
    val available: Boolean,
    val requirements: List<ArbolRequirementDto>
)
