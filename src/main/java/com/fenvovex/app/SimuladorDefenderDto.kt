/*
 * Holds the defender's attack troops, defense troops and training levels for the simulator.
 */
package com.fenvovex.app

data class SimuladorDefenderDto(
    val attackTroops: List<SimuladorTroopRowDto>,
    val defenseTroops: List<SimuladorTroopRowDto>,
    val trainings: List<SimuladorTrainingRowDto>
)
