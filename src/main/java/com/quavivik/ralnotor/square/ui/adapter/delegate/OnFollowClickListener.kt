package com.quavivik.ralnotor.square.ui.adapter.delegate

/**
 * 关注按钮点击监听器
 */
interface OnFollowClickListener {
    /**
     * 关注按钮点击
     */
    fun onFollowClick(userId: String)
    
    /**
     * 用户信息区域点击
     */
    fun onUserClick(userId: String)
}
