/*
 * Drives a video item's seek bar. While the user drags, it shows a "current / total" time label,
 * hides the open/close icon, may fade out the info block and thickens the bar. On release it
 * reverses these steps, seeks the player once and records the release time in the holder. The drag
 * state lives in VideoHolder's mStartSeek and mTrackingTouchTS.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.VideoActivity
import com.quavivik.ralnotor.square.ui.txplayer.view.TXVideoBaseView
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class VideoSeekBarListener(
    private val tvTime: TextView,
    private val adapter: VideoAdapter,
    private val holder: VideoHolder,
    private val mSeekBar: SeekBar,
    private val activity: VideoActivity,
    private val flTime: FrameLayout,
    private val ivOpenClose: ImageView,
    private val rlInfo: RelativeLayout,
    private val viewClose: TextView,
    private val baseItemView: TXVideoBaseView
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // This also runs for progress changes the user did not make. DateFormat treats each Int as
        // epoch milliseconds, so progress and max are read as milliseconds.
        tvTime.text =
            adapter.simpleDateFormat.format(progress) + " / " + adapter.simpleDateFormat.format(
                seekBar!!.max
            )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        holder.mStartSeek = true
        // setMinHeight and setMaxHeight on ProgressBar exist only from API 29. On older devices
        // the bar keeps its size and thumb during a drag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSeekBar.minHeight = DensityUtil.dip2px(activity, 3f)
            mSeekBar.maxHeight = DensityUtil.dip2px(activity, 3f)
            mSeekBar.thumb = activity.getDrawable(R.drawable.flippin_seekbar_thumbs)
        }
        flTime.visibility = View.VISIBLE
        ivOpenClose.visibility = View.GONE
        tvTime.text = adapter.simpleDateFormat.format(
            seekBar.progress
        ) + " / " + adapter.simpleDateFormat.format(seekBar.max)
        // The fade runs only when the icon's tag is exactly Boolean true. onStopTrackingTouch
        // checks the same tag, so the fade out and fade back stay paired.
        if (ivOpenClose.tag == true) {
            // 隐藏文字信息（动画实现）
            val objectAnimator = ObjectAnimator.ofFloat(
                rlInfo, "alpha", 1f, 0f
            )
            objectAnimator.duration = 200.toLong()
            objectAnimator.start()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        flTime.visibility = View.GONE
        if (ivOpenClose.tag == true) {
            // 显示文字信息（动画实现）
            val objectAnimator = ObjectAnimator.ofFloat(
                rlInfo, "alpha", 0f, 1f
            )
            objectAnimator.duration = 200.toLong()
            objectAnimator.start()
        }
        // The open/close icon comes back only while viewClose is not visible.
        if (viewClose.visibility != View.VISIBLE) {
            ivOpenClose.visibility = View.VISIBLE
        }
        // The player seeks once, on release, not on every progress change.
        baseItemView.seekTo(seekBar.progress)
        holder.mTrackingTouchTS = System.currentTimeMillis()
        holder.mStartSeek = false
        // This undoes the drag styling: the bar goes back to 1dp and the thumb is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSeekBar.minHeight = DensityUtil.dip2px(activity, 1f)
            mSeekBar.maxHeight = DensityUtil.dip2px(activity, 1f)
            mSeekBar.thumb = null
        }
    }

}
