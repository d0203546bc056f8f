package com.talvotix.sdk.counter

/**
 * A kind of count kept per event; key names it in CounterStorage.
 * */
interface CounterType {
    /**
     * Storage separates counts only by this key, so each counter needs its own.
     */
    val key: String
}
