package com.talvotix.sdk.model.internal

/** A null count sets no limit. */
data class PurchaseLimits(val perSession: Int?, val total: Int?)

data class ReferrerLimits(val perSession: Int?, val total: Int?)
