/*
 * A Tangram header cell whose whole content is one inflated layout resource. Binding never changes
 * it, because all three lifecycle callbacks are left empty.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class ContentListHeaderView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {


    init {
        // The layout is inflated with this LinearLayout as its root. Changing the header's
        // appearance therefore means editing the layout resource, not this class.
        View.inflate(context,  R.layout.discover_item_content_list_header, this)
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
