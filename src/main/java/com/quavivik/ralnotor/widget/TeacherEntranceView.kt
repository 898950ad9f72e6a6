/*
 * Shows an entry banner with a close button, visible only on tab index 2 and only after an
 * asynchronous seller check says the user is not settled in. updateViewFirstTime must run first:
 * it clears mNeedShowSelf and starts the check, and a successful result goes through updateView,
 * which sets the flag and applies the current tab. Later tab switches call updateViewByTab, which
 * only reads that flag. Clicking the banner or the close button adds the user's id to the
 * "teacher_entrance" preference set, which makes later first-time calls hide the banner at once.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.person.`object`.IsSellerResVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.common.preference.PreferenceHelper

/**
 * Description:老师端入口
 */
class TeacherEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    lateinit var mClose: ImageView
    lateinit var mIcon : ImageView
    lateinit var mView : RelativeLayout
    /**
     * Gate read by updateViewByTab: updateView sets it true only after the preference check
     * passes, and the close button and updateViewFirstTime reset it to false.
     */
    private var mNeedShowSelf = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_teacher_entrance, this)

        mIcon = findViewById<ImageView>(R.id.teacher_entrance_icon)
        // Large and extra-large screens get the tablet artwork, and all others get the phone
        // artwork.
        if (isTabletDevice(context)) {
            mIcon.setImageResource(R.drawable.bg_teacher_entrance_tablet)
        } else {
            mIcon.setImageResource(R.drawable.bg_teacher_entrance)
        }
        mClose = findViewById<ImageView>(R.id.teacher_entrance_close)
        mClose.setOnClickListener {
            visibility = View.GONE
            mNeedShowSelf = false
            // Storing the id makes containsPreference true for this user, so later
            // updateViewFirstTime calls return early with the banner hidden.
            savePreference()
            BIReportHammer.create().buildEvent(context, "RalnoTor_TeacherGuide_close")
                    .commit()
        }

        mView = findViewById<RelativeLayout>(R.id.teacher_entrance_bg)
        mView.setOnClickListener {
            // Registered users open a web page built from the configured browser base URL plus a
            // fixed path, and others are sent to login. The preference is saved either way, but
            // visibility and mNeedShowSelf are left unchanged.
            if (CCAccountSDK.getInstance().isRegisterUser) {
                val url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/biz/verify"
                CCBrowserSDK.getInstance().startWebActivity(context, "", url, false)
            } else {
                CCAccountSDK.getInstance().foregroundLogin(context,false,null)
            }
            savePreference()
            BIReportHammer.create().buildEvent(context, "RalnoTor_TeacherGuide_click")
                    .commit()
        }
    }

    private fun isTabletDevice(context: Context): Boolean {
        val screenLayout = context.resources.configuration.screenLayout
        // Infix `and` binds tighter than `>=`, so the size bits are masked first. For example, an
        // extra-large layout (size 4) compares 4 >= 3 (LARGE) and counts as a tablet.
        return screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun updateViewByTab(index : Int) {
        // Both conditions are needed. If the check has not passed, the view stays hidden on tab 2
        // too.
        if (mNeedShowSelf && index == 2) {
            visibility = View.VISIBLE
            // The show event is reported every time a tab-2 switch makes the banner visible, not
            // once per session.
            BIReportHammer.create().buildEvent(context, "RalnoTor_TeacherGuide_show")
                    .commit()
        } else {
            visibility = View.GONE
        }
    }

    private fun updateView(index : Int) {
       if (!containsPreference()) {
           mNeedShowSelf = true
           updateViewByTab(index)
       } else {
           visibility = View.GONE
       }
    }

    fun updateViewFirstTime(index : Int, showStudyRecord: Boolean) {
        // The flag is cleared before anything else, so tab switches keep the banner hidden while
        // the check is pending.
        mNeedShowSelf = false
        // When the study record is shown, the user's id is saved, so this user is also left out of
        // later calls.
        if (showStudyRecord || containsPreference()) {
            savePreference()
            visibility = View.GONE
            return
        }
        // The callback changes view visibility, so it is wrapped with CurrentThread2MainThread
        // before being passed to the seller check.
        ProxyFactory.getInstance().personProxy.checkUserIsSeller(CCAccountSDK.getInstance().userId,
                ThreadTransformUtils.CurrentThread2MainThread(object: ProxyCallBack<IsSellerResVo>{
                    override fun onSuccess(result: IsSellerResVo?) {
                        // The banner is hidden for a null result, a settled-in user or a failure.
                        if (null != result && !result.isSettledIn) {
                            // updateView checks the preference again, because a click may have
                            // saved the id while the request was pending.
                            updateView(index)
                        } else {
                            visibility = View.GONE
                        }
                    }
                    override fun onFailure(result: Int?, resultMsg: String?) {
                        visibility = View.GONE
                    }
                }))
    }

    private fun savePreference() {
        // The key holds user ids as strings. Adding an id that is already there leaves the set
        // unchanged.
        var set = PreferenceHelper.instance(context).getStringSet("teacher_entrance", HashSet<String>())
        if (null == set) {
            set = HashSet<String>()
        }
        set.add(CCAccountSDK.getInstance().userId.toString())
        PreferenceHelper.instance(context).putStringSet("teacher_entrance", set)
    }

    private fun containsPreference(): Boolean {
        val set = PreferenceHelper.instance(context).getStringSet("teacher_entrance", HashSet<String>())
        // A missing set is treated as "not yet recorded".
        if (null == set) {
            return false
        } else {
            return set.contains(CCAccountSDK.getInstance().userId.toString())
        }
    }
}
