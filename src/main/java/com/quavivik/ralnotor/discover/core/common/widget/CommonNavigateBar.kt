/*
 * A RelativeLayout that inflates the bar layout into itself, keeps its title and back views, and
 * passes back-arrow taps to an optional callback. The click listener reads the callback on each
 * tap, so it can be set or replaced at any time. If no callback is set, taps do nothing.
 */
package com.quavivik.ralnotor.discover.core.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R

/**
 * 通用的返回 bar，只包含返回箭头和标题
 */
class CommonNavigateBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var callback: CommonNavigateBarCallback? = null
        /**
         * The renamed JVM setter avoids a clash with the explicit setCallback method below.
         */
        @JvmName("setCallbackProperty") set

    fun setCallback(callback: CommonNavigateBarCallback?) {
        this.callback = callback
    }

    private var titleView: TextView

    private var backView: ImageView

    init {
        inflate(context, R.layout.discover_view_common_navigate_bar, this)
        titleView = findViewById(R.id.tv_title)
        backView = findViewById(R.id.iv_back)
        backView.setOnClickListener {
            callback?.onBackClick(it)
        }
    }

    fun setBarTitle(title: CharSequence?) {
        titleView.text = title
    }

    interface CommonNavigateBarCallback {
        fun onBackClick(view: View)
    }
}
