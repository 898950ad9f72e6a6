/*
 * A Tangram spacer cell: a LinearLayout with a minimum height and a background colour that each
 * cell may override. The colour set in init and the fallback in postBindView use the same
 * resource, so a reused view returns to it.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {


    init {
        setBackgroundColor(context.resources.getColor(R.color.discover_dir))
        // The minimum height comes from ScreenUtils.dp2px(24f); child content can still make the
        // view taller.
        minimumHeight = ScreenUtils.dp2px(context, 24f)

    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        // A cell "color" param replaces the default background and must be a packed ARGB int.
        // Without it, the default background is restored.
        if (null != cell && cell.hasParam("color")) {
            setBackgroundColor(cell.optIntParam("color"))
        } else {
            setBackgroundColor(context.resources.getColor(R.color.discover_dir))
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }


}
