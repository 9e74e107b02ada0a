/*
 * Immutable pair of a page number and its label string.
 */
package com.fenvovex.app

data class SalonFamaRangeDto(val page: Int, val label: String)
