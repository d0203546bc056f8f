package com.talvotix.android.plugin.model.campaigns

/**
 * The kind of a GDFCampaignScreen, one for each Creative kind.
 */
enum class ScreenType { Custom, Image, NoUI, Bundle, NotificationAlert, Playable, SystemAlert }
