/*
 * Immutable per-member record pairing four resource cells with four matching production cells,
 * alongside identity, display text, flags and building figures.
 */
package com.fenvovex.app

/**
 * Being a data class, it gets value equality and copy() automatically.
 */
data class FamiliaVisionMemberDto(
    val userId: Int,
    val name: String,
    val rank: String,
    val pointsFmt: String,
    val isSelf: Boolean,
    val isVacation: Boolean,
    val arm: VisionGlobalResourceCellDto,
    val mun: VisionGlobalResourceCellDto,
    val alc: VisionGlobalResourceCellDto,
    val dol: VisionGlobalResourceCellDto,
    val armProd: VisionGlobalProdCellDto,
    val munProd: VisionGlobalProdCellDto,
    val alcProd: VisionGlobalProdCellDto,
    val dolProd: VisionGlobalProdCellDto,
    val buildings: Int,
    val buildingPointsFmt: String,
)
