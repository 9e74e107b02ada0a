/*
 * Attacker side of the simulator: troop quantities and training levels.
 */
package com.fenvovex.app

data class SimuladorSideDto(
    val troops: List<SimuladorTroopRowDto>,
    val trainings: List<SimuladorTrainingRowDto>
)
