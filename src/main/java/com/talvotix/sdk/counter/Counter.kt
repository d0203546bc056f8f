package com.talvotix.sdk.counter

import kotlin.math.max

/**
 * Base class for counters.
 * @param storage The storage to store counter values.
 * */
abstract class Counter<T : CounterType>(
    protected val storage: CounterStorage,
) {

    /**
     * Increments all counters for the event.
     * @param event The event name.
     * */
    abstract fun incrementAll(event: String)

    /**
     * Decrements all counters for the event.
     * @param event The event name.
     * */
    abstract fun decrementAll(event: String)

    /**
     * Increments the counter.
     * @param counter The counter to increment.
     * @param event The event name.
     * */
    fun increment(counter: T, event: String) {
        // No upper clamp: at Int.MAX_VALUE, value + 1 overflows to Int.MIN_VALUE.
        val value = getValue(event, counter)
        storage.setCounter(event, counter.key, value + 1)
    }

    /**
     * Decrements the counter, never below zero.
     * @param counter The counter to decrement.
     * @param event The event name.
     * */
    fun decrement(
        counter: T,
        event: String,
    ) {
        // Read-then-write is not atomic: two concurrent calls can both read the same value and
        // lose one update.
        val value = getValue(event, counter)
        // Clamps at zero, so decrementing a counter already at 0 leaves it at 0 rather than -1.
        storage.setCounter(event, counter.key, max(0, value - 1))
    }

    /**
     * Sets the counter value.
     * @param event The event name.
     * @param counter The counter to set.
     * @param value The counter value.
     * */
    fun setValue(event: String, counter: T, value: Int) {
        // Writes the value as given, with no zero floor, unlike decrement.
        storage.setCounter(event, counter.key, value)
    }

    /**
     * Gets the counter value.
     * @param event The event name.
     * @param counter The counter to get.
     * @return The counter value.
     * */
    fun getValue(event: String, counter: T): Int {
        return storage.getCounter(event, counter.key)
    }

    /**
     * Resets the counter.
     * @param counter The counter to reset.
     * @param event The event name.
     * */
    fun reset(counter: T, event: String) {
        // Clears only this event's value for the counter; other events keep theirs.
        storage.reset(event, counter.key)
    }

    /**
     * Resets the counter for all events.
     * @param counter The counter to reset.
     * */
    fun resetAll(counter: T) {
        storage.resetAll(counter.key)
    }
}
