package com.fenvovex.app

/** Payload de la matriz edificios × honor. */
data class TablaHonorDto(
    val pageTitle: String,
    val matrixTitle: String,
    val colBuildings: String,
    val colHonor: String,
    val legendTitle: String,
    val legendBuildings: String,
    val legendBuildingsDesc: String,
    val legendHonour: String,
    val legendHonourDesc: String,
    val legendTraining: String,
    val legendTrainingDesc: String,
    val legendFooter: String,
    val legendCurrent: String,
    val numBuildings: Int,
    val honorLevel: Int,
    val honorHeaders: List<Int>,
    val rows: List<TablaHonorRowDto>,
)
