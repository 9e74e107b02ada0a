/*
 * Gathers every value shown for one entry into an immutable data class, nesting the requirement,
 * modifier, stat row and label types.
 */
package com.fenvovex.app

/**
 * Only imageUrl may be null, and the cost, duration and owned fields are already Strings.
 */
data class TropaDetalleDto(
    val type: String,
    val key: String,
    val sectionTitle: String,
    val name: String,
    val description: String,
    val imageUrl: String?,
    val amountOwnedFmt: String,
    val costArmFmt: String,
    val costMunFmt: String,
    val costDolFmt: String,
    val actualDurationFmt: String,
    val requirements: List<TropaDetalleRequirementDto>,
    val bonusAttack: List<String>,
    val bonusDefense: List<String>,
    val modifiers: List<TropaDetalleModifierDto>,
    val statHeaders: List<String>,
    val statRows: List<TropaDetalleStatRowDto>,
    val labels: TropaDetalleLabelsDto
)
