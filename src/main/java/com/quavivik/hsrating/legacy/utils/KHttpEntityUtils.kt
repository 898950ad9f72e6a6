/*
 * Builds Apache HttpEntity request bodies from JSON. KHttpEntity collects key-value pairs and
 * serializes them, and both it and getEntityFromClass end in getEntityFromStr, which wraps the
 * UTF-8 bytes.
 */
package com.quavivik.hsrating.legacy.utils

import android.text.TextUtils

import com.quavivik.common.util.JSONUtils

import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity

object KHttpEntityUtils {

    class KHttpEntity {
        private val bodyMap = HashMap<String, kotlin.Any>()
        /**
         * A repeated key replaces the earlier value, and returning this allows chained calls.
         */
        fun addItem(key: String, value: kotlin.Any): KHttpEntity {
            bodyMap.put(key, value)
            return this
        }

        fun createBody(): HttpEntity? {
            val body = JSONUtils.toJsonString(bodyMap)
            return getEntityFromStr(body)
        }
    }


    fun getEntityFromStr(body: String): HttpEntity? {
        // An empty body gives null, and so does any exception while encoding.
        if (TextUtils.isEmpty(body)) {
            return null
        }
        try {
            return ByteArrayEntity(body.toByteArray(charset = Charsets.UTF_8))
        } catch (e: Exception) {
        }
        return null
    }

    fun getEntityFromClass(any: kotlin.Any): HttpEntity? {
        val json = JSONUtils.toJsonString(any)
        return getEntityFromStr(json)
    }
}
