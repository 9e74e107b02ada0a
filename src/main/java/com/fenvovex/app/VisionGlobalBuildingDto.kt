/*
 * Holds one building row of a global summary, pairing each of arm, mun, alc and dol with a
 * resource cell and a production cell, plus a building count and points as both number and text.
 */
package com.fenvovex.app

data class VisionGlobalBuildingDto(
    val id: Int,
    val coords: String,
    val name: String,
    val imageUrl: String,
    val arm: VisionGlobalResourceCellDto,
    val mun: VisionGlobalResourceCellDto,
    val alc: VisionGlobalResourceCellDto,
    val dol: VisionGlobalResourceCellDto,
    val armProd: VisionGlobalProdCellDto,
    val munProd: VisionGlobalProdCellDto,
    val alcProd: VisionGlobalProdCellDto,
    val dolProd: VisionGlobalProdCellDto,
    val buildings: Int,
    val buildingPoints: Int,
    val buildingPointsFmt: String,
)
