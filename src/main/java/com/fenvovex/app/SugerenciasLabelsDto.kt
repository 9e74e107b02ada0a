/*
 * Groups seventeen display strings into one immutable value, with no logic beyond what a Kotlin
 * data class generates.
 */
package com.fenvovex.app

/**
 * Every property is a required non-null String with no default, so each construction must supply
 * all seventeen; equality and copy compare and carry all of them.
 */
data class SugerenciasLabelsDto(
    val fieldTitle: String,
    val fieldTitlePlaceholder: String,
    val fieldBody: String,
    val fieldBodyPlaceholder: String,
    val submit: String,
    val voteYes: String,
    val voteNo: String,
    val barClickHint: String,
    val votersYes: String,
    val votersNo: String,
    val votersEmpty: String,
    val adminNote: String,
    val adminNotesPlaceholder: String,
    val accept: String,
    val reject: String,
    val delete: String,
    val deleteConfirm: String
)
