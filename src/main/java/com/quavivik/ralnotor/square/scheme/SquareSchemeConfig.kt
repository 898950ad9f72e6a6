/*
 * Holds the scheme path names and query parameter keys used by the square module's scheme
 * handling, and adds no behavior to SchemeConfig. SquareSchemeDelegate imports several of them to
 * register handlers and read values from incoming URIs.
 */
package com.quavivik.ralnotor.square.scheme

import com.quavivik.ralnotor.scheme.SchemeConfig

class SquareSchemeConfig : SchemeConfig() {
    companion object {
        const val PATH_TO_USERID = "toUserId"
        const val QUERY_GROUP_ID = "groupId"
        const val QUERY_ITEM_ID = "itemId"
        const val QUERY_KEYWORDS = "keywords"
        /**
         * The URI must carry the key "extinfo"; a parameter literally named "extra" is not read
         * through this constant.
         */
        const val QUERY_EXTRA = "extinfo"
        const val QUERY_ACTION = "action"
        const val QUERY_TOPIC = "topic"
        const val QUERY_SOURCE = "source"
        const val PATH_SQUARE_DETAIL = "squareDetail"
        const val PATH_DYNAMIC_PIC = "dynamic_pic"
        const val PATH_CREATE_DYNAMIC = "create_dynamic"
        const val PATH_TO_ODERTYPE = "orderType"
        const val QUERY_DYNAMIC_ID = "dynamicId"
        const val QUERY_CURSOR = "cursor"
        const val QUERY_TAG = "TAG"
        const val PATH_DYNAMIC_GROUP = "dynamic_group"
        const val PATH_DYNAMIC_DETAIL_VIDEO = "dynamic_detail_video"
        const val PATH_DYNAMIC_SHORT_VIDEO = "dynamic_short_video"
    }

}
