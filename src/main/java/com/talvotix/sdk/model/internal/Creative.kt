/*
 * Describes the screens a campaign can show as one closed family, each kind adding only its layout
 * fields to the shared attribute map. Each kind maps to one ScreenType when GDFCampaignScreen
 * flattens it, and the kinds without a background or timeout keep that screen's defaults.
 */
package com.talvotix.sdk.model.internal

/**
 * The screen that a campaign shows; every kind carries free-form attributes.
 */
sealed class Creative {
    abstract val attributes: Map<String, Any>
}

/** A color of null leaves the screen's own color. */
data class Background(val color: String?, val opacity: Int, val isBlurred: Boolean)

data class CustomCreative(
    val screenId: String,
    override val attributes: Map<String, Any>
) : Creative()

/**
 * When flattened, showButtonTimeout becomes buttonCloseTimeout, and a null portrait or landscape
 * becomes an empty string.
 */
data class ImageCreative(
    val showButtonTimeout: Float,
    val portrait: String?,
    val landscape: String?,
    val background: Background?,
    override val attributes: Map<String, Any>
) : Creative()

data class NoUiCreative(override val attributes: Map<String, Any>) : Creative()

/**
 * Its url fills the flat screen's portraitUrl, as PlayableCreative's url also does.
 */
data class BundleCreative(
    val url: String,
    val showButtonTimeout: Float,
    val background: Background?,
    override val attributes: Map<String, Any>
) : Creative()

data class PlayableCreative(
    val url: String,
    val showButtonTimeout: Float,
    val background: Background?,
    override val attributes: Map<String, Any>
) : Creative()

data class NotificationAlertCreative(override val attributes: Map<String, Any>) : Creative()

data class SystemAlertCreative(override val attributes: Map<String, Any>) : Creative()
