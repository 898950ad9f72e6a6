/*
 * Coroutine block that adds one feed item to the user's collection through the adapter's
 * repository and, only on success, sets isCollect, raises collectCount by one, shows the count
 * beside the pressed collect icon on the given TextView, and posts a sticky CollectNewEvent with
 * the item.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.widget.TextView

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.CollectNewEvent
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

import kotlinx.coroutines.CoroutineScope

internal class CollectSubmitUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem,
    private val tvCollectCount: TextView
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.collectSubmit(videoListBean.id)
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            videoListBean.isCollect = true
            // With a count of 7 this becomes 8 and the label reads "8".
            videoListBean.collectCount += 1
            tvCollectCount.text = videoListBean.collectCount.toString()
            val drawable1 =
                adapter.context.getDrawable(R.drawable.detail_icon_collect_pressed)
            if (drawable1 != null) {
                // setCompoundDrawables needs bounds already set, so the icon is sized to its
                // minimum width and height before it is placed left of the text.
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                tvCollectCount.setCompoundDrawables(drawable1, null, null, null)
            }
            ClassXDataBus.with<CollectNewEvent>("event_dynamic_new_collect_update")
                .postStickyData(CollectNewEvent(videoListBean))
        }
    }
}
