/*
 * Inflates view_hjbanner into itself and sends taps on the title, the close icon or the banner
 * itself to one closeClick lambda, which receives the tapped view.
 */
package com.quavivik.hsview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import common.ViewFinder

open class HJBanner constructor(context: Context?, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Defaults to a no-op. Each click reads the current value, so it can be replaced at any time.
     */
    var closeClick: (View?) -> Unit = {}
    private var titleView: TextView? = null
    private var closeView: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hjbanner, this, true)
        // Casting with as TextView? throws ClassCastException if the found view is not a TextView.
        titleView = ViewFinder.find(this, R.id.view_hjbanner_title) as TextView?
        closeView = ViewFinder.find(this, R.id.view_hjbanner_close) as ImageView?

        titleView?.setOnClickListener {
            closeClick.invoke(it)
        }
        closeView?.setOnClickListener {
            closeClick.invoke(it)
        }
        setOnClickListener {
            closeClick.invoke(it)
        }
    }

    fun setTitleText(txt: String?) {
        // Passing null clears the title.
        titleView?.text = txt
    }
}
