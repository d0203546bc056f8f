package com.talvotix.android.plugin.model.campaigns

import com.talvotix.android.plugin.getJsonString
import com.talvotix.sdk.model.internal.CardCreative

/**
 * Flat form of a product's card creative, with its attributes as JSON.
 */
data class GDFCardCreative(val attributes: String) {
    companion object {
        /**
         * Attributes cross to Unity as JSON text, e.g. badge to hot becomes {"badge":"hot"}.
         */
        fun from(creative: CardCreative) = GDFCardCreative(attributes = creative.attributes.getJsonString())
    }
}
