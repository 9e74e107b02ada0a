/*
 * Search reply with category code, result rows and optional server message.
 */
package com.fenvovex.app

data class BuscarDto(
    val category: Int,
    val results: List<BuscarResultDto>,
    val message: String?
)
