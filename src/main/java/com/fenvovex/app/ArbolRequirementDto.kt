/*
 * Holds a label, a needed count and a met flag, and toString prints all three.
 */
package com.fenvovex.app

data class ArbolRequirementDto(
    val label: String,
    val need: Int,
    val met: Boolean,
) {
    override fun toString(): String = "ArbolRequirementDto(label=$label, need=$need, met=$met)"
}
