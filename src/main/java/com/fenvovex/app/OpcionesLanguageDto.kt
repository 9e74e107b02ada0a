/*
 * One entry of the options page's language list, pairing a code with its label.
 */
package com.fenvovex.app

data class OpcionesLanguageDto(
    val code: String,
    val label: String
)
