/*
 * A Gson-bound bonus record, keyed by capitalised JSON names, that is passed to the analytics SDK
 * as a BonusInfo.
 */
package com.talvotix.android.plugin.model

import com.google.gson.annotations.SerializedName
import com.talvotix.sdk.analytics.model.BonusInfo

data class GDFBonusInfo(
    @SerializedName("BonusName") val name: String,
    @SerializedName("Quantity") val quantity: Int,
    @SerializedName("FinalBalance") val finalBalance: Int,
    @SerializedName("Group") val group: String?
) {

    /**
     * Copies each field unchanged, so a missing Group stays null.
     */
    fun mapInfo(): BonusInfo = BonusInfo(
        name = this.name,
        quantity = this.quantity,
        finalBalance = this.finalBalance,
        group = this.group
    )
}
