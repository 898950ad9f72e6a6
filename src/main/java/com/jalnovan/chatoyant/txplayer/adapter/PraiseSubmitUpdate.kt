/*
 * Coroutine block that likes one feed item through the adapter's repository and, only on success,
 * sets isPraise, raises praiseCount by one, shows the count beside the red like icon on the given
 * TextView, and posts a sticky PraiseNewEvent with the item.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.widget.TextView

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent

import kotlinx.coroutines.CoroutineScope

internal class PraiseSubmitUpdate(
    private val adapter: VideoAdapter,
    private val videoListBean: DynamicCommonItem,
    private val tvLikeCount: TextView
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            adapter.dynamicDetailRep.praiseSubmit(1, videoListBean.id, videoListBean.id)
        adapter.hideLoadingDialog()
        if (result.isSuccess) {
            videoListBean.isPraise = true
            videoListBean.praiseCount += 1
            tvLikeCount.text = videoListBean.praiseCount.toString()
            val drawable1 = adapter.context.getDrawable(R.drawable.flippin_app_like_red)
            if (drawable1 != null) {
                // Bounds must be set before setCompoundDrawables, so the icon takes its minimum
                // size and sits left of the count.
                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                tvLikeCount.setCompoundDrawables(drawable1, null, null, null)
            }
            ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update")
                .postStickyData(PraiseNewEvent(videoListBean))
        }
    }
}
