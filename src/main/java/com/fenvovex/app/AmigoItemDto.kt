/*
 * Immutable row of friend data read by AmigosActivity for every section.
 */
package com.fenvovex.app

data class AmigoItemDto(
    val requestId: Int,
    val userId: Int,
    val name: String,
    val message: String,
    val createdAt: String,
    val online: Boolean
)
