/*
 * Checks the mapping from the Unity-facing models to SDK types, in both directions. Gson parses
 * capitalised JSON keys into the bonus and impression models, and their map methods give SDK
 * objects whose absent keys become null. Every product and creative kind is flattened, in the
 * declaration order of GDFProductType and ScreenType, so whole columns can be compared as lists.
 * The shared context, card and attributes are built once per test instance and then compared
 * against each flattened result.
 */
package com.talvotix.android.plugin

import com.google.gson.Gson
import com.talvotix.android.plugin.model.GDFBonusInfo
import com.talvotix.android.plugin.model.GDFIronSourceImpression
import com.talvotix.android.plugin.model.GDFLimits
import com.talvotix.android.plugin.model.campaigns.GDFCampaignProduct
import com.talvotix.android.plugin.model.campaigns.GDFCampaignScreen
import com.talvotix.android.plugin.model.campaigns.GDFProductType
import com.talvotix.android.plugin.model.campaigns.ScreenType
import com.talvotix.sdk.analytics.model.AdsImpressionData
import com.talvotix.sdk.analytics.model.BonusInfo
import com.talvotix.sdk.model.CampaignBonusProduct
import com.talvotix.sdk.model.CampaignCrossPromoProduct
import com.talvotix.sdk.model.CampaignDeepLinkProduct
import com.talvotix.sdk.model.CampaignExternalLinkProduct
import com.talvotix.sdk.model.CampaignInAppProduct
import com.talvotix.sdk.model.CampaignInfoProduct
import com.talvotix.sdk.model.CampaignRewardedProduct
import com.talvotix.sdk.model.CampaignSubscriptionProduct
import com.talvotix.sdk.model.internal.Background
import com.talvotix.sdk.model.internal.BundleCreative
import com.talvotix.sdk.model.internal.CardCreative
import com.talvotix.sdk.model.internal.CustomCreative
import com.talvotix.sdk.model.internal.ImageCreative
import com.talvotix.sdk.model.internal.NoUiCreative
import com.talvotix.sdk.model.internal.NotificationAlertCreative
import com.talvotix.sdk.model.internal.PlayableCreative
import com.talvotix.sdk.model.internal.SystemAlertCreative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginModelsTest {
    private val gson = Gson()
    /**
     * Each product gets this same map, so an equality check on it proves that the context passes
     * through unchanged.
     */
    private val context = mapOf<String, Any>("slot" to "shop")
    private val card = CardCreative(mapOf("badge" to "hot"))
    private val attributes = mapOf<String, Any>("theme" to "dark")

    @Test
    fun bonusReadsItsKeysAndLeavesAMissingGroupNull() {
        // Gson fills fields from keys whose case matches; mapInfo gives BonusInfo(name, quantity,
        // final balance, group).
        val bonus = gson.fromJson("""{"BonusName":"coins","Quantity":5,"FinalBalance":20,"Group":"daily"}""",
            GDFBonusInfo::class.java)
        assertEquals(BonusInfo("coins", 5, 20, "daily"), bonus.mapInfo())
        // With no Group key the group field stays null and mapInfo passes it on as null.
        assertNull(gson.fromJson("""{"BonusName":"coins","Quantity":5,"FinalBalance":20}""",
            GDFBonusInfo::class.java).mapInfo().group)
    }

    @Test
    fun impressionMapsEveryKey() {
        val data = gson.fromJson("""{"UnitId":"u1","Network":"net","ImpressionId":"i1","Revenue":0.5,
            "Precision":"exact","AdUnit":"banner","InstanceName":"in","Ab":"A","AuctionId":"a1",
            "SegmentName":"s","LifetimeRevenue":2.5,"EncryptedCPM":"e"}""",
            GDFIronSourceImpression::class.java).mapData()
        // Reads through the interface so the three shared fields are checked as every ad network's
        // impression exposes them.
        val ads: AdsImpressionData = data
        assertEquals(listOf("u1", "net", "i1"), listOf(ads.id, ads.network, ads.impressionId))
        assertEquals(listOf("banner", "in", 0.5, "exact", "A", "a1", "s", 2.5, "e"),
            listOf(data.adUnit, data.instanceName, data.revenue, data.precision, data.ab, data.auctionId,
                data.segmentName, data.lifetimeRevenue, data.encryptedCPM))
        // With only UnitId and Network present, revenue maps to null rather than to 0.
        assertNull(gson.fromJson("""{"UnitId":"u1","Network":"net"}""", GDFIronSourceImpression::class.java)
            .mapData().revenue)
    }

    @Test
    fun emptyLimitsRestrictNothing() {
        // The four doubles are 0 and both counts are Int.MAX_VALUE, which the test name takes as
        // setting no limit.
        assertEquals(GDFLimits(0.0, 0.0, 0.0, 0.0, Int.MAX_VALUE, Int.MAX_VALUE), GDFLimits.getEmpty())
    }

    @Test
    fun everyProductKindFlattensToItsType() {
        // The order follows GDFProductType: consumable in-app 0, non-consumable 1, rewarded 2, and
        // so on up to cross-promo 8.
        val flat = listOf(
            CampaignInAppProduct("p", context, card, isConsumable = true),
            CampaignInAppProduct("p", context, card, isConsumable = false),
            CampaignRewardedProduct("p", context, card, count = 3),
            CampaignSubscriptionProduct("p", context, card),
            CampaignBonusProduct("p", context, card),
            CampaignInfoProduct("p", context, card),
            CampaignExternalLinkProduct("p", context, card, link = "https://example.com"),
            CampaignDeepLinkProduct("p", context, card, link = "game://shop"),
            CampaignCrossPromoProduct("p", context, card, packageName = "com.other", promoUrl = "https://promo"),
        ).map { GDFCampaignProduct.from(it) }
        // Comparing with the enum's values in order proves both the mapping and that every type
        // value is produced.
        assertEquals(GDFProductType.values().map { it.value }, flat.map { it.productType })
        // Gson writes the card's attribute map as the compact JSON object {"badge":"hot"}.
        assertTrue(flat.all { it.productContext == context && it.cardCreative?.attributes == """{"badge":"hot"}""" })
        // Only the rewarded kind carries a count, here 3; every other kind flattens to 0.
        assertEquals(listOf(0, 0, 3, 0, 0, 0, 0, 0, 0), flat.map { it.count })
        assertEquals(listOf(null, null, null, null, null, null, "https://example.com", "game://shop", null),
            flat.map { it.link })
        // mapNotNull drops the null entries, so the single result proves that only the cross-promo
        // kind sets these fields.
        assertEquals(listOf("com.other"), flat.mapNotNull { it.promoAppPackageName })
        assertEquals(listOf("https://promo"), flat.mapNotNull { it.promoAppUrl })
        assertNull(GDFCampaignProduct.from(CampaignBonusProduct("p", context, null)).cardCreative)
    }

    @Test
    fun everyCreativeKindFlattensToItsScreen() {
        val background = Background("#000000", 40, true)
        // The order follows ScreenType's declarations, so the list of types can be compared
        // directly with ScreenType.values().
        val screens = listOf(
            CustomCreative("screen_1", attributes),
            ImageCreative(2f, "p.png", "l.png", background, attributes),
            NoUiCreative(attributes),
            BundleCreative("bundle.zip", 3f, background, attributes),
            NotificationAlertCreative(attributes),
            PlayableCreative("play.html", 4f, background, attributes),
            SystemAlertCreative(attributes),
        ).map { GDFCampaignScreen.from(it) }
        assertEquals(ScreenType.values().toList(), screens.map { it.type })
        assertTrue(screens.all { it.attributes == """{"theme":"dark"}""" })
        assertEquals("screen_1", screens[0].screenId)
        // Kinds without showButtonTimeout get 0: Image 2, Bundle 3 and Playable 4, with zeros
        // between them.
        assertEquals(listOf(0f, 2f, 0f, 3f, 0f, 4f, 0f), screens.map { it.buttonCloseTimeout })
        // portraitUrl holds the image's portrait, or the url of a bundle or playable; the other
        // kinds get an empty string.
        assertEquals(listOf("", "p.png", "", "bundle.zip", "", "play.html", ""), screens.map { it.portraitUrl })
        assertEquals("l.png", screens[1].landscapeUrl)
        assertEquals(listOf("", "#000000", "", "#000000", "", "#000000", ""), screens.map { it.bgColor })
        // Kinds without a background get opacity 100, colour "" and no blur; the three with one
        // copy its 40.
        assertEquals(listOf(100, 40, 100, 40, 100, 40, 100), screens.map { it.bgOpacity })
        assertEquals(listOf(false, true, false, true, false, true, false), screens.map { it.bgBlurred })
    }

    @Test
    fun absentUrlsAndBackgroundKeepTheirDefaults() {
        // Null URLs and a null background give the same defaults as the kinds that have none: "",
        // 100 and false.
        val screen = GDFCampaignScreen.from(ImageCreative(1f, null, null, null, attributes))
        assertEquals(listOf("", "", ""), listOf(screen.portraitUrl, screen.landscapeUrl, screen.bgColor))
        assertEquals(100, screen.bgOpacity)
        assertEquals(false, screen.bgBlurred)
    }
}
