/*
 * Converts each of the SDK's campaign product subtypes into one flat GDFCampaignProduct, whose
 * productType integer records which kind it came from. Callers pass any CampaignProduct to the
 * companion's from. It picks a branch by runtime type and copies the shared id, context and
 * creative. It then fills only the extra fields that subtype carries, and every other field keeps
 * its default.
 */
package com.talvotix.android.plugin.model.campaigns

import com.talvotix.sdk.model.CampaignBonusProduct
import com.talvotix.sdk.model.CampaignCrossPromoProduct
import com.talvotix.sdk.model.CampaignDeepLinkProduct
import com.talvotix.sdk.model.CampaignExternalLinkProduct
import com.talvotix.sdk.model.CampaignInAppProduct
import com.talvotix.sdk.model.CampaignInfoProduct
import com.talvotix.sdk.model.CampaignProduct
import com.talvotix.sdk.model.CampaignRewardedProduct
import com.talvotix.sdk.model.CampaignSubscriptionProduct

/**
 * Fields a product kind does not use keep their defaults. Count stays 0 for every kind except
 * rewarded. Link stays null unless the product is an external link or a deep link. Both promo
 * fields stay null unless it is a cross-promo. cardCreative is null whenever the source product
 * has no creative, because the mapping runs only through the safe call.
 */
data class GDFCampaignProduct(
    val productId: String,
    val productType: Int,
    val productContext: Map<String, Any>,
    val cardCreative: GDFCardCreative?,
    val count: Int = 0,
    val link: String? = null,
    val promoAppPackageName: String? = null,
    val promoAppUrl: String? = null,
) {
    companion object {
        /**
         * Dispatches on the runtime subtype. The when has no else branch, so it must cover every
         * CampaignProduct subtype, and a new subtype needs its own branch here. An in-app product
         * splits by isConsumable: true gives Consumable's value and false gives NonConsumable's. A
         * rewarded product with count 5 becomes productType Rewarded's value with count 5.
         */
        fun from(product: CampaignProduct): GDFCampaignProduct = when (product) {
            is CampaignInAppProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = if (product.isConsumable) GDFProductType.Consumable.value
                else GDFProductType.NonConsumable.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) }
            )
            is CampaignRewardedProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.Rewarded.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) },
                count = product.count
            )
            is CampaignSubscriptionProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.Subscription.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) }
            )
            is CampaignBonusProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.Bonus.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) }
            )
            is CampaignInfoProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.Info.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) }
            )
            is CampaignExternalLinkProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.ExternalLink.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) },
                link = product.link
            )
            is CampaignDeepLinkProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.DeepLink.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) },
                link = product.link
            )
            is CampaignCrossPromoProduct -> GDFCampaignProduct(
                productId = product.productId,
                productType = GDFProductType.CrossPromo.value,
                productContext = product.productContext,
                cardCreative = product.creative?.let { GDFCardCreative.from(it) },
                promoAppPackageName = product.packageName,
                promoAppUrl = product.promoUrl
            )
        }
    }
}
