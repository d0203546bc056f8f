/*
 * Implements AdsImpressionData by supplying its id, network and nullable impressionId, and adds
 * nullable details such as ad unit, revenue, precision, auction, segment and lifetime revenue.
 */
package com.talvotix.sdk.analytics.model

data class IronSourceImpressionData(
    override val id: String,
    override val network: String,
    override val impressionId: String?,
    val adUnit: String?,
    val instanceName: String?,
    val revenue: Double?,
    val precision: String?,
    val ab: String?,
    val auctionId: String?,
    val segmentName: String?,
    val lifetimeRevenue: Double?,
    val encryptedCPM: String?,
) : AdsImpressionData
