/*
 * Immutable record in which four fields accept null, and ownerId, ciudad and barrio default to 0
 * when a caller omits them.
 */
package com.fenvovex.app

data class BuscarResultDto(
    val type: String,
    val id: Int,
    val name: String,
    val coordinates: String?,
    val tag: String?,
    val memberCount: Int?,
    val pointsFmt: String?,
    val isOpen: Boolean,
    val ownerId: Int = 0,
    val ciudad: Int = 0,
    val barrio: Int = 0,
)
