/*
 * Carries four amounts, each as both a String and a raw Int.
 */
package com.fenvovex.app

data class MisionesResourcesDto(
    val arm: String,
    val mun: String,
    val alc: String,
    val dol: String,
    val armRaw: Int,
    val munRaw: Int,
    val alcRaw: Int,
    val dolRaw: Int
)
