/*
 * Holds four Int counts named all, own, enemy and returnCount.
 */
package com.fenvovex.app

data class MisionesTabCountsDto(
    val all: Int,
    val own: Int,
    val enemy: Int,
    val returnCount: Int
)
