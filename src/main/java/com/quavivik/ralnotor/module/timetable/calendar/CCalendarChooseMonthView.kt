/*
 * A collapsible header row that shows a year and month between previous and next arrow buttons,
 * serving as the View side of CalendarChooseMonthContract. Arrow clicks go to the presenter given
 * through setPresenter, and the presenter drives the view back through setCurrentYearMonth,
 * dateSelect and showOrDismiss. Showing or hiding animates the view's own layout height between
 * zero and the full height, and the presenter is told the resulting visibility when an animation
 * finishes. dateSelect only relays to the listener set with setOnDataSelectListener. Until the
 * presenter or listener is set, calls that need them are dropped by the null-safe calls.
 */
package com.quavivik.ralnotor.module.timetable.calendar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.module.timetable.contract.CalendarChooseMonthContract
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class CCalendarChooseMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, CalendarChooseMonthContract.View {

    private lateinit var mIvLastWeek : ImageView
    private lateinit var mIvNextWeek : ImageView
    private lateinit var mtvCurrentDate : TextView
    private var mOnDataSelectListener : CCalendarChooseMonthView.OnDataSelectListener? = null
    private var mHeight = 0
    private var mValueAnimator : ValueAnimator? = null
    private var mCalendarChooseMonthPresenter : CalendarChooseMonthContract.Presenter? = null

    /**
     * Height in dp, read only once in initView; it must stay declared above the init block, since
     * Kotlin runs initializers in order and it would still be 0 otherwise.
     */
    private var VIEW_HEIGHT = 40f

    init {
        initView(context)
    }

    fun initView(context: Context) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // before it is added as a child.
        val view = LayoutInflater.from(context).inflate(R.layout.timetable_calendar_header, null)
        mIvLastWeek = view.findViewById<View>(R.id.iv_last_month) as ImageView
        mIvLastWeek.setOnClickListener(this)
        mIvNextWeek = view.findViewById<View>(R.id.iv_next_month) as ImageView
        mIvNextWeek.setOnClickListener(this)
        mtvCurrentDate = view.findViewById<View>(R.id.tv_date) as TextView
        // Full expanded height in pixels; every show or hide animation runs between this value and
        // 0.
        mHeight = DensityUtil.dip2px(context, VIEW_HEIGHT)
        addView(view)
    }

    public fun setOnDataSelectListener(listener : CCalendarChooseMonthView.OnDataSelectListener) {
        mOnDataSelectListener = listener
    }

    override fun setPresenter(presenter: CalendarChooseMonthContract.Presenter) {
        mCalendarChooseMonthPresenter = presenter
    }

    override fun dateSelect(calendar: Calendar, isClick: Boolean) {
        mOnDataSelectListener?.dataSelect(calendar, isClick)
    }

    override fun setCurrentYearMonth(year: Int?, month: Int?) {
        // A null year or month is passed to the format string as a null argument rather than being
        // replaced.
        mtvCurrentDate.text = resources.getString(R.string.timetable_year_month, year?.toString(), month?.toString())
    }

    override fun showOrDismiss(isShow: Boolean) {
        performAnimation(isShow)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_last_month -> mCalendarChooseMonthPresenter?.chooseLastMonth()
            R.id.iv_next_month -> mCalendarChooseMonthPresenter?.chooseNextMonth()
        }
    }

    /**
     * The animators are built with ofInt, so animatedValue is an Int; each frame writes it into
     * layoutParams, which must already exist, meaning the view needs a parent before it animates.
     */
    private var mAnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        val h = mValueAnimator?.animatedValue
        layoutParams.height = h as Int
        requestLayout()
    }

    private val animation = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Visibility is taken from the final height, where 0 means hidden; only animators that
            // were not superseded report here, because their listeners are removed before cancel.
            mCalendarChooseMonthPresenter?.notifyViewShowOrHide(layoutParams.height != 0)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private fun performAnimation(isShow : Boolean) {
        // Listeners are removed before cancel so the old animator's end callback cannot report a
        // stale visibility to the presenter.
        mValueAnimator?.removeAllListeners()
        mValueAnimator?.cancel()
        // The start is always a fixed end (0 or mHeight), not the current height, so reversing
        // during a run restarts from that end.
        mValueAnimator = if (isShow) ValueAnimator.ofInt(0, mHeight) else ValueAnimator.ofInt(mHeight, 0)
        mValueAnimator?.addUpdateListener(mAnimatorUpdateListener)
        mValueAnimator?.addListener(animation)
        // Duration is 50 ms.
        mValueAnimator?.setDuration(50)
        mValueAnimator?.start()
    }

    /**
     * Stops any running animation without its end callback, since the listeners go first.
     */
    public fun onDestroy() {
        mValueAnimator?.removeAllListeners()
        mValueAnimator?.cancel()
        clearAnimation()
    }

    interface OnDataSelectListener {
        fun dataSelect(calendar: Calendar?, isClick: Boolean)
    }
}
