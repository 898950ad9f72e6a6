/*
 * Draws a fixed footer strip for a four-icon card, with a card background and a minimum height of
 * 12dp. All of its setup happens in the constructor, and its Tangram lifecycle hooks ignore the
 * cell.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * func:趋势页-四宫格类型-底部
 */
class FourIconFooterView : LinearLayout, ITangramViewLifeCycle{

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        setBackgroundResource(R.drawable.discover_four_card_item_bg)
        // The 12dp minimum keeps the footer visible even though it has no children.
        minimumHeight = ScreenUtils.dp2px(context, 12f)
    }

    override fun postBindView(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

}
