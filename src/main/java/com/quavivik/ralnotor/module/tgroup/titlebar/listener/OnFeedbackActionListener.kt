package com.quavivik.ralnotor.module.tgroup.titlebar.listener

/**
 * 直播点赞及反馈回调
 * 
 */
interface OnFeedbackActionListener {
    /**
     * 点赞
     */
    fun onLike()

    /**
     * 反馈
     */
    fun onFeedback()
}
