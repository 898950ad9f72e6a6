/*
 * Shows a full-screen guide overlay by inflating a layout and adding it on top of the hosting
 * activity's content frame; this View subclass draws nothing itself. Construction does all the
 * setup: it finds the content container, inflates the layout, fills in the title, subtitle and
 * icon, and wires the button. show() attaches the overlay, and the button removes it and then
 * notifies the optional listener. Both steps check the overlay's parent first, so a second show()
 * while attached, or a removal while detached, does nothing.
 */
package com.quavivik.ralnotor.module.timetable.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.R

/**
 * @Description 邀请入群迁移提示
 */
class InviteGroupGuideView : View {
    /**
     * Despite its name, this holds the activity's android.R.id.content frame, the container the
     * overlay is added to and removed from.
     */
    private  lateinit var decorView: ViewGroup
    /**
     * The inflated overlay; whether its parent is null is the only record of whether the guide is
     * showing.
     */
    private lateinit var rootView: ViewGroup

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Throws ClassCastException if the view is created with a context that is not an Activity,
        // such as the application context.
        val activity = context as Activity

        decorView = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // attachToRoot is false, so the container only supplies layout parameters here and nothing
        // appears until show() adds the overlay.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_guide_group_join, decorView, false)
            as ViewGroup
        // Replaces whatever params the layout root had, so the overlay always fills the whole
        // content frame.
        rootView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val title = context!!.getString(R.string.timetable_invite_to_my_group_migrate)
        val subTitle = context!!.getString(R.string.timetable_find_invite_group_in_ralnotor)

        // Also sets a touch listener that consumes every event, so taps do not reach the screen
        // beneath the overlay.
        initSinglePage(title, subTitle, R.drawable.icon_pop_bg_request)
        //防止事件穿透到底部的容器
        rootView.setOnTouchListener { v, event -> true }
    }

    private fun initSinglePage(title: String, subTitle: String, resId: Int) {
        val titleView = rootView.findViewById<View>(R.id.title) as TextView
        val subTitleView = rootView.findViewById<View>(R.id.subTitle) as TextView
        val iconView = rootView.findViewById<View>(R.id.icon) as ImageView
        val btnKnow = rootView.findViewById<View>(R.id.btn_know) as TextView
        titleView.text = title
        subTitleView.text = subTitle
        iconView.setBackgroundResource(resId)
        // The overlay is removed before the listener runs, so the listener always sees the guide
        // already gone.
        btnKnow.setOnClickListener {
            this.dismiss()
            onDismissListener?.dismiss()
        }
    }

    /**
     * Optional; while it is null, the button only removes the overlay.
     */
    private var onDismissListener: OnDismissListener? = null
    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }

    interface OnDismissListener {
        fun dismiss()
    }

    private fun dismiss() {
        if (rootView.parent != null) {
            decorView.removeView(rootView)
        }
    }

    fun show() {
        if (rootView.parent == null) {
            decorView.addView(rootView)
        }
    }
}
