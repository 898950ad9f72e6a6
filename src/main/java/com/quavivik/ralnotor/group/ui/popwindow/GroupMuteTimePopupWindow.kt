/*
 * Shows a list of mute durations in a focusable popup and reports the picked one to the listener
 * given at construction. Labels and durations are two lists matched by index, so tapping the first
 * row sends the first duration. The last row cancels and only closes the popup. Every other row
 * calls onAddMute and then closes it.
 */
package com.quavivik.ralnotor.group.ui.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.listener.OnTGroupAddMuteListener
import com.quavivik.ralnotor.group.ui.adapter.GroupMuteTimeAdapter

class GroupMuteTimePopupWindow(context: Context,
                               onTGroupAddMuteListener: OnTGroupAddMuteListener): PopupWindow() {
    var context: Context = context
    var onTGroupAddMuteListener: OnTGroupAddMuteListener = onTGroupAddMuteListener

    /**
     * Row labels, matched by index to mForbidTime, so both lists must keep the same length and
     * order.
     */
    private val mTimeStrings:ArrayList<String> = arrayListOf(context.getString(R.string.cc_group_mute_time_minute),
                                                             context.getString(R.string.cc_group_mute_time_hour),
                                                             context.getString(R.string.cc_group_mute_time_day),
                                                             context.getString(R.string.cc_group_mute_time_permanent),
                                                             context.getString(R.string.cc_group_mute_time_cancel))
    /**
     * Values passed to onAddMute: 600, 3600 and 86400, followed by TIME_PERMANENT and TIME_CANCEL.
     */
    private val mForbidTime:ArrayList<Int> = arrayListOf(60 * 10,
                                                         60 * 60,
                                                         60 * 60 * 24,
                                                         TIME_PERMANENT,
                                                         TIME_CANCEL)
    companion object {
        // Sent to the listener when the permanent row is picked.
        const val TIME_PERMANENT = 0
        // Never sent to the listener, because the row carrying it only dismisses the popup.
        const val TIME_CANCEL = -1
    }

    /**
     * Runs after the property initializers above, so both lists already exist when the adapter and
     * the click handler read them. Moving this block above them would leave them null.
     */
    init {
        initSetting()

        initPopupWindow()
    }

    private fun initSetting() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the popup takes input, and together with the background set below it closes
        // on an outside touch or the back key.
        isFocusable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.cc_group_bg_member_popup_corner))
    }

    private fun initPopupWindow(): GroupMuteTimePopupWindow {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val authoritySettingPopwindow = inflater.inflate(R.layout.cc_group_popwindow_authority_setting, null)

        val authorityList = authoritySettingPopwindow.findViewById<ListView>(R.id.lv_group_authority_setting)

        authorityList.adapter = GroupMuteTimeAdapter(context, mTimeStrings)

        authorityList.setOnItemClickListener { parent, view, position, id ->
            if (mForbidTime[position] == TIME_CANCEL)
                dismiss()
            else {
                onTGroupAddMuteListener.onAddMute(mForbidTime[position])
                dismiss()
            }
        }

        // 设置内容
        contentView = authoritySettingPopwindow

        return this
    }
}
