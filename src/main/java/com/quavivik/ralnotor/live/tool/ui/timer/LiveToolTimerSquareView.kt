/*
 * Square countdown panel made of the ring view, a time label and a minimise button on a background
 * layout. setTime forwards the values to the ring, invalidates it, and switches the label and
 * background between a running state and an ended state based on whether any time remains.
 */
package com.quavivik.ralnotor.live.tool.ui.timer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.util.TimeTransformUtils

class LiveToolTimerSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var mTimerCircle: LiveToolTimerCircleView
    private lateinit var mTimerMinimise: ImageView
    private lateinit var mTimerTv: TextView
    private lateinit var mTimerRl: RelativeLayout
    private lateinit var mDrawable: Drawable

    private var mMinimise: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_tool_timer_square,this)
        mTimerCircle = findViewById(R.id.timer_circle)
        mTimerMinimise = findViewById(R.id.timer_minimise)
        mTimerTv = findViewById(R.id.timer_tv)
        mTimerRl = findViewById(R.id.timer_rl)
        // The running background is loaded once here and reused on every tick, while the ended
        // background is loaded each time the ended branch runs.
        mDrawable = context.resources.getDrawable(R.drawable.live_tool_timer_continues)
        mTimerMinimise.setOnClickListener{
            mMinimise?.invoke()
        }
    }

    fun setMinimiseListener(minimise: (() -> Unit)? = null) {
        mMinimise = minimise
    }

    fun setTime(millionSecondsUntilFinished:Int,millionTotalTime:Int){
        mTimerCircle.setTime(millionSecondsUntilFinished,millionTotalTime)
        mTimerCircle.invalidate()
        // Any value from 1 to 999 ms still takes the running branch, with 0 whole seconds passed
        // to the formatter; only 0 or less shows the ended state.
        if (millionSecondsUntilFinished > 0){
            mTimerTv.text = TimeTransformUtils.getSecondDurationTransform(millionSecondsUntilFinished/1000)
            mTimerTv.setTextColor(context.resources.getColor(R.color.white))
            mTimerRl.background = mDrawable
        }else{
            // The ended state uses fixed text, a different text colour and a different background.
            // The layout reaches it by sending 0 from the timer's onFinish.
            mTimerTv.text = "00:00"
            mTimerTv.setTextColor(context.resources.getColor(R.color.live_tool_text_color_incorrect))
            mTimerRl.background = context.resources.getDrawable(R.drawable.live_tool_timer_end)
        }
    }
}
