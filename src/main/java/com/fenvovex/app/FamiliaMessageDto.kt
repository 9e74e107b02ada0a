/*
 * Holds one family message: id, author name, text and time string.
 */
package com.fenvovex.app

data class FamiliaMessageDto(
    val id: Int,
    val username: String,
    val text: String,
    val timeFmt: String,
)
