/*
 * Hosts a single DiscussFragment for one discussion. start() packs the discussion id, group id and
 * password into the intent, and onCreate reads them back and puts the fragment into the container.
 * Key and touch events go to the fragment first and reach the activity's default handling only
 * when the fragment returns false. The fragment must be set in onCreate before any key or touch
 * event arrives, since the lateinit field is read without a check.
 */
package com.quavivik.ralnotor.module.discuss.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

class DiscussActivity: BaseActivity() {

    companion object {

        const val KEY_DISCUSSID = "key_discussid"
        const val KEY_GROUPID = "key_groupid"
        const val KEY_PASSWORD = "key_password"

        fun start(context: Context, discussId: Long, groupId: Long, password: String) {
            var intent = Intent(context, DiscussActivity::class.java)
            intent.putExtra(KEY_DISCUSSID, discussId)
            intent.putExtra(KEY_GROUPID, groupId)
            intent.putExtra(KEY_PASSWORD, password)
            context.startActivity(intent)
        }
    }

    private lateinit var mDiscussFragment: DiscussFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discuss)

        // When status bar styling is supported, the layout's root view is made to fit system
        // windows so its content is padded clear of the bars.
        if (StatusBarUtils.isSupportSetiing()) {
            val contentView = findViewById<ViewGroup>(android.R.id.content)
            contentView.getChildAt(0).fitsSystemWindows = true
        }

        var discussId = intent.getLongExtra(KEY_DISCUSSID, 0)
        var groupId = intent.getLongExtra(KEY_GROUPID, 0)
        // A missing password extra gives null, which is turned into an empty string before it
        // reaches the fragment.
        var password = intent.getStringExtra(KEY_PASSWORD)

        mDiscussFragment = DiscussFragment.newInstance(discussId, groupId, password ?: "")
        // Commits even after state was saved, at the cost that the transaction may be lost if the
        // activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.container, mDiscussFragment).commitAllowingStateLoss()
    }

    override fun isConfigPadding(): Boolean = false

    /**
     * Sets the status bar colour as a side effect, then reports true.
     */
    override fun isConfigStatusBarColor(): Boolean {
        setStatusBarColor(resources.getColor(R.color.discuss_theme_color))
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return mDiscussFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return mDiscussFragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }
}
