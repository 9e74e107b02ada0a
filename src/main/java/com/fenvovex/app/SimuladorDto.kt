/*
 * Simulator response read by SimuladorActivity: the attacker side plus the defender data.
 */
package com.fenvovex.app

data class SimuladorDto(
    val attacker: SimuladorSideDto,
    val defender: SimuladorDefenderDto
)
