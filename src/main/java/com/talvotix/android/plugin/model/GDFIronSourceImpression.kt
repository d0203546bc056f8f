/*
 * Holds one ironSource ad impression that Gson parses from capitalised JSON keys, and mapData
 * turns it into the analytics SDK's impression type.
 */
package com.talvotix.android.plugin.model

import com.google.gson.annotations.SerializedName
import com.talvotix.sdk.analytics.model.IronSourceImpressionData

/**
 * Only id and network are declared non-nullable, so an impression may carry just a unit id and a
 * network name. The other ten fields are nullable: Revenue and LifetimeRevenue parse as Double
 * when present, and EncryptedCPM is kept as a plain string.
 */
data class GDFIronSourceImpression(
        @SerializedName("UnitId") val id: String,
        @SerializedName("Network") val network: String,
        @SerializedName("ImpressionId") val impressionId: String?,
        @SerializedName("Revenue") val revenue: Double?,
        @SerializedName("Precision") val precision: String?,
        @SerializedName("AdUnit") val adUnit: String?,
        @SerializedName("InstanceName") val instanceName: String?,
        @SerializedName("Ab") val ab: String?,
        @SerializedName("AuctionId") val auctionId: String?,
        @SerializedName("SegmentName") val segmentName: String?,
        @SerializedName("LifetimeRevenue") val lifetimeRevenue: Double?,
        @SerializedName("EncryptedCPM") val encryptedCPM: String?,
) {

    /**
     * Copies every field one to one into the SDK type; the JSON key "UnitId" lands in id, and
     * nullable fields stay null when the payload omits them.
     */
    fun mapData(): IronSourceImpressionData = IronSourceImpressionData(
            id = this.id,
            network = this.network,
            impressionId = this.impressionId,
            adUnit = this.adUnit,
            instanceName = this.instanceName,
            revenue = this.revenue,
            precision = this.precision,
            ab = this.ab,
            auctionId = this.auctionId,
            segmentName = this.segmentName,
            lifetimeRevenue = this.lifetimeRevenue,
            encryptedCPM = this.encryptedCPM,
    )
}
