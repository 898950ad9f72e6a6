package com.quavivik.ralnotor.group.ui.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.listener.OnTGroupMemberModifyAuthorityListener
import com.quavivik.ralnotor.group.ui.adapter.GroupMuteTimeAdapter

/**
 * The menu of what a manager may do to a member, one row a group power code (137 edit the member's
 * card, 15/16 set or cancel a manager, 17/18 set or cancel a temporary manager, 107 mute or unmute,
 * 167 private chat or back to public, 10 remove) and a cancel row. A row hands its code to the
 * listener.
 */
class GroupAuthoritySettingPopupWindow(private val context: Context,
                                       private val groupPowers: List<Int>,
                                       private val isMuteNow: Boolean,
                                       private val isPrivateMsg: Boolean,
                                       private val listener: OnTGroupMemberModifyAuthorityListener) : PopupWindow() {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.cc_group_bg_member_popup_corner))

        val view = LayoutInflater.from(context).inflate(R.layout.cc_group_popwindow_authority_setting, null)
        val list = view.findViewById<ListView>(R.id.lv_group_authority_setting)
        val names = ArrayList<String>()
        groupPowers.forEach { names.add(context.getString(nameOf(it))) }
        names.add(context.getString(R.string.cc_group_mute_time_cancel))
        list.adapter = GroupMuteTimeAdapter(context, names)
        list.setOnItemClickListener { _, _, position, _ ->
            if (position < groupPowers.size) {
                listener.modifyUserIdentity(groupPowers[position])
            }
            dismiss()
        }
        contentView = view
    }

    private fun nameOf(groupPower: Int): Int = when (groupPower) {
        137 -> R.string.cc_group_authority_edit_card
        15 -> R.string.cc_group_authority_set_manager
        16 -> R.string.cc_group_authority_cancel_manager
        17 -> R.string.cc_group_authority_set_tem_manager
        18 -> R.string.cc_group_authority_cancel_tem_manager
        107 -> if (isMuteNow) R.string.cc_group_authority_cancel_mute else R.string.cc_group_authority_mute
        167 -> if (isPrivateMsg) R.string.cc_group_authority_cancel_private else R.string.cc_group_authority_private
        else -> R.string.cc_group_authority_remove
    }
}
