/*
 * Flattens each SDK creative subtype into a single GDFCampaignScreen, whose type field records
 * which kind it was. The companion's from picks a branch by runtime type. Every branch turns the
 * creative's attributes into a string with getJsonString. Layout fields are copied only for the
 * kinds that have them, and the rest keep their constructor defaults.
 */
package com.talvotix.android.plugin.model.campaigns

import com.talvotix.android.plugin.getJsonString
import com.talvotix.sdk.model.internal.BundleCreative
import com.talvotix.sdk.model.internal.Creative
import com.talvotix.sdk.model.internal.CustomCreative
import com.talvotix.sdk.model.internal.ImageCreative
import com.talvotix.sdk.model.internal.NoUiCreative
import com.talvotix.sdk.model.internal.NotificationAlertCreative
import com.talvotix.sdk.model.internal.PlayableCreative
import com.talvotix.sdk.model.internal.SystemAlertCreative

/**
 * Defaults stand for absent data: empty strings for the id, URLs and colour, 0f for the
 * close-button timeout, DEFAULT_BG_OPACITY for opacity, and false for blur. Only Custom sets
 * screenId, and only Image, Bundle and Playable set the timeout, URLs and background.
 */
data class GDFCampaignScreen(
    val type: ScreenType,
    val screenId: String = "",
    val attributes: String,
    val buttonCloseTimeout: Float = 0f,
    val portraitUrl: String = "",
    val landscapeUrl: String = "",
    val bgColor: String = "",
    val bgOpacity: Int = DEFAULT_BG_OPACITY,
    val bgBlurred: Boolean = false,
) {
    companion object {
        /**
         * This value is both the constructor default and the fallback when a creative's background
         * or opacity is null, so both cases yield the same opacity.
         */
        private const val DEFAULT_BG_OPACITY = 100

        /**
         * The when has no else branch, so a new Creative subtype needs a branch here. Image maps a
         * null portrait or landscape to an empty string. Bundle and Playable carry a single url,
         * which is stored as portraitUrl and leaves landscapeUrl empty. A null background gives
         * bgColor "", bgOpacity 100 and bgBlurred false.
         */
        fun from(creative: Creative) = when (creative) {
            is CustomCreative -> GDFCampaignScreen(
                type = ScreenType.Custom,
                screenId = creative.screenId,
                attributes = creative.attributes.getJsonString()
            )
            is ImageCreative -> GDFCampaignScreen(
                type = ScreenType.Image,
                attributes = creative.attributes.getJsonString(),
                buttonCloseTimeout = creative.showButtonTimeout,
                portraitUrl = creative.portrait ?: "",
                landscapeUrl = creative.landscape ?: "",
                bgColor = creative.background?.color ?: "",
                bgOpacity = creative.background?.opacity ?: DEFAULT_BG_OPACITY,
                bgBlurred = creative.background?.isBlurred ?: false
            )
            is NoUiCreative -> GDFCampaignScreen(
                type = ScreenType.NoUI,
                attributes = creative.attributes.getJsonString()
            )
            is BundleCreative -> GDFCampaignScreen(
                type = ScreenType.Bundle,
                attributes = creative.attributes.getJsonString(),
                buttonCloseTimeout = creative.showButtonTimeout,
                portraitUrl = creative.url,
                bgColor = creative.background?.color ?: "",
                bgOpacity = creative.background?.opacity ?: DEFAULT_BG_OPACITY,
                bgBlurred = creative.background?.isBlurred ?: false
            )
            is NotificationAlertCreative -> GDFCampaignScreen(
                type = ScreenType.NotificationAlert,
                attributes = creative.attributes.getJsonString()
            )
            is PlayableCreative -> GDFCampaignScreen(
                type = ScreenType.Playable,
                attributes = creative.attributes.getJsonString(),
                buttonCloseTimeout = creative.showButtonTimeout,
                portraitUrl = creative.url,
                bgColor = creative.background?.color ?: "",
                bgOpacity = creative.background?.opacity ?: DEFAULT_BG_OPACITY,
                bgBlurred = creative.background?.isBlurred ?: false
            )
            is SystemAlertCreative -> GDFCampaignScreen(
                type = ScreenType.SystemAlert,
                attributes = creative.attributes.getJsonString()
            )
        }
    }
}
