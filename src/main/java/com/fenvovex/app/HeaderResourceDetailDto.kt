/*
 * Holds one resource's title and amount strings, where storage and safe may be null.
 */
package com.fenvovex.app

data class HeaderResourceDetailDto(
    val title: String,
    val available: String,
    val storage: String?,
    val production: String,
    val safe: String?
)
