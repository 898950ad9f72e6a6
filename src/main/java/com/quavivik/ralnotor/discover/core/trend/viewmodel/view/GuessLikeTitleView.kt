/*
 * Shows a fixed title row in a Tangram list: the layout is inflated once in the constructor and
 * laid out horizontally and centered, and all three lifecycle callbacks are empty, so the row
 * looks the same for every cell bound to it.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class GuessLikeTitleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    init {
        inflate(context, R.layout.discover_guess_like_title_layout, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun postBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
