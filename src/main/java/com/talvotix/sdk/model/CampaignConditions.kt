package com.talvotix.sdk.model

/**
 * The player conditions, events and limits that a CampaignInfo holds; All matches every player.
 */
enum class CampaignSubscriptionStatus { All, Subscribed, NotSubscribed }

enum class CampaignInAppStatus { All, Purchased, NotPurchased }

enum class CampaignAuthorizationStatus { All, Authorized, NotAuthorized }

enum class CampaignPayingStatus { All, Paying, NonPaying }

/**
 * A data class, so two events with the same name compare equal and hash alike.
 */
data class Event(val name: String)

/** A null count sets no limit. */
data class ImpressionLimit(val perSession: Int?, val total: Int?)

data class GrantLimits(val perSession: Int?, val total: Int?)
