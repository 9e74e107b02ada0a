/*
 * One records row: a name, optional mineFmt text, required maxFmt text.
 */
package com.fenvovex.app

data class RecordsRowDto(
    val name: String,
    val mineFmt: String?,
    val maxFmt: String,
)
