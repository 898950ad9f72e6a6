package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle

import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R

/**
 *
 *  group zone activity 群空间活动
 *
 */
class GroupZoneActivity : BaseActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_zone)
        // savedInstanceState is checked, so a recreation keeps the restored GroupZoneFragment
        // in place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.zone_container, GroupZoneFragment()).commit()
        }
    }

}
