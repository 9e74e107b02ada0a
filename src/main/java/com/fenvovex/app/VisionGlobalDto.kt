/*
 * Gathers a whole global summary page: title, username, labels, building rows with their totals,
 * and habitaciones and tropas rows.
 */
package com.fenvovex.app

data class VisionGlobalDto(
    val pageTitle: String,
    val username: String,
    val labels: VisionGlobalLabelsDto,
    val buildings: List<VisionGlobalBuildingDto>,
    val totals: VisionGlobalTotalsDto,
    val habitaciones: List<VisionGlobalHabRowDto>,
    val tropas: List<VisionGlobalTroopRowDto>,
)
