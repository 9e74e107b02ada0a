package com.fenvovex.app

/** Cola de obras de habitaciones. */
data class HabitacionQueueItemDto(
    val id: Int,
    val habitacionKey: String,
    val name: String,
    val levelTarget: Int,
    val building: Boolean,
    val timeFmt: String,
    val remainingSeconds: Int = 0,
    val waiting: Boolean
)
