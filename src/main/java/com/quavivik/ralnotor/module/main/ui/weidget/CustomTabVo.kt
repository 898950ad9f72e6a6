/*
 * Mutable, Serializable holder for one tab's display state: name, tag, position, indicator
 * resource, selection, and unread count or red-dot flag. Fields default to zero, false or null.
 */
package com.quavivik.ralnotor.module.main.ui.weidget

import java.io.Serializable

class CustomTabVo : Serializable {
    var mUnreadMsgCount: Int = 0
    var mUnreadMsgReddot: Boolean = false
    var mTabPosition: Int = 0
    var mTabName: String? = null
    var mTabTag: String? = null
    var mIndicatorResId: Int = 0
    var mSelected: Boolean = false

    override fun toString(): String {
        return "CustomTabVo(mUnreadMsgCount=$mUnreadMsgCount, mUnreadMsgReddot=$mUnreadMsgReddot, mTabPosition=$mTabPosition, mTabName=$mTabName, mTabTag=$mTabTag, mIndicatorResId=$mIndicatorResId, mSelected=$mSelected)"
    }
}
