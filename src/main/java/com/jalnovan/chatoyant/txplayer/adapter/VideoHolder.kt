/*
 * View holder for a video item that keeps the seek-bar drag state which VideoSeekBarListener reads
 * and writes.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoHolder(view: View): BaseViewHolder(view) {
    /**
     * 开始进度条拖动
     */
    var mStartSeek = false

    /**
     * 进度条停止拖动时的时间戳
     */
    var mTrackingTouchTS: Long = 0
}
