package com.talvotix.sdk.counter

/**
 * Holds counter values by event name and counter key; the caller of Counter hands it in.
 * */
interface CounterStorage {

    /**
     * @return The stored value, 0 when none is stored.
     * */
    fun getCounter(event: String, key: String): Int

    /**
     * Replaces whatever is stored for this event and key; getCounter then returns exactly this
     * value.
     */
    fun setCounter(event: String, key: String, value: Int)

    /**
     * Clears the value of one event for the counter.
     * */
    fun reset(event: String, key: String)

    /**
     * Clears the values of every event for the counter.
     * */
    fun resetAll(key: String)
}
