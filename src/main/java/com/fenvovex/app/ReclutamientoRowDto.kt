/*
 * Holds one display row of preformatted strings, an optional image URL, three affordability flags,
 * a recruit limit and a lock flag.
 */
package com.fenvovex.app

/**
 * Only the three enough flags have defaults (true), so every other field must be passed.
 */
data class ReclutamientoRowDto(
    val key: String,
    val name: String,
    val amountFmt: String,
    val imageUrl: String?,
    val costArmFmt: String,
    val costMunFmt: String,
    val costDolFmt: String,
    val enoughArm: Boolean = true,
    val enoughMun: Boolean = true,
    val enoughDol: Boolean = true,
    val durationFmt: String,
    val maxRecruitable: Int,
    val buttonState: String,
    val isLocked: Boolean
)
