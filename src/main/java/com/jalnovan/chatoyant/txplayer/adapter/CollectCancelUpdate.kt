/*
 * Coroutine block that removes one feed item from the user's collection through the adapter's
 * repository and, only when the call succeeds, mirrors it locally: it clears isCollect, lowers
 * collectCount by one, shows the new count beside the plain collect icon on the given TextView,
 * and posts a sticky CollectNewEvent carrying the item.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.widget.TextView

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.CollectNewEvent
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

import kotlinx.coroutines.CoroutineScope

internal class CollectCancelUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem,
    private val tvCollectCount: TextView
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.collectCancel(videoListBean.id)
        // The dialog is hidden before the result is checked, so it closes on failure too.
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            videoListBean.isCollect = false
            videoListBean.collectCount -= 1
            tvCollectCount.text = videoListBean.collectCount.toString()
            val drawable1 = adapter.context.getDrawable(R.drawable.video_icon_collect)
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                tvCollectCount.setCompoundDrawables(drawable1, null, null, null)
            }
            ClassXDataBus.with<CollectNewEvent>("event_dynamic_new_collect_update")
                .postStickyData(CollectNewEvent(videoListBean))
        }
    }
}
