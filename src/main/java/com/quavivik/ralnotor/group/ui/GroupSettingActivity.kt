package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils

/**
 * A group's details and settings (CCGroupRouter.gotoGroupDetail): hosts GroupSettingFragment for
 * the group of the intent.
 */
class GroupSettingActivity : BaseActivity() {

    companion object {
        private const val EXTRA_GROUP_ID = "extra_subject_id"

        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, GroupSettingActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_activity_setting)
        val fragment = GroupSettingFragment.newInstance()
        fragment.groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        supportFragmentManager.beginTransaction().replace(R.id.cc_group_setting_container, fragment).commit()
    }

    /** GroupSettingFragment pads its header and toolbar below the status bar itself. */
    override fun isConfigPadding() = false
}
