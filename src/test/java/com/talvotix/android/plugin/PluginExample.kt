/*
 * Plays a caller's part end to end. It parses the JSON that Unity sends into the bonus and
 * impression models and maps them to SDK types, then flattens one rewarded product and one image
 * creative into their Unity-facing forms. Finally it counts an event through Counter with an
 * in-memory storage. The printed results come from those same calls that PluginModelsTest and
 * CounterTest assert.
 */
package com.talvotix.android.plugin

import com.google.gson.Gson
import com.talvotix.android.plugin.model.GDFBonusInfo
import com.talvotix.android.plugin.model.GDFIronSourceImpression
import com.talvotix.android.plugin.model.campaigns.GDFCampaignProduct
import com.talvotix.android.plugin.model.campaigns.GDFCampaignScreen
import com.talvotix.sdk.counter.Counter
import com.talvotix.sdk.counter.CounterStorage
import com.talvotix.sdk.counter.CounterType
import com.talvotix.sdk.model.CampaignRewardedProduct
import com.talvotix.sdk.model.internal.Background
import com.talvotix.sdk.model.internal.CardCreative
import com.talvotix.sdk.model.internal.ImageCreative
import org.junit.Test

/** A caller's storage: values in memory, by event and counter key. */
class MapCounterStorage : CounterStorage {
    /**
     * Keys pair the event name with the counter key, so one event can hold a separate value for
     * each counter.
     */
    private val values = mutableMapOf<Pair<String, String>, Int>()

    /**
     * A missing pair reads as 0, which CounterStorage requires of getCounter.
     */
    override fun getCounter(event: String, key: String) = values[event to key] ?: 0

    override fun setCounter(event: String, key: String, value: Int) {
        values[event to key] = value
    }

    override fun reset(event: String, key: String) {
        values.remove(event to key)
    }

    override fun resetAll(key: String) {
        // Removes every event's entry for this counter key and leaves the other counters' entries
        // in place.
        values.keys.removeAll { it.second == key }
    }
}

enum class EventCounter(override val key: String) : CounterType {
    Session("session"),
    Total("total"),
}

class EventCounters(storage: CounterStorage) : Counter<EventCounter>(storage) {
    /**
     * Walks every EventCounter value, so each call moves both Session and Total for the event.
     */
    override fun incrementAll(event: String) = EventCounter.values().forEach { increment(it, event) }

    override fun decrementAll(event: String) = EventCounter.values().forEach { decrement(it, event) }
}

/**
 * Does a caller's part with the models: reads what Unity sends as JSON, flattens a product and a
 * creative for it, and counts an event. Not part of the test run:
 * `mvn test -Dtest=PluginExample` (README.md).
 */
class PluginExample {
    @Test
    fun run() {
        val gson = Gson()
        val bonus = gson.fromJson(
            """{"BonusName":"coins","Quantity":50,"FinalBalance":250,"Group":"daily"}""",
            GDFBonusInfo::class.java
        )
        println("bonus: ${bonus.mapInfo()}")
        val impression = gson.fromJson(
            """{"UnitId":"banner_1","Network":"unity","ImpressionId":"imp-9","Revenue":0.002}""",
            GDFIronSourceImpression::class.java
        )
        println("impression: ${impression.mapData()}")

        // The last argument is the reward count; flattening gives product type 2 and count 10,
        // with the card's attributes as the JSON {"badge":"hot"}.
        val product = CampaignRewardedProduct("gems_10", mapOf("slot" to 1), CardCreative(mapOf("badge" to "hot")), 10)
        println("product: ${GDFCampaignProduct.from(product)}")
        // Flattens to type Image, with buttonCloseTimeout 3, landscapeUrl "" for the null
        // landscape, bgColor "#000000", bgOpacity 80 and bgBlurred true.
        val creative = ImageCreative(3f, "portrait.png", null, Background("#000000", 80, true), mapOf("theme" to "dark"))
        println("screen: ${GDFCampaignScreen.from(creative)}")

        val counters = EventCounters(MapCounterStorage())
        // Two rounds give Session 2 and Total 2; decrementing Session then leaves Session 1 and
        // Total 2, which is what gets printed.
        counters.incrementAll("level_up")
        counters.incrementAll("level_up")
        counters.decrement(EventCounter.Session, "level_up")
        println("level_up: session ${counters.getValue("level_up", EventCounter.Session)}, " +
                "total ${counters.getValue("level_up", EventCounter.Total)}")
    }
}
