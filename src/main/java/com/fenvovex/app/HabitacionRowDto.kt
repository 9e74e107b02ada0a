/*
 * Carries one row of preformatted cost and build-time strings, three sufficiency flags that
 * default to true, a button state and a lock flag.
 */
package com.fenvovex.app

data class HabitacionRowDto(
    val key: String,
    val name: String,
    val level: Int,
    val imageUrl: String?,
    val costArmFmt: String,
    val costMunFmt: String,
    val costDolFmt: String,
    val enoughArm: Boolean = true,
    val enoughMun: Boolean = true,
    val enoughDol: Boolean = true,
    val buildTimeFmt: String,
    val buttonState: String,
    val isLocked: Boolean
)
