/*
 * Shows one countdown in one of two forms, a wide bar view or a square ring view, with one visible
 * at a time, and drives both from a single CountDownTimer. Callers first store durations with
 * setTimerInfo, then call addTimerView. The timer starts only when the square form is shown with
 * isFirst set. Every tick pushes the remaining milliseconds into both child views, so switching
 * forms mid-countdown shows the same time. Maximise and minimise clicks in the children are
 * forwarded to the listeners registered here, and resetView and release hide the views and cancel
 * the timer.
 */
package com.quavivik.ralnotor.live.tool.ui.timer

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class LiveToolTimerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object{
        const val TIMER_TYPE_RECT = 0
        const val TIMER_TYPE_SQUARE = 1
    }
    private lateinit var mRectTimer : LiveToolTimerRectView
    private lateinit var mSquareTimer : LiveToolTimerSquareView
    //定时器类型
    private var mTimerType = TIMER_TYPE_SQUARE
    private var mTimer:CountDownTimer? = null
    /**
     * Total duration in seconds; it is the denominator for every progress value sent to the
     * children.
     */
    private var mSeconds = 60
    /**
     * Remaining seconds when the countdown starts; it sets the CountDownTimer's length.
     */
    private var mSecondsUntilFinish = 60
    private var mMaximise: (() -> Unit)? = null
    private var mMinimise: (() -> Unit)? = null

    init {
        inflate(context, R.layout.live_tool_timer_layout,this)
        mRectTimer = findViewById(R.id.live_tool_rect_timer)
        mSquareTimer = findViewById(R.id.live_tool_square_timer)
        // The lambdas read mMaximise and mMinimise when a click happens, so listeners registered
        // after init still take effect.
        mRectTimer.setMaximiseListener{
            mMaximise?.invoke()
        }
        mSquareTimer.setMinimiseListener{
            mMinimise?.invoke()
        }

    }

    /**
     * 加载视图
     * @param type 视图类型[TIMER_TYPE_RECT -> 横方形，TIMER_TYPE_SQUARE -> 正方形]
     * @param orientation 屏幕方向[ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> 竖屏， ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE / SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 横屏]
     * @param isFirst 是否首次显示，首次显示正方形视图时开始倒计时
     */
    fun addTimerView(type:Int, orientation:Int, isFirst:Boolean){
        mTimerType = type
        // A type matching neither constant only updates mTimerType and leaves visibility, layout
        // and background unchanged.
        when(type){
            TIMER_TYPE_RECT->{
                mRectTimer.visibility = View.VISIBLE
                mSquareTimer.visibility = View.GONE
                changeLayoutForRectTimerView(orientation)
                setBackgroundColor(Color.parseColor("#00000000"))
            }

            TIMER_TYPE_SQUARE->{
                mRectTimer.visibility = View.GONE
                mSquareTimer.visibility = View.VISIBLE
                // The square form gets a translucent black backdrop; the bar form and resetView
                // clear it to transparent.
                setBackgroundColor(Color.parseColor("#cc000000"))
                // Only the first square display starts the countdown; later switches back to the
                // square form leave the running timer alone.
                if (isFirst){
                    startCountDownTimer()
                }
            }
        }
    }

    /**
     * 改变RectTimerView的位置
     * @param orientation 屏幕方向[ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> 竖屏， ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE / SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 横屏]
     */
    fun changeLayoutForRectTimerView(orientation: Int){
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            val params = mRectTimer.layoutParams as LayoutParams
            // The opposite alignment rule is removed first, because a RelativeLayout child with
            // both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM would stretch to the parent's full
            // height.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // In portrait the bar is placed at three quarters of the window width, minus the
            // dip2px-converted 42, measured from the top.
            params.topMargin = (DensityUtil.getWindowWidth(context) * 3F /4 - DensityUtil.dip2px(context,42F)).toInt()
            mRectTimer.layoutParams = params
        }else{
            // Orientations that are neither portrait nor one of the two landscape values leave the
            // bar's layout params untouched.
            if (isLand(orientation)){
                val params = mRectTimer.layoutParams as LayoutParams
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.bottomMargin = DensityUtil.dip2px(context,24F).toInt()
                mRectTimer.layoutParams = params
            }
        }
    }

    private fun isLand(orientation:Int):Boolean = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)

    private fun startCountDownTimer(){
        // Any earlier timer is cancelled first so two timers never update the views at once, and
        // the views are set before the first tick so they show the starting time immediately.
        stopCountDownTimer()
        mRectTimer.setTime(mSecondsUntilFinish*1000,mSeconds*1000)
        mSquareTimer.setTime(mSecondsUntilFinish*1000,mSeconds*1000)
        // With a 100 ms tick interval, onTick receives the remaining milliseconds, which are cast
        // back to Int for the children.
        mTimer = object : CountDownTimer(mSecondsUntilFinish*1000L,100){
            override fun onTick(millisUntilFinished: Long) {
                mRectTimer.setTime(millisUntilFinished.toInt(),mSeconds*1000)
                mSquareTimer.setTime(millisUntilFinished.toInt(),mSeconds*1000)
            }

            // The final tick does not arrive at exactly zero, so onFinish sends 0 explicitly; this
            // hides the ring's arc and switches the square view to its ended state.
            override fun onFinish() {
                mRectTimer.setTime(0,mSeconds*1000)
                mSquareTimer.setTime(0,mSeconds*1000)
            }
        }
        mTimer?.start()
    }

    private fun stopCountDownTimer(){
        if (mTimer != null){
            mTimer?.cancel()
            mTimer = null
        }
    }

    /**
     * Both arguments are in seconds, total first. Storing them does not affect a timer that is
     * already running; they are read at the next startCountDownTimer.
     */
    fun setTimerInfo(total_time:Int,time_until_finish:Int){
        mSeconds = total_time
        mSecondsUntilFinish = time_until_finish
    }

    /**
     * Only the view for the current type is hidden. The type then goes back to square, the
     * default, so later calls to isSquareTimerType return true until addTimerView runs again.
     */
    fun resetView(){
        if (mTimerType == TIMER_TYPE_SQUARE){
            mSquareTimer.visibility = View.GONE
        }else if (mTimerType == TIMER_TYPE_RECT){
            mRectTimer.visibility = View.GONE
        }
        mTimerType = TIMER_TYPE_SQUARE
        setBackgroundColor(Color.parseColor("#00000000"))
        stopCountDownTimer()
    }

    /**
     * 释放view
     */
    fun release(){
        // Unlike resetView, release hides both views regardless of type and leaves the background
        // colour unchanged.
        mTimerType = TIMER_TYPE_SQUARE
        mRectTimer.visibility = View.GONE
        mSquareTimer.visibility = View.GONE
        stopCountDownTimer()
    }

    fun setMaximiseListener(maximise: (() -> Unit)? = null) {
        mMaximise = maximise

    }

    fun setMinimiseListener(minimise: (() -> Unit)? = null) {
        mMinimise = minimise
    }

    fun isSquareTimerType():Boolean = (mTimerType == TIMER_TYPE_SQUARE)
    fun isRectTimerType():Boolean = (mTimerType == TIMER_TYPE_RECT)
}
