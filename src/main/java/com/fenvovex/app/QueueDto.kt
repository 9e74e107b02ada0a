/*
 * Immutable queue state; remainingSeconds and label have defaults, so callers may pass only count,
 * max and line.
 */
package com.fenvovex.app

data class QueueDto(
    val count: Int,
    val max: Int,
    val line: String,
    val remainingSeconds: Int = 0,
    val label: String = "",
)
