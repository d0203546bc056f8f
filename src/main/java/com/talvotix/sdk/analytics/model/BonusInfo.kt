/*
 * Holds a bonus name, quantity, final balance and an optional group, which defaults to null.
 */
package com.talvotix.sdk.analytics.model

data class BonusInfo(
    val name: String,
    val quantity: Int,
    val finalBalance: Int,
    val group: String? = null,
)
