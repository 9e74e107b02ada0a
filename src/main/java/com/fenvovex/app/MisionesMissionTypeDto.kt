package com.fenvovex.app

/** Tipo de misión enviable. */
data class MisionesMissionTypeDto(
    val id: Int,
    val label: String,
)
