/*
 * Carries four interval settings and two per-session count caps, and getEmpty supplies a default
 * with no restrictions.
 */
package com.talvotix.android.plugin.model

/**
 * The caps are Ints, where Int.MAX_VALUE means no cap, and the intervals are Doubles, where 0.0
 * means no interval.
 */
data class GDFLimits(val globalInterval: Double,
                     val sessionsInterval: Double,
                     val interstitialInterval: Double,
                     val rewardInterstitialInterval: Double,
                     val interstitialPerSession: Int,
                     val impressionPerSession: Int,) {

    companion object {
        // No intervals and no per-session caps, i.e. nothing is restricted
        fun getEmpty(): GDFLimits {
            return GDFLimits(0.0, 0.0, 0.0, 0.0,Int.MAX_VALUE, Int.MAX_VALUE)
        }
    }

}
