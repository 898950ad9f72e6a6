/*
 * Coroutine block that withdraws a like on one feed item through the adapter's repository and,
 * only on success, clears isPraise, lowers praiseCount by one, shows the count beside the plain
 * like icon on the given TextView, and posts a sticky PraiseNewEvent carrying the item.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.widget.TextView

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent

import kotlinx.coroutines.CoroutineScope

internal class PraiseCancelUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem,
    private val tvLikeCount: TextView
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.praiseCancel(1, videoListBean.id, videoListBean.id)
        // Hidden before the success check, so the dialog also closes when the request fails.
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            videoListBean.isPraise = false
            // A count of 5 drops to 4 and the label reads "4".
            videoListBean.praiseCount -= 1
            tvLikeCount.text = videoListBean.praiseCount.toString()
            val drawable1 = adapter.context.getDrawable(R.drawable.video_icon_like)
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                tvLikeCount.setCompoundDrawables(drawable1, null, null, null)
            }
            ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update")
                .postStickyData(PraiseNewEvent(videoListBean))
        }
    }
}
