package com.talvotix.android.plugin

import com.google.gson.Gson

/**
 * The attributes as a JSON object, the form in which they cross to Unity.
 */
fun Map<String, Any>.getJsonString(): String = Gson().toJson(this)
