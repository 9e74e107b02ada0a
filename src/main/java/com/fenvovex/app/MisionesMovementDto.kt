package com.fenvovex.app

/**
 * Un movimiento de una pestaña, con sus textos ya formateados y banderas precalculadas.
 */
data class MisionesMovementDto(
    val id: Int,
    val tab: String,
    val origin: String,
    val destination: String,
    val departureFmt: String,
    val arrivalFmt: String,
    val remainingFmt: String,
    val remainingSeconds: Int = 0,
    val amountFmt: String,
    val missionLabel: String,
    val isReturn: Boolean,
    val isStationing: Boolean,
    val isOccupy: Boolean,
    val isTransport: Boolean,
    val isEspionage: Boolean,
    val isEnemy: Boolean,
    val isRecallable: Boolean,
)
