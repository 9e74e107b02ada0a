/*
 * Holds a keyed, typed amount, preformatted as text, with an optional image URL.
 */
package com.fenvovex.app

data class UnitAmountDto(
    val key: String,
    val kind: String,
    val name: String,
    val amountFmt: String,
    val imageUrl: String?,
)
