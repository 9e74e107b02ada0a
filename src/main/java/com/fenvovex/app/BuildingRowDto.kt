/*
 * Describes one building row: id, coordinates, names, construction time and points as strings, and
 * an optional image URL.
 */
package com.fenvovex.app

data class BuildingRowDto(
    val id: Int,
    val coords: String,
    val displayLabel: String,
    val editName: String,
    val construction: String,
    val constructionTimeFmt: String,
    val pointsFmt: String,
    val imageUrl: String?,
)
