/*
 * One training row: key, display name and the integer level shown in tables.
 */
package com.fenvovex.app

data class SimuladorTrainingRowDto(
    val key: String,
    val name: String,
    val level: Int
)
