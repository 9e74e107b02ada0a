/*
 * Pairs a requirement name with its needed level as an Int.
 */
package com.fenvovex.app

data class TropaDetalleRequirementDto(
    val name: String,
    val level: Int
)
