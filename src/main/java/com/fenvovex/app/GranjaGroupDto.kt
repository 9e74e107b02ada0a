package com.fenvovex.app

// ─────────────────────────────────────────────────────────────
// MODELOS — Granja
// ─────────────────────────────────────────────────────────────

/** Edificios de la granja agrupados por jugador */
data class GranjaGroupDto(
    val playerId: Int,
    val playerName: String,
    /** Número de edificios de ese jugador */
    val buildingCount: Int,
    /** Puntos totales formateados */
    val totalPointsFmt: String,
    val buildings: List<GranjaBuildingDto>
)
