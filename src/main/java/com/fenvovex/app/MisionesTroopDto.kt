/*
 * One entry with key, name, amount as Int and String, and a nullable imageUrl.
 */
package com.fenvovex.app

data class MisionesTroopDto(
    val key: String,
    val name: String,
    val amount: Int,
    val amountFmt: String,
    val imageUrl: String?
)
