/*
 * Tests Counter's per-event arithmetic through EventCounters and MapCounterStorage. Each counter
 * kind keeps its own value for each event, and resetting works either on one event or across one
 * counter kind.
 */
package com.talvotix.sdk.counter

import com.talvotix.android.plugin.EventCounter
import com.talvotix.android.plugin.EventCounters
import com.talvotix.android.plugin.MapCounterStorage
import org.junit.Assert.assertEquals
import org.junit.Test

class CounterTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from an empty storage.
     */
    private val counters = EventCounters(MapCounterStorage())

    /**
     * Reads Total unless told otherwise, which keeps most of the asserts short.
     */
    private fun value(event: String, counter: EventCounter = EventCounter.Total) = counters.getValue(event, counter)

    @Test
    fun countsUpAndDownPerEvent() {
        counters.increment(EventCounter.Total, "win")
        counters.increment(EventCounter.Total, "win")
        counters.decrement(EventCounter.Total, "win")
        counters.setValue("lose", EventCounter.Total, 7)
        // Two increments and one decrement on "win" give 1; setValue stores 7 directly for "lose".
        assertEquals(1, value("win"))
        assertEquals(7, value("lose"))
        // Only Total was touched, so Session for the same event still reads the storage's default
        // 0.
        assertEquals(0, value("win", EventCounter.Session))
    }

    @Test
    fun decrementNeverGoesBelowZero() {
        // Decrementing an event that has no stored value leaves it at 0.
        counters.decrement(EventCounter.Total, "win")
        assertEquals(0, value("win"))
    }

    @Test
    fun resetTouchesOnlyItsEventAndResetAllOnlyItsCounter() {
        listOf("win", "lose").forEach { counters.incrementAll(it) }
        counters.reset(EventCounter.Total, "win")
        // After both rounds every value is 1; resetting Total for "win" clears only that one pair.
        assertEquals(listOf(0, 1, 1), listOf(value("win"), value("lose"), value("win", EventCounter.Session)))
        counters.resetAll(EventCounter.Total)
        // resetAll on Total clears it for every event, but Session for "lose" keeps its 1.
        assertEquals(listOf(0, 1), listOf(value("lose"), value("lose", EventCounter.Session)))
    }
}
