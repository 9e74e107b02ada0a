package com.fenvovex.app

// ══════════════════════════════════════════════════════════════
// DTOs para la vista de reclutamiento (Controller → Vista)
// ══════════════════════════════════════════════════════════════

data class ReclutamientoQueueItemDto(
    val id: Int = 0,
    val tropaKey: String = "",
    val name: String,
    val amountFmt: String,
    val building: Boolean,
    val timeFmt: String,
    val remainingSeconds: Int = 0,
    val waiting: Boolean
)
