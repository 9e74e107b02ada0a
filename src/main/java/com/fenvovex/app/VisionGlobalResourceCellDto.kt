/*
 * Cell text and color, plus nullable incoming text and color values.
 */
package com.fenvovex.app

data class VisionGlobalResourceCellDto(
    val text: String,
    val color: String,
    val incomingText: String?,
    val incomingColor: String?
)
