/*
 * This trailer variant shows its action button from construction. It also overrides the count hook
 * with an empty body, so the partake-number text is never set by reservation redraws.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.json.JSONObject

class ListItemContentProgramTrailerInnerLasted @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ListItemContentProgramTrailer(context, attrs, defStyleAttr) {

    init {
        mActionTextView.visibility = View.VISIBLE
    }

    /**
     * 不显示预约人数
     */
    override fun showReserveInfoView(data: JSONObject?) {}
}
