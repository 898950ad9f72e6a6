/*
 * Callback that makes the info panel fully opaque, switches the toggle icon to the narrow image
 * and sets the toggle's tag to true.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.VideoActivity

internal class OpenInfoAction(
    private val rlInfo: RelativeLayout,
    private val ivOpenClose: ImageView,
    private val activityContext: VideoActivity
) : Function0<Unit> {
    override fun invoke() {
        rlInfo.alpha = 1f
        ivOpenClose.setImageDrawable(
            activityContext.getDrawable(R.drawable.video_icon_narrow)
        )
        // Other code can read this tag as a flag for the panel's current state.
        ivOpenClose.tag = true
    }

}
