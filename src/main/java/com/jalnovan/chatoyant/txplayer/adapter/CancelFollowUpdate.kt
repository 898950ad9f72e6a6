/*
 * Runs as a coroutine block that asks the adapter's repository to unfollow the item's author,
 * closes the loading dialog, then on success stores the returned relation in followStatusMap and
 * redraws the whole list.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

import kotlinx.coroutines.CoroutineScope

internal class CancelFollowUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.cancelFollow(videoListBean.userId)
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            adapter.followStatusMap[videoListBean.userId] =
                (result.data ?: return).relationStateConver
            adapter.notifyDataSetChanged()
        }
    }
}
