/*
 * Holds, in one immutable value, what an overview needs: user, language, planet and coordinates,
 * four amounts (armas, municion, dolares, alcohol), mission and side-icon summaries, four queues,
 * troop and defense lists, formatted points and feature flags.
 */
package com.fenvovex.app

/**
 * Only the three image URLs may be null. As a data class, equality, hashCode and copy cover every
 * constructor property, nested DTOs included.
 */
data class OverviewDto(
    val username: String,
    val lang: String,
    val planetName: String,
    val coords: String,
    val familyLabel: String,
    val playerImageUrl: String?,
    val buildingImageUrl: String?,
    val familyImageUrl: String?,
    val armas: String,
    val municion: String,
    val dolares: String,
    val alcohol: String,
    val missions: OverviewMissionsDto,
    val sideIcons: OverviewSideIconsDto,
    val queueHab: QueueDto,
    val queueRec: QueueDto,
    val queueSeg: QueueDto,
    val queueEnt: QueueDto,
    val troops: List<UnitAmountDto>,
    val defenses: List<UnitAmountDto>,
    val pointsEntFmt: String,
    val pointsEdiFmt: String,
    val pointsFloFmt: String,
    val pointsTotalFmt: String,
    val buildingsCount: Int,
    val loyalty: Int,
    val marketEnabled: Boolean,
    val padrinoEnabled: Boolean,
    val donationsEnabled: Boolean,
)
