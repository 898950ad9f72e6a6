/*
 * Shows a group's notice list by placing a GroupNoticeListFragment into the assignment container,
 * with a back button and an add button. The groupId extra (0 when absent) decides whether the add
 * button is visible, because only group managers see it. The same groupId is also passed on when
 * creating a notice. Tapping add hands the fragment, this activity and groupId to the
 * CCGroupZoneRouter bridge service.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.IdentityHelper
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.kotlinthree.andex.component.getResColor

class GroupNoticeListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate before the click listeners can fire, so onClick can always pass it to
     * gotoCreateNotice.
     */
    private lateinit var fragment: GroupNoticeListFragment
    private var groupId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_notice_list)
        fragment = GroupNoticeListFragment()
        groupId = intent.getLongExtra("groupId", 0)
        val imageBack = findViewById<ImageView>(R.id.image_notice_back)
        val imageAdd = findViewById<ImageView>(R.id.image_notice_add)
        imageBack.setOnClickListener(this)
        imageAdd.setOnClickListener(this)
        if (IdentityHelper.isGroupManager(groupId)) {
            imageAdd.visibility = View.VISIBLE
        } else {
            imageAdd.visibility = View.GONE
        }
        val ft = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved; in that case the transaction can be lost on restore instead of throwing.
        ft.replace(R.id.assignment_container, fragment)
                .commitAllowingStateLoss()
    }

    override fun isConfigStatusBarColor(): Boolean {
        setStatusBarColor(getResColor(R.color.cc_group_space_notice_setting_bg))
        return false
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.image_notice_back) {
            finish()
            AnimUtils.finishActivityFromRightAnim(this)
        } else if (v?.id == R.id.image_notice_add) {
            // getService may return null; the safe call then makes the add tap do nothing.
            val service = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
            service?.gotoCreateNotice(fragment, this, groupId, 2, 0)
        }
    }

}
