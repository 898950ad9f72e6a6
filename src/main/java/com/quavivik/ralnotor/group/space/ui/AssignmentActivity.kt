package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle

import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R

/**
 * A group's assignments: hosts AssignmentFragment, which reads the group id from the intent's
 * "business" extra (CCGroupZoneRouter.gotoAssignmentActivity).
 */
class AssignmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_zone)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.zone_container, AssignmentFragment()).commit()
        }
    }
}
