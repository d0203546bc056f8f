package com.talvotix.sdk.model.internal

/**
 * How a product's card looks in a campaign; the attributes are free-form.
 */
data class CardCreative(val attributes: Map<String, Any>)
