/*
 * Coroutine block that asks the adapter's repository to follow the item's author, hides the
 * loading dialog, then on success records the returned relation in followStatusMap and refreshes
 * every row.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

import kotlinx.coroutines.CoroutineScope

internal class FollowUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.follow(videoListBean.userId)
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            adapter.followStatusMap[videoListBean.userId] =
                (result.data ?: return).relationStatusConver
            adapter.notifyDataSetChanged()
        }
    }
}
