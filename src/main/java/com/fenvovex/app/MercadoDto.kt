/*
 * Holds market coordinates and the arm, mun and dol balances as preformatted strings.
 */
package com.fenvovex.app

data class MercadoDto(
    val coords: String,
    val armFmt: String,
    val munFmt: String,
    val dolFmt: String,
)
