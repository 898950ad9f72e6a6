/*
 * Draws one line of text that scrolls from right to left and moves it with a main-looper Handler
 * that posts itself every mUpdateInterval milliseconds. setText measures the text and works out
 * the step size, the start* and run* methods choose a scroll mode and post the first step, and the
 * pause, resume and stop methods remove or re-post that message. Each handler step lowers currentX
 * and calls postInvalidate, and onDraw paints the text at currentX and textYLine. Because
 * isRunning only checks for a pending step message, the view counts as not running while it is
 * paused.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quavivik.ralnotor.uikit.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import java.lang.ref.WeakReference

class ContentSecurityView : View {
    var mContext: Context
    private var mText: String = ""
    private var mTextPaint: TextPaint? = null
    private var mTextSize = DensityUtil.sp2px(context, 12f) * 1.0f
    private var mTextColor = -0x1
    /**
     * The x position where each pass begins. It comes from the window size minus twice the margin,
     * not from this view's own width.
     */
    private var mStartPosition //文字开始滚动的位置
            = 0

    /**
     * 当前滚动的模式
     */
    // 文字循环滚动
    var scrollMode = SCROLL_INFINITE
    private var mRollingInterval = ROLLING_INTERVAL_DEFAULT //文字从开始显示到移动初屏幕的时间

    /**
     * The delay in milliseconds between handler steps. setText also uses it to work out how far
     * each step moves.
     */
    private var mUpdateInterval = 50 //文字更新位置的时间间隔
    private var mMarginScreen = 0f
    private val DEFAULT_MARGIN_SCREEN = DensityUtil.dip2px(context, 20f)
    private var mIsPaused = false
    private val mHandler: ContentSecurityHandler
    private val screenWidth: Int
    private val screenHeight: Int
    /**
     * This value goes negative while the text leaves the left edge, down to -textWidth.
     */
    private var currentX //文字当前的x位置
            = 0
    private var updateDistanceInterval = 0 //每次文字水平移动的距离
    private var updateTimes = 0 //文字整个移动过程中调用加1的次数
    private var textYLine = 0 //文字当前y坐标位置
    private var textWidth //文字内容宽
            = 0
    private var textHeight //文字的高
            = 0
    private var onAnimationEndListener: (() -> Unit)? = null

    constructor(mContext: Context) : this(mContext, null) {}
    constructor(
        mContext: Context,
        attrs: AttributeSet?
    ) : this(mContext, attrs, 0) {
    }

    constructor(
        mContext: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        mHandler = ContentSecurityHandler(this)
        screenWidth = DensityUtil.getWindowWidth(mContext)
        screenHeight = DensityUtil.getWindowHeight(mContext)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ContentSecurityView, defStyleAttr, 0
        )
        mTextColor = typedArray.getColor(R.styleable.ContentSecurityView_cc_uikit_textcolor, -0x1)
        mTextSize = typedArray.getDimension(
            R.styleable.ContentSecurityView_cc_uikit_textSize,
            DensityUtil.sp2px(context, 12f) * 1.0f
        )
        mMarginScreen = typedArray.getDimension(
            R.styleable.ContentSecurityView_cc_uikit_margin_screen,
            DEFAULT_MARGIN_SCREEN.toFloat()
        )
        // This runs before recycle so the margin read from the attributes is already in
        // mMarginScreen.
        updateStartPosition()
        typedArray.recycle()
        mTextPaint = TextPaint()
        mTextPaint!!.textSize = mTextSize
        mTextPaint!!.color = mTextColor
    }

    /**
     * Takes the window edge that lies across the screen in the current orientation. Example: in
     * portrait with screenWidth 1080 and a 60px margin, the start is 1080 - 120 = 960. For any
     * other orientation value the old start is kept.
     */
    private fun updateStartPosition() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mStartPosition = screenHeight - mMarginScreen.toInt() * 2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStartPosition = screenWidth - mMarginScreen.toInt() * 2
        }
    }

    /**
     * When the text is empty this returns before the margin is taken from the params, so a margin
     * set earlier stays in use.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (TextUtils.isEmpty(mText)) {
            return
        }
        if (params is FrameLayout.LayoutParams) {
            mMarginScreen = params.leftMargin.toFloat()
        }
        if (params is RelativeLayout.LayoutParams) {
            mMarginScreen = params.leftMargin.toFloat()
        }
        // Keeps the distance already travelled when the start moves. Example: start 960 and
        // currentX 700 give an offset of 260, so a new start of 1000 puts the text at 740.
        val offset = mStartPosition - currentX
        updateStartPosition()
        currentX = mStartPosition - offset
    }

    fun setText(msg: String) {
        if (TextUtils.isEmpty(msg)) return
        mText = msg
        // The pass time grows with the text length. Example: 18 characters give 18 / 1.8 * 1000 =
        // 10000 ms.
        mRollingInterval = ((mText.length * 1.0f / 1.8) * 1000).toInt()
        textWidth = mTextPaint!!.measureText(mText).toInt()
        val fontMetrics = mTextPaint!!.fontMetrics
        textHeight = (fontMetrics.descent - fontMetrics.ascent).toInt()
        //获取控件宽高在控件初始化完成后
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The baseline can only be computed once the view has a height, so the listener
                // waits until the height is above zero and then removes itself. Until then
                // textYLine is 0.
                if (height > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    textYLine = height / 2 + textHeight / 2 - fontMetrics.descent.toInt()
                }
            }
        })
        // This is integer division. Example: 50 * 300 / 10000 = 1 px per step, while a 100px-wide
        // text gives 0, so the fallback of 5 px is used.
        updateDistanceInterval =
            ((mUpdateInterval * textWidth / mRollingInterval))
        if (updateDistanceInterval == 0) {
            updateDistanceInterval = 5
        }
        updateTimes = mRollingInterval / updateDistanceInterval
    }

    fun getText(): String {
        return mText
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScroll()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(mText, currentX.toFloat(), textYLine.toFloat(), mTextPaint!!)
    }

    /**
     * Each new start resets the text to the start position. A paused view is not "running", so
     * calling this after pauseScroll restarts the pass instead of resuming it.
     */
    fun startScroll() {
        if (isRunning) {
            return
        }
        currentX = mStartPosition
        mHandler.sendEmptyMessage(ContentSecurityHandler.WHAT_RUN)
        visibility = VISIBLE
    }

    /**
     * Hides the view and calls the end listener on every call, including the call made from
     * onDetachedFromWindow. The listener is not cleared afterwards.
     */
    fun stopScroll() {
        mHandler.removeMessages(ContentSecurityHandler.WHAT_RUN)
        visibility = INVISIBLE
        mIsPaused = false
        onAnimationEndListener?.invoke()
    }

    /**
     * This is true only while a step message is waiting in the queue.
     */
    val isRunning: Boolean
        get() = mHandler.hasMessages(ContentSecurityHandler.WHAT_RUN)

    /**
     * 设置滚动无限循环,需要在调用startScroll之后设置该方法才有效
     */
    fun scrollInfinite() {
        // This only changes the mode while a step is pending. When the view is idle or paused the
        // call does nothing.
        if (isRunning) {
            scrollMode =
                SCROLL_INFINITE
        }
    }

    /**
     * 设置跑马灯当文字最后一个从屏幕依次退出之后执行的动作
     *
     * @param animationEndListener 文字最后一个退出屏幕之后的动作
     */
    fun scrollLast(animationEndListener: (() -> Unit)?) {
        // The listener is stored only while a step is pending, and stopScroll runs it once the
        // text has fully left the screen.
        if (!isRunning) {
            return
        }
        scrollMode =
            SCROLL_ONCE
        this.onAnimationEndListener = animationEndListener
    }

    /**
     * 跑马灯只运行一次
     */
    fun runOnce() {
        scrollMode =
            SCROLL_ONCE
        startScroll()
    }

    /**
     * 跑马灯无限循环执行
     */
    fun runInfinite() {
        scrollMode =
            SCROLL_INFINITE
        startScroll()
    }

    /**
     * 暂停滚动，保留当前文字位置
     */
    fun pauseScroll() {
        mHandler.removeMessages(ContentSecurityHandler.WHAT_RUN)
        mIsPaused = true
    }

    val isPaused: Boolean
        get() = mIsPaused

    /**
     * 从当前文字位置继续滚动
     */
    fun resumeScroll() {
        // The pending step is removed first so that two step chains never run at once.
        mHandler.removeMessages(ContentSecurityHandler.WHAT_RUN)
        mHandler.sendEmptyMessage(ContentSecurityHandler.WHAT_RUN)
        mIsPaused = false
    }

    /**
     * Holds the view through a WeakReference so that queued messages do not keep it alive. If the
     * view has been collected, the step returns without posting again and the loop ends.
     */
    private class ContentSecurityHandler(view: ContentSecurityView) :
        Handler(Looper.getMainLooper()) {
        private val mRef: WeakReference<ContentSecurityView>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_RUN -> {
                    val view = mRef.get() ?: return
                    view.currentX -= view.updateDistanceInterval
                    // The text has fully left the left edge once its x position reaches minus its
                    // width.
                    if (view.currentX <= -view.textWidth) {
                        if (view.scrollMode == SCROLL_ONCE) {
                            // The stop is posted, so the step below still queues one more message,
                            // and stopScroll then removes it.
                            view.post {
                                view.stopScroll()
                            }
                        } else {
                            view.currentX = view.mStartPosition
                        }
                    }
                    view.postInvalidate()
                    sendEmptyMessageDelayed(
                        WHAT_RUN, view.mUpdateInterval.toLong()
                    )
                }
            }
        }

        companion object {
            const val WHAT_RUN = 1001
        }

        init {
            mRef = WeakReference(view)
        }
    }

    companion object {
        // 文字循环滚动
        const val SCROLL_INFINITE = 100

        // 文字在滚动一次只有则不再滚动
        const val SCROLL_ONCE = 101
        const val ROLLING_INTERVAL_DEFAULT = 10000 //文字从开始显示到移动初屏幕的时间
    }
}
