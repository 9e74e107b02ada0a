/*
 * Holds a legal page's title and HTML body for bindLegal.
 */
package com.fenvovex.app

data class LegalPageDto(
    val title: String,
    val html: String
)
