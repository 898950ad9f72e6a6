/*
 * Parses a JSON object of string pairs into a map, either directly or from an Intent's "params"
 * extra, and builds Gson Type tokens that keep generic arguments.
 */
package com.quavivik.ralnotor.discover.core.ancient.extension

import android.content.Intent
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

fun Intent.getParamsMap(): Map<String, String>? {
    getStringExtra("params")?.let {
        return if (TextUtils.isEmpty(it)) {
            null
        } else {
            it.getParamsMap()
        }
    } ?: return null
}

fun String.getParamsMap() : Map<String, String>? {
    return try{
        val gson = GsonBuilder().create()
        return gson.fromJson(this, object : TypeToken<Map<String,String>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> genericType() = object: TypeToken<T>() {}.type
