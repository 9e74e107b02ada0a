/*
 * Immutable record of three strings that compares by value and supports copy().
 */
package com.fenvovex.app

data class ChangelogEntryDto(
    val version: String,
    val publishedAt: String,
    val html: String,
)
