/*
 * Combines five text strings with an ordered list of ChangelogEntryDto records.
 */
package com.fenvovex.app

data class ChangelogPageDto(
    val title: String,
    val currentVersion: String,
    val currentLine: String,
    val empty: String,
    val releaseNoNotes: String,
    val entries: List<ChangelogEntryDto>,
)
