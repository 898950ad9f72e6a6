/*
 * Holds shared emoticon values in a companion object: asset folder and config names, a
 * one-character marker string, string group IDs, a recent-list cap and favorite status codes.
 */
package com.quavivik.ralnotor.emoticon.core

/**
 * 表情包相关全局变量
 *
 */
class EmoticonConstants {
    companion object {
        val ASSETS_FOLDER = "emoticons"
        val EMOTICON_CONFIG = "emoticon_config.json"

        /*
         表情特殊符号
         */
        val EMOTION_SPECIAL_CHAR = String(Character.toChars(1))

        /*
         表情组
         */
        val EMOTICON_GROUP_ID_RECENT = "001"
        val EMOTICON_GROUP_ID_FAVORITE = "002"
        val EMOTICON_GROUP_ID_CUSTIOM_EMOJ = "003"
        val EMOTICON_GROUP_ID_CC = "005"

        /*
         最近使用的表情
         */
        val EMOTICON_RECENT_MAX_COUNT = 100

        /*
         收藏的表情
         */
        val TCP_STATUS_CODE_FAVORITE_SUCCESS = 0
        /**
         * Favorite results are plain Ints: 0 for success, 1 for failure, and 2 for failure at a
         * maximum count.
         */
        val TCP_STATUS_CODE_FAVORITE_FAIL = 1
        val TCP_STATUS_CODE_FAVORITE_FAIL_MAX_COUNT = 2

    }
}
