/*
 * Holds global totals as plain data: four resource cells, each paired by name prefix with a
 * production cell, plus building count, building points and a string field for those points.
 */
package com.fenvovex.app

data class VisionGlobalTotalsDto(
    val arm:  VisionGlobalResourceCellDto,
    val mun:  VisionGlobalResourceCellDto,
    val alc:  VisionGlobalResourceCellDto,
    val dol:  VisionGlobalResourceCellDto,
    val armProd: VisionGlobalProdCellDto,
    val munProd: VisionGlobalProdCellDto,
    val alcProd: VisionGlobalProdCellDto,
    val dolProd: VisionGlobalProdCellDto,
    val buildings: Int,
    val buildingPoints: Int,
    val buildingPointsFmt: String
)
