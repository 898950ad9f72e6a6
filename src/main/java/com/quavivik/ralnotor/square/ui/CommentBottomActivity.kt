/*
 * Shows a CommentFragment for one dynamic inside a titleless window that dims what lies behind it.
 * start() packs dynamicId, commentCount, userId and autoOpenComment into the intent, and onCreate
 * reads them back through initParam before it creates the fragment, so the fragment receives the
 * values. The close view finishes the activity, and every onResume commits a BI show event.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

class CommentBottomActivity : BaseActivity() {
    var dynamicId: String = ""
    /**
     * These fields are filled by initParam from the intent extras and are then passed to the
     * fragment.
     */
    var commentCount: Int = 0
    var userId: String = ""
    var autoOpenComment = false

    override fun onResume() {
        super.onResume()
        // The event fires on every resume, including when the user returns from another screen,
        // not only on the first display.
        BIReportHammer.create()
            .buildEvent(
                this,
                "moments_follow_moment_commentwindow_show"
            ).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Window features must be requested before any content is set, which is why this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initParam()
        if (StatusBarUtils.isSupportSetiing()) {
            StatusBarUtils.setTransparencyBar(this)
        }
        setContentView(R.layout.flippin_app_activity_comment_bottom)
        findViewById<View>(R.id.v_close).setOnClickListener { finish() }
        // If the activity is recreated, onCreate runs again and this replace installs a new
        // fragment in fl_comment with the same intent values.
        CommentFragment.newInstance(dynamicId, commentCount, userId, autoOpenComment, "bottom").let {
            supportFragmentManager.beginTransaction().replace(R.id.fl_comment, it).commit()
        }
        setLayout()
    }

    override fun isConfigPadding(): Boolean {
        return false
    }

    private fun initParam() {
        // A missing extra gives null, and toString() turns it into the four-character string
        // "null" rather than an empty string.
        dynamicId = intent.getStringExtra("dynamicId").toString()
        commentCount = intent.getIntExtra("commentCount", 0)
        userId = intent.getStringExtra("userId").toString()
        autoOpenComment = intent.getBooleanExtra("autoOpenComment", false)
    }

    private fun setLayout() {
        val window = window
        val attrs = window.attributes
        // Sets the dim level behind this window to 0.2, and assigning the attributes back applies
        // the change.
        attrs.dimAmount = 0.2f
        window.attributes = attrs
    }

    companion object {
        @JvmStatic
        fun start(context: Context, dynamicId: String, commentCount: Int, userId: String, autoOpenComment: Boolean) {
            val intent = Intent(context, CommentBottomActivity::class.java)
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("commentCount", commentCount)
            intent.putExtra("userId", userId)
            intent.putExtra("autoOpenComment", autoOpenComment)
            context.startActivity(intent)
        }
    }
}
