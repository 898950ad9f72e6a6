/*
 * Declares one callback carrying two flags for showing teacher guide.
 */
package com.quavivik.ralnotor.module.main.listener

/**
 * 接管教师状态的位置发生变化的回调
 */
interface OnTeacherGuideListener {
    fun onShowTeacherGuideView(showView: Boolean, showActivity: Boolean)
}
