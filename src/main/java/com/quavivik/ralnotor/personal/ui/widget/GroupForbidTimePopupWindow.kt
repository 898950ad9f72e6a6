/*
 * Shows mute durations as a list in a popup and reports the chosen one through
 * OnForbidTimeCallback. The init block builds two parallel lists, labels for display and values
 * for the callback. It then sets the window properties and inflates the list. A tapped row's
 * position picks its value, and the popup closes after every tap.
 */
package com.quavivik.ralnotor.personal.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow

import com.quavivik.ralnotor.personal.ui.adapter.GroupForbidTimeAdapter

class GroupForbidTimePopupWindow(
        var context: Context,
        onForbidTimeCallback: GroupForbidTimePopupWindow.OnForbidTimeCallback
) : PopupWindow() {

    var onForbidTimeCallback: OnForbidTimeCallback
    /**
     * mTimeStrings and mForbidTime must keep the same order and length, because one row position
     * indexes both.
     */
    private val mTimeStrings: ArrayList<String>
    private val mForbidTime: ArrayList<Int>

    companion object {
        // 0 marks a permanent mute. -1 marks the cancel row and never reaches the callback.
        const val TIME_PERMANENT = 0
        const val TIME_CANCEL = -1
    }

    interface OnForbidTimeCallback {
        fun onForbidTime(forbidTime: Int)
    }

    init {
        mTimeStrings = arrayListOf(
                context.getString(com.quavivik.ralnotor.personal.R.string.cc_personal_mute_time_minute),
                context.getString(com.quavivik.ralnotor.personal.R.string.cc_personal_mute_time_hour),
                context.getString(com.quavivik.ralnotor.personal.R.string.cc_personal_mute_time_day),
                context.getString(com.quavivik.ralnotor.personal.R.string.cc_personal_mute_time_permanent),
                context.getString(com.quavivik.ralnotor.personal.R.string.cc_personal_mute_time_cancel)
        )

        // The first three values are seconds: 600 for ten minutes, 3600 for an hour and 86400 for
        // a day.
        mForbidTime = arrayListOf(10 * 60, 60 * 60, 24 * 60 * 60, TIME_PERMANENT, TIME_CANCEL)

        this.onForbidTimeCallback = onForbidTimeCallback

        // initPopupWindow reads both lists, so they are filled before it runs.
        initSetting()
        initPopupWindow()
    }

    private fun initSetting() {
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.animationStyle = android.R.style.Animation_Dialog
        this.setBackgroundDrawable(context.getResources().getDrawable(com.quavivik.ralnotor.personal.R.drawable.cc_personal_forbid_time_popup_corner))
    }

    private fun initPopupWindow(): GroupForbidTimePopupWindow {
        val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView =
                inflater.inflate(com.quavivik.ralnotor.personal.R.layout.cc_personal_forbid_time_popup_layout, null)
        val listView = contentView.findViewById<ListView>(com.quavivik.ralnotor.personal.R.id.lv_personal_forbid_time)
        //设置listview
        val adapter = GroupForbidTimeAdapter(context, mTimeStrings)
        listView.setAdapter(adapter)
        // Tapping the fourth row sends 0. Tapping the last row only dismisses the popup.
        listView.setOnItemClickListener { parent, view, position, id ->
            val time = mForbidTime[position]
            if (time != TIME_CANCEL) {
                onForbidTimeCallback.onForbidTime(time)
                dismiss()
            } else {
                dismiss()
            }
        }
        this.setContentView(contentView)
        return this
    }
}
