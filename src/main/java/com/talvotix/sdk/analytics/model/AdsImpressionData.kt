package com.talvotix.sdk.analytics.model

/**
 * What every ad network's impression reports: the ad unit id, the network and, when known, the
 * impression's own id.
 */
interface AdsImpressionData {
    /**
     * The ad unit id; GDFIronSourceImpression fills it from the UnitId key.
     */
    val id: String
    val network: String
    val impressionId: String?
}
