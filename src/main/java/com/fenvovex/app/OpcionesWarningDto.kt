/*
 * One entry of the options page's warning list, with its label, description and enabled flag.
 */
package com.fenvovex.app

data class OpcionesWarningDto(
    val key: String,
    val label: String,
    val description: String,
    val enabled: Boolean
)
