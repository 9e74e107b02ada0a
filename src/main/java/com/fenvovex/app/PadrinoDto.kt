/*
 * Immutable data class grouping one player's price text, PayPal and Stripe configuration and
 * subscription flags, VIP settings and cancel-button visibility flags.
 */
package com.fenvovex.app

/**
 * Only the last three String fields accept null, and data class equality compares every field.
 */
data class PadrinoDto(
    val player: String,
    val priceValue: String,
    val paypalConfigured: Boolean,
    val stripeConfigured: Boolean,
    val vipHasBenefits: Boolean,
    val vipMaxHabitaciones: Int,
    val paypalSubscriptionActive: Boolean,
    val hasPaypalSubscriptionId: Boolean,
    val hasStripeSubscriptionId: Boolean,
    val paypalFullyActive: Boolean,
    val stripeFullyActive: Boolean,
    val showPaypalCancel: Boolean,
    val showStripeCancel: Boolean,
    val showManualVipPaypalHint: Boolean,
    val vipRenewalLabel: String?,
    val vipGraceUntilLabel: String?,
    val legacyUrl: String?,
)
