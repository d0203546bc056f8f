/*
 * Defines the products a campaign can offer as one closed family: every kind carries an id, a
 * free-form context map and an optional card creative, and a few add a consumable flag, a link or
 * cross-promo fields. Being sealed, the set of kinds is fixed at compile time, so an exhaustive
 * `when` over a CampaignProduct must name each kind.
 */
package com.talvotix.sdk.model

import com.talvotix.sdk.model.internal.CardCreative

/**
 * A product that a campaign offers; each kind adds only the fields it needs.
 */
sealed class CampaignProduct {
    abstract val productId: String
    /**
     * The tests show this map reaching GDFCampaignProduct.productContext unchanged.
     */
    abstract val productContext: Map<String, Any>
    /**
     * A null creative gives a null cardCreative on the flattened product, as PluginModelsTest
     * checks with a bonus product.
     */
    abstract val creative: CardCreative?
}

/**
 * Flattens to product type 0 when isConsumable is true and to 1 when it is false.
 */
data class CampaignInAppProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?,
    val isConsumable: Boolean
) : CampaignProduct()

data class CampaignSubscriptionProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?
) : CampaignProduct()

data class CampaignBonusProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?
) : CampaignProduct()

data class CampaignInfoProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?
) : CampaignProduct()

/**
 * Only this kind and CampaignDeepLinkProduct fill the flat product's link, so the other kinds
 * leave it null.
 */
data class CampaignExternalLinkProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?,
    val link: String
) : CampaignProduct()

data class CampaignDeepLinkProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?,
    val link: String
) : CampaignProduct()

data class CampaignCrossPromoProduct(
    override val productId: String,
    override val productContext: Map<String, Any>,
    override val creative: CardCreative?,
    val packageName: String,
    val promoUrl: String
) : CampaignProduct()
