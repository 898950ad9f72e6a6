/*
 * Finds every DynamicCommonItem whose originalVideo equals the given URL and asks the adapter to
 * rebind it, converting data indexes to adapter positions.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.adapter.FollowAdapter

/**
 * 视频URL刷新代理
 * 当视频URL更新时，通知适配器更新对应的Item
 */
class VideoUrlRefresher(private val adapter: FollowAdapter) : (String) -> Unit {
    override fun invoke(url: String) {
        val dataSize = adapter.mData.size
        for (i in 0 until dataSize) {
            val multiTypeItem = adapter.mData.getOrNull(i)
            if (multiTypeItem is DynamicCommonItem) {
                // The scan does not stop at the first match, so every item using the URL is
                // rebound.
                if (multiTypeItem.originalVideo != null && multiTypeItem.originalVideo == url) {
                    // 有头部时刷新位置后移一位
                    if (adapter.hasHeadView()) {
                        adapter.notifyItemChanged(i + 1)
                    } else {
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }
}
