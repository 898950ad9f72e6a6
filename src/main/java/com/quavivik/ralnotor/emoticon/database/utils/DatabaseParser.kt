/*
 * Converts emoticons to and from their database form. The full record is stored as a Gson JSON
 * string of EmoticonDBJson, while the key and path columns are chosen by the emoticon's type. The
 * two JSON methods copy the same eight fields in opposite directions, so a field added on one side
 * must also be added on the other. The key and path getters mirror their setters: for CODE the key
 * is code, for URL the key is iconUri, and for both types the path is iconUri.
 */
package com.quavivik.ralnotor.emoticon.database.utils

import com.google.gson.GsonBuilder
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.database.model.EmoticonDBJson

/**
 * 转换数据库记录处理
 */
class DatabaseParser {
    companion object {

        /**
         * 将DB中读取的value转换成Emoticon
         */
        @Throws(DBJsonValueConvertException::class)
        fun convertDBJsonValueToEmoticon(columnValue: String?, emoticon: Emoticon) {
            try {
                // A null or empty value makes Gson yield null, which fails on this non-null
                // assignment, is caught below and is rethrown as DBJsonValueConvertException;
                // malformed JSON is handled the same way.
                val json: EmoticonDBJson = GsonBuilder().create().fromJson(columnValue, EmoticonDBJson::class.java)
                // Fields are written onto the caller's emoticon instance, not onto a new object.
                emoticon.code = json.code
                emoticon.hint = json.hint
                emoticon.iconUri = json.url
                emoticon.groupId = json.groupId
                emoticon.originalWidth = json.originalWidth
                emoticon.originalHeight = json.originalHeight
                emoticon.logicWidth = json.logicWidth
                emoticon.logicHeight = json.logicHeight
            } catch (e: Exception) {
                // Only the message text of the underlying exception is carried into the new
                // exception.
                throw DBJsonValueConvertException(e.localizedMessage)
            }
        }

        /**
         * 将表情类转换成DBjson
         */
        @Throws(DBJsonValueConvertException::class)
        fun convertEmoticonToDBJsonValue(emoticon: Emoticon): String {
            try {
                // Four fields go through the constructor and the four size fields are set
                // afterward, matching the eight fields read back in convertDBJsonValueToEmoticon.
                val emoticonDBJson = EmoticonDBJson(emoticon.code, emoticon.hint, emoticon.iconUri, emoticon.groupId)
                emoticonDBJson.originalWidth = emoticon.originalWidth
                emoticonDBJson.originalHeight = emoticon.originalHeight
                emoticonDBJson.logicWidth = emoticon.logicWidth
                emoticonDBJson.logicHeight = emoticon.logicHeight
                return GsonBuilder().create().toJson(emoticonDBJson)
            } catch (e: Exception) {
                throw DBJsonValueConvertException(e.localizedMessage)
            }
        }

        /**
         * 获取表情的key,根据类型自动获取
         */
        fun getEmoticonSourceKey(emoticon: Emoticon): String {
            // Any type other than CODE or URL yields an empty key.
            return when {
                emoticon.type == EmoticonType.CODE -> emoticon.code
                emoticon.type == EmoticonType.URL -> emoticon.iconUri
                else -> ""
            }
        }

        /**
         * 获取表情的path
         */
        fun getEmoticonSourcePath(emoticon: Emoticon): String {
            return when {
                emoticon.type == EmoticonType.CODE -> emoticon.iconUri
                emoticon.type == EmoticonType.URL -> emoticon.iconUri
                else -> ""
            }
        }

        /**
         * 设置数据库存储的key
         */
        fun convertDBKeyValueToEmoticon(emoticon: Emoticon, storeValue: String) {
            // A type other than CODE or URL leaves the emoticon unchanged, so the type must be set
            // before this is called.
            if (emoticon.type == EmoticonType.CODE) {
                emoticon.code = storeValue
            }
            if (emoticon.type == EmoticonType.URL) {
                emoticon.iconUri = storeValue
            }
        }

        /**
         * 设置数据库存储的path
         */
        fun convertDBPathValueToEmoticon(emoticon: Emoticon, storeValue: String) {
            // Both types store the path in iconUri, mirroring getEmoticonSourcePath.
            if (emoticon.type == EmoticonType.CODE) {
                emoticon.iconUri = storeValue
            }
            if (emoticon.type == EmoticonType.URL) {
                emoticon.iconUri = storeValue
            }
        }
    }
}
