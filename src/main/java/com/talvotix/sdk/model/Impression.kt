/*
 * Holds one impression as plain values: campaign and event names, impression and event numbers
 * counted overall, per session and per campaign type, and an optional product ID, parameter map
 * and creative ID.
 */
package com.talvotix.sdk.model

data class Impression(
    val campaignName: String,
    val isDefaultConfig: Boolean,
    val impressionNumber: Int,
    val sessionImpressionNumber: Int,
    val campaignTypeImpressionNumber: Int,
    val campaignTypeSessionImpressionNumber: Int,
    val eventName: String,
    val eventNumber: Int,
    val sessionEventNumber: Int,
    val sessionNumber: Int,
    val productId: String?,
    val parameters: Map<String, String>?,
    val creativeId: String?
)
