package com.quavivik.ralnotor.square.local

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

/**
 * 收藏、取消收藏
 */
data class CollectNewEvent(
    var itemBean: DynamicCommonItem
)
