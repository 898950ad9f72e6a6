/*
 * Hosts a DynamicDetailFragment in its own activity. start() packs a dynamic id, comment count,
 * user id and a DynamicCommonItem into intent extras. onCreate reads them back through initParam
 * and passes all four to DynamicDetailFragment.newInstance, which fills fl_comment. Tapping
 * v_close finishes the activity, the status bar is made dark and translucent over black, and the
 * window dim is lowered once the layout is set. A BI show event is sent on every resume.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.io.Serializable

class DynamicDetailBottomActivity : AbstractActivity() {

    companion object {
        fun start(
            context: Context,
            dynamicId: String,
            commentCount: Int,
            userId: String,
            item: DynamicCommonItem
        ) {
            val intent = Intent(context, DynamicDetailBottomActivity::class.java)
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("commentCount", commentCount)
            intent.putExtra("userId", userId)
            // The cast picks putExtra's Serializable overload, so DynamicCommonItem must implement
            // Serializable or this line throws ClassCastException.
            intent.putExtra("item", item as Serializable)
            context.startActivity(intent)
        }
    }

    var dynamicId = ""

    var commentCount = 0

    var userId = ""

    var item: DynamicCommonItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is forced on every API level except 26, and it is requested before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // Must run before the fragment transaction below, which reads the four fields this fills
        // from the intent.
        initParam()
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, android.R.color.black))
        setContentView(R.layout.flippin_app_activity_comment_bottom)
        findViewById<View>(R.id.v_close).setOnClickListener {
            finish()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_comment, DynamicDetailFragment.newInstance(dynamicId, commentCount, userId, item!!))
            .commit()
        setLayout()
    }

    override fun isConfigPadding(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        BIReportHammer.create().buildEvent(this,"moments_follow_moment_textcommentwindow_show").commit()
    }

    private fun initParam() {
        dynamicId = "${intent?.getStringExtra("dynamicId")}"
        commentCount = intent?.getIntExtra("commentCount", 0) ?: 0
        userId = "${intent?.getStringExtra("userId")}"
        item = intent?.getSerializableExtra("item") as DynamicCommonItem
    }

    private fun setLayout() {
        val lp = window.attributes
        // dimAmount runs from 0 (no dimming) to 1 (fully dark); assigning the attributes back to
        // the window is what applies the change.
        lp.dimAmount = 0.2f
        window.attributes = lp
    }
}
