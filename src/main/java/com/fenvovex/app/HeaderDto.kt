/*
 * Groups four formatted resource amounts, a server time string, four label strings and a map of
 * resource details keyed by string.
 */
package com.fenvovex.app

data class HeaderDto(
    val armasFmt: String,
    val municionFmt: String,
    val alcoholFmt: String,
    val dolaresFmt: String,
    val serverTime: String,
    val labelAvailable: String,
    val labelStorage: String,
    val labelProduction: String,
    val labelSafe: String,
    val details: Map<String, HeaderResourceDetailDto>
)
