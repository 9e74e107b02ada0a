package com.fenvovex.app

/**
 * The four sections of the tech tree. A missing section arrives as an empty list.
 */
data class ArbolTecnologicoDto(
    val type: String,
    val habitaciones: List<ArbolTechRowDto>,
    val entrenamientos: List<ArbolTechRowDto>,
    val tropasAtaque: List<ArbolTechRowDto>,
    val tropasDefensa: List<ArbolTechRowDto>,
)
