/*
 * Hosts the timetable screen, which shows either a calendar fragment or a course list fragment in
 * one container and remembers the choice in preferences. onCreate reads the saved mode, picks up
 * any fragments the fragment manager restored by tag, then calls switchTimetableMode. That method
 * hides both fragments, adds or shows the one for the current mode, and sets the back icon colour.
 * Child fragments call switchMode with the mode they are leaving; the activity flips to the other
 * mode, reports the change and saves it. setRedDotRead updates the shared dot status and notifies
 * red-dot observers.
 */
package com.quavivik.ralnotor.module.timetable.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.model.business.UserDotStatusVo
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener.Companion.MODE_CALENDAR
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener.Companion.MODE_LIST
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener.Companion.TAG_CALENDAR
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener.Companion.TAG_LIST
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.common.preference.PreferenceHelper

class CourseTimeTableActivity : BaseActivity(), OnTimeTableListener {

    private var mCourseListFragment : CourseListFragment? = null
    private var mTimeTableFragment: TimeTableFragment? = null

    private lateinit var back: ImageView

    /**
     * Holds MODE_CALENDAR or MODE_LIST. It is overwritten from preferences in onCreate before any
     * fragment is shown.
     */
    private var mode: Int = MODE_CALENDAR

    companion object {

        const val TAG = "CourseTimeTableActivity"

        /**
         * A null context is ignored without error.
         */
        fun start(context: Context?) {
            if(context == null) return
            context.startActivity(Intent(context, CourseTimeTableActivity::class.java))
        }

    }

    override fun isConfigPadding(): Boolean {
        return false
    }

    override fun isConfigStatusBarColor(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_timeable)
        back = findViewById(R.id.course_timetable_back)

        back.setOnClickListener { finish() }

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // When StatusBarUtils.isSupportSetiing() is true, the back button is pushed down by the
        // status bar height. The cast assumes its parent gives it margin layout params.
        if (StatusBarUtils.isSupportSetiing()) {
            val layoutParams: ViewGroup.MarginLayoutParams = back.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarHeight
        }

        // Same key switchMode writes to. Calendar is the default on first launch.
        mode = PreferenceHelper.instance(applicationContext).getInt("timetable_select_tab_mode", MODE_CALENDAR)

        // Fragments restored by the fragment manager are reused instead of being added again.
        mTimeTableFragment = supportFragmentManager.findFragmentByTag(TAG_CALENDAR) as? TimeTableFragment
        mCourseListFragment = supportFragmentManager.findFragmentByTag(TAG_LIST) as? CourseListFragment

        switchTimetableMode()
    }

    private fun switchTimetableMode() {
        // Both fragments are hidden first, so at most one is visible afterwards. If mode matches
        // neither code, both stay hidden.
        val fragmentManager = supportFragmentManager.beginTransaction()
        mTimeTableFragment?.let {
            fragmentManager.hide(it)
        }
        mCourseListFragment?.let {
            fragmentManager.hide(it)
        }

        if (mode == MODE_CALENDAR) {
            // A new fragment is added under its tag so that onCreate can find and reuse it after
            // the activity is recreated.
            if (mTimeTableFragment == null) {
                mTimeTableFragment = TimeTableFragment()
                fragmentManager.add(R.id.course_timetable_container, mTimeTableFragment as TimeTableFragment, TAG_CALENDAR)
            } else {
                fragmentManager.show(mTimeTableFragment as TimeTableFragment)
            }

        } else if(mode == MODE_LIST) {
            if(mCourseListFragment == null) {
                mCourseListFragment = CourseListFragment()
                fragmentManager.add(R.id.course_timetable_container, mCourseListFragment as CourseListFragment, TAG_LIST)
            } else  {
                fragmentManager.show(mCourseListFragment as CourseListFragment)
            }

        }
        // Allows committing after state is saved, at the cost of possibly losing this transaction
        // if the activity is then restored.
        fragmentManager.commitAllowingStateLoss()
        // White icon over the calendar view, black over the list.
        back.setImageResource(if (mode == MODE_CALENDAR) R.drawable.cc_back_white_icon else R.drawable.cc_back_black_icon)
    }

    /**
     * currentMode is the mode being left: MODE_CALENDAR switches to the list and MODE_LIST to the
     * calendar. Any other value changes nothing on screen but is still reported, and the unchanged
     * mode is saved again.
     */
    override fun switchMode(currentMode: Int) {
        // Reported before the flip, so the event carries the previous mode.
        biForCurriculumModeChange(currentMode)
        when(currentMode) {
            MODE_CALENDAR -> {
                mode = MODE_LIST
                switchTimetableMode()
            }
            MODE_LIST -> {
                mode = MODE_CALENDAR
                switchTimetableMode()
            }
        }

        PreferenceHelper.instance(applicationContext).putInt("timetable_select_tab_mode", mode)
    }

    /**
     * Parameter is a hide flag, so the dot is shown when isHide is false. A fresh status object is
     * created if none is stored yet.
     */
    override fun setRedDotRead(isHide: Boolean) {
        LogUtils.d(TAG, "CustomTabHost -> setRedDotRead -> isHide = $isHide")
        var userDotStatusVo = LogicStatusManager.getInstance().getUserDotStatusVo()
        if (userDotStatusVo == null) {
            userDotStatusVo = UserDotStatusVo()
        }
        userDotStatusVo.setShowDot(!isHide)
        LogicStatusManager.getInstance().setUserDotStatusVo(userDotStatusVo)
        val redDotVo = RedDotVo()
        // The SCHEDULE type tells observers which red dot changed.
        redDotVo.setType(RedDotVo.TYPE.SCHEDULE)
        ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo)
    }

    /**
     * 列表页日历页切换
     */
    private fun biForCurriculumModeChange(mode : Int) {
        // Any value other than MODE_CALENDAR is reported as "list". The "calender" spelling is
        // sent exactly as written.
        val connectionType = if(mode == MODE_CALENDAR) "calender" else "list"
        BIReportHammer.create().buildEvent(this,
                "listshow_type").addExtData("pre_model", connectionType).commit()
    }

}
