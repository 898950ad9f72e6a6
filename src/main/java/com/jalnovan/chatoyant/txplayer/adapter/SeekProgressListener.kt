/*
 * Copies the player's millisecond position and duration onto the seek bar, skipping updates while
 * holder.mStartSeek is set or within 500 ms of the last applied one.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.os.Bundle
import android.widget.SeekBar

import com.quavivik.ralnotor.square.ui.txplayer.view.TXVideoBaseView

import kotlin.math.abs

class SeekProgressListener internal constructor(
    private val holder: VideoHolder,
    private val seekBar: SeekBar?
) : TXVideoBaseView.SeekListener {
    override fun seekChange(param: Bundle) {
        if (holder.mStartSeek) {
            return
        }
        val progress = param.getInt("EVT_PLAY_PROGRESS")
        val max = param.getInt("EVT_PLAY_DURATION")
        val progressMS = param.getInt("EVT_PLAY_PROGRESS_MS")
        val maxMS = param.getInt("EVT_PLAY_DURATION_MS")

        // 更新进度
        val now = System.currentTimeMillis()
        // Updates at 1000 and 1300 ms: the second is skipped, since the timestamp moves only when
        // an update is applied.
        if (abs(now - holder.mTrackingTouchTS) < 500) {
            return
        }
        holder.mTrackingTouchTS = now
        seekBar?.let {
            it.max = maxMS
            it.progress = progressMS
        }
    }
}
