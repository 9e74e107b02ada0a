/*
 * Holds read-only values with val properties, and as a Kotlin data class its instances compare by
 * content, while copy() builds changed versions.
 */
package com.fenvovex.app

data class MapaDto(
    val ciudad: Int,
    val barrio: Int,
    val myCiudad: Int,
    val myBarrio: Int,
    val jugadorSel: Int,
    val families: Int,
    val familiesTag: String,
    val others: Int,
    val players: List<MapaPlayerDto>,
    val footerPoints: String,
    val footerBuildings: Int,
    val cells: List<MapaCellDto>,
    val gridRows: Int,
    val gridCols: Int
)
