package com.talvotix.android.plugin.model.campaigns

/**
 * The kind of a GDFCampaignProduct; value is what crosses to Unity.
 */
enum class GDFProductType(val value: Int) {
    /**
     * Keep declaration order; PluginModelsTest compares these values with its product list in
     * order.
     */
    Consumable(0),
    NonConsumable(1),
    Rewarded(2),
    Subscription(3),
    Bonus(4),
    Info(5),
    ExternalLink(6),
    DeepLink(7),
    CrossPromo(8),
}
