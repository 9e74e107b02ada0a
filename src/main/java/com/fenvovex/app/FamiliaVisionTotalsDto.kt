/*
 * Immutable record with exactly the resource, production and building fields of
 * FamiliaVisionMemberDto, but without its identity, rank, points or flags.
 */
package com.fenvovex.app

data class FamiliaVisionTotalsDto(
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
