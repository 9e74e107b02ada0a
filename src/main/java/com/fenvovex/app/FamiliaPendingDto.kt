/*
 * Plain data pairing a name with a tag for a pending familia.
 */
package com.fenvovex.app

data class FamiliaPendingDto(
    val name: String,
    val tag: String,
)
