/*
 * Turns a string, any object or a key-value map into a JSON HttpEntity. The object and map paths
 * serialize with JSONUtils and then go through getEntityFromStr, so an empty serialized string
 * gives null on every path.
 */
package com.quavivik.account.api

import android.text.TextUtils
import com.quavivik.common.util.JSONUtils
import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.entity.ContentType

@Deprecated("该类已被废除", replaceWith = ReplaceWith(""))
object HttpEntityUtils {

    // 根据传入的body参数生成 httpEntity
    fun getEntityFromStr(body: String): HttpEntity? {
        // An empty body gives null rather than a zero-length entity, so callers must handle null.
        if (TextUtils.isEmpty(body)) {
            return null
        }
        try {
            val bodyBytes = body.toByteArray(Charsets.UTF_8)
            // The body is JSON, and says so: a body without a content type can't be sent.
            return ByteArrayEntity(bodyBytes, ContentType.APPLICATION_JSON)
        } catch (e: Exception) {
            // Any failure while encoding or building the entity is swallowed and reported as null,
            // the same result as an empty body.
            return null
        }
    }


    /**
     * 根据传递的类转化为JSON对象
     */
    fun getEntityFromClass(any: Any): HttpEntity? {
        val gsonStr = JSONUtils.optToJsonString(any)
        return getEntityFromStr(gsonStr)
    }


    class KHttpEntity {
        private val bodyMap = HashMap<String, Any?>()
        fun addItem(key: String, value: Any?): KHttpEntity {
            // A repeated key replaces the earlier value, so the last call wins; returning this
            // lets calls chain before createBody.
            bodyMap[key] = value
            return this
        }

        fun createBody(): HttpEntity? {
            val gsonStr = JSONUtils.optToJsonString(bodyMap)
            return getEntityFromStr(gsonStr)
        }
    }

}
