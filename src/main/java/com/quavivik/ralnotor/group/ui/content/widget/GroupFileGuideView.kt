/*
 * Shows a one-time guide overlay for group files, inflated into this RelativeLayout. A caller sets
 * the group id and then calls showGuideView, which checks a stored flag. If the guide was shown
 * before, it stays hidden. Otherwise the label is placed from the user's identity in that group,
 * the overlay appears, and the flag is stored so it never shows again. Tapping the overlay hides
 * it.
 */
package com.quavivik.ralnotor.group.ui.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.imagerequest.utils.ScreenUtils

class GroupFileGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var mGuideText: TextView
    private lateinit var mGuideView: RelativeLayout

    /**
     * Read by showGuideView and stays 0 until setGroupId is called, so set the id before showing
     * the guide.
     */
    private var mGroupId = 0L

    init{
        LayoutInflater.from(context).inflate(R.layout.cc_group_widget_group_file_guide, this)

        mGuideView = findViewById(R.id.cc_group_content_guide_view)
        mGuideText = findViewById<TextView>(R.id.cc_group_content_guide_text)

        mGuideView.setOnClickListener() {
            mGuideView.visibility = View.GONE
        }
    }

    private fun updatePositionByIdentity(userIdentity: Int) {
        val params = mGuideText.layoutParams as LayoutParams

        // Registered users with identity 1, 2 or 4 get the wider 352dp width, and everyone else
        // gets 292dp; both center that width and then add 75dp. At density 3 on a 1080px screen
        // this gives (1080-1056)/2+225 = 237px versus (1080-876)/2+225 = 327px.
        val leftMargin = when (CCAccountSDK.getInstance().isRegisterUser && (userIdentity == 1 || userIdentity == 2 || userIdentity == 4)) {
            true -> {
                ((ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(context, 352.0f)) / 2) +
                        ScreenUtils.dp2px(context, 75.0f)
            }
            false -> {
                ((ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(context, 292.0f)) / 2) +
                        ScreenUtils.dp2px(context, 75.0f)
            }
        }

        params.leftMargin = leftMargin

        mGuideText.layoutParams = params
    }

    private fun getUserIdentity(groupId: Long): Int {
        val info = GroupServiceImpl.getGroupSelfInfo(groupId)
        // Falls back to 255 when there is no self info, user or identity, which always selects the
        // narrower placement.
        return info?.user?.identity?.toInt() ?: 255
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
    }
    fun showGuideView() {
        if (GroupSpHelper.isGroupFileGuideShown(context)) {
            mGuideView.visibility = View.GONE
        } else {
            updatePositionByIdentity(getUserIdentity(mGroupId))
            mGuideView.visibility = View.VISIBLE
            GroupSpHelper.setGroupFileGuideShown(context, true)
        }
    }
}
