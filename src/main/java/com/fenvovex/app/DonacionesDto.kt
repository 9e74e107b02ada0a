package com.fenvovex.app

/**
 * minAmount and maxAmount are whole amounts in currency units; presetAmounts is never empty.
 */
data class DonacionesDto(
    val player: String,
    val paypalConfigured: Boolean,
    val stripeConfigured: Boolean,
    val currency: String,
    val minAmount: Int,
    val maxAmount: Int,
    val presetAmounts: List<Int>,
)
