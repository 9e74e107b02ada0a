/*
 * Holds the update-status reply: availability, version, notes, force flag, size and download path.
 */
package com.fenvovex.app

data class ApkUpdateStatusDto(
    val updateAvailable: Boolean,
    val versionCode: Int,
    val versionName: String,
    val notes: String,
    val force: Boolean,
    val sizeBytes: Long,
    val downloadPath: String,
)
