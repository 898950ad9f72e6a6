/*
 * Wide countdown bar combining a remaining-time label, the animated gradient bar and a maximise
 * button. setTime turns milliseconds into a percent for the bar, invalidates it, and formats whole
 * seconds for the label. The maximise click calls whichever listener is current at that moment.
 */
package com.quavivik.ralnotor.live.tool.ui.timer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.util.TimeTransformUtils

class LiveToolTimerRectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var mTimerContent : TextView
    private lateinit var mTimerMaximise : ImageView
    private lateinit var mTimerAnimator : LiveToolTimerRectAnimatorView
    private var mMaximise: (()-> Unit)?=null
    init {
        LayoutInflater.from(context).inflate(R.layout.live_tool_timer_rect,this)
        mTimerContent = findViewById(R.id.timer_txt)
        mTimerMaximise = findViewById(R.id.timer_maximise)
        mTimerAnimator = findViewById(R.id.timer_animator)
        mTimerMaximise.setOnClickListener{
            mMaximise?.invoke()
        }
    }

    fun setMaximiseListener(maximise: (()-> Unit)?=null){
        mMaximise = maximise
    }


    /**
     * 设置倒计时信息
     * @param millionSecondsUntilFinished 距结束时间
     * @param millionTotalTime 总时长
     */
    fun setTime(millionSecondsUntilFinished:Int,millionTotalTime:Int){
        // For example, 45000 of 60000 ms sets the bar to 75 percent.
        mTimerAnimator.setPercent(millionSecondsUntilFinished*100F/millionTotalTime)
        mTimerAnimator.invalidate()
        // Integer division truncates toward zero, so 59999 ms is shown as 59 seconds. Unlike the
        // square view, zero gets no special text or styling here.
        mTimerContent.text = TimeTransformUtils.getSecondDurationTransform(millionSecondsUntilFinished/1000)
    }
}
