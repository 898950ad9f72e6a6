/*
 * A plain white Tangram cell view that only reserves vertical space. Its look is fixed at
 * construction, and none of the Tangram lifecycle callbacks read the cell, so every bound cell
 * renders the same.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerIconFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {


    init {
        setBackgroundColor(Color.WHITE)
        // The minimum height comes from ScreenUtils.dp2px(12f); child content can still make the
        // view taller.
        minimumHeight = ScreenUtils.dp2px(context, 12f)
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
