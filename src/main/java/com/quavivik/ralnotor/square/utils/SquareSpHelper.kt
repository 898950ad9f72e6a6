/*
 * Keeps square-module values in the "square_preference" store through PreferenceHelper, caching
 * content lists as one string per interest tag.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context

import com.quavivik.common.preference.PreferenceHelper

/**
 * 广场模块 sp 数据管理
 */
object SquareSpHelper {
    const val KEY_BANNER_BOTTOM_BUBBLE = "banner_bottom_bubble"
    // 发布时保存数据
    const val SP_PUBLISH_SAVE = "sp_publish_save_2"

    // Banner nav 左侧
    const val KEY_BANNER_NAV_LEFT = "banner_nav_left"

    const val SP_NAME = "square_preference"
    private const val KEY_CONTENT_LIST = "content_list_"

    /**
     * Tag 7 uses the key "content_list_7", and a null context skips the write.
     */
    fun setContentListData(context: Context?, interestTagId: Int, data: String) {
        context?.let {
            PreferenceHelper.instance(it).putString(SP_NAME, KEY_CONTENT_LIST + interestTagId, data)
        }
    }

    /**
     * Returns null for a null context; otherwise reads with "" as the default.
     */
    fun getContentListData(context: Context?, interestTagId: Int): String? {
        if (context == null) return null
        return PreferenceHelper.instance(context).getString(SP_NAME, KEY_CONTENT_LIST + interestTagId, "")
    }

}
