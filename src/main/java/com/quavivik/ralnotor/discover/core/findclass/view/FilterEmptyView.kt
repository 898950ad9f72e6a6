/*
 * Shows a fixed empty-result layout as a Tangram cell view, inflated once and centred. Its
 * lifecycle callbacks do nothing, so binding a cell never changes what it shows.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class FilterEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    /**
     * Inflates the layout into this LinearLayout itself, so its children are laid out in a centred
     * horizontal row.
     */
    init {
        inflate(context, R.layout.discover_filter_empty, this)
        orientation = LinearLayout.HORIZONTAL;
        gravity = Gravity.CENTER;
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
