package com.quavivik.ralnotor.square.local

/**
 * 收藏/取消收藏回调
 */
data class CollectEventBean(
    /**是否收藏*/
    val isCollect: Boolean,
    /**动态的id*/
    val dynamicId: String,
    /**评论的id*/
    val referencesId: String
)
