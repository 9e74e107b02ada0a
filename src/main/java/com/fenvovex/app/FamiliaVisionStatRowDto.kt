package com.fenvovex.app

/** One stat row: label + values + total. */
data class FamiliaVisionStatRowDto(
    val key: String,
    val label: String,
    val values: List<String>,
    val total: String,
)
