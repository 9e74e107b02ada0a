/*
 * Holds one planet's resource figures: three production periods, storage and safe amounts.
 */
package com.fenvovex.app

data class RecursosDto(
    val planetName: String,
    val planetCoords: String,
    val perHour: RecursosValuesDto,
    val perDay: RecursosValuesDto,
    val perWeek: RecursosValuesDto,
    val storage: RecursosValuesDto,
    val safe: RecursosValuesDto
)
