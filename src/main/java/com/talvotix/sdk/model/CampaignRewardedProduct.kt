/*
 * Holds one campaign product along with an integer count, supplying the product ID, context map
 * and optional creative that CampaignProduct declares for overriding.
 */
package com.talvotix.sdk.model

import com.talvotix.sdk.model.internal.CardCreative

data class CampaignRewardedProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?,
    val count: Int
) : CampaignProduct()
