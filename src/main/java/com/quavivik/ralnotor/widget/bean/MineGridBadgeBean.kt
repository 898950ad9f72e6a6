/*
 * Grid entry tagged TYPE_GRID_BADGE that can hold a badge View. The companion factory builds a
 * small padded TextView badge from a Context and text, then wraps it with the grid fields in a new
 * bean, which callers read back through badgeView.
 */
package com.quavivik.ralnotor.widget.bean

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavivik.ralnotor.R
import com.quavivik.common.util.DisplayUtils

class MineGridBadgeBean(
        nameResId: Int = 0,
        iconId: Int = -1,
        name: String = "",
        desc: String = "",
        var badgeView: View? = null
) : MineGridBean(nameResId, iconId, name, desc, 0) {

    /**
     * The MineGridBean constructor runs first and sets TYPE_GRID, so this init replaces it; redDot
     * was passed as 0, keeping the red dot hidden.
     */
    init {
        type = BaseMineGridBean.TYPE_GRID_BADGE
    }

    companion object {
        fun createBadgeView(
                context: Context?,
                name: String = "",
                nameResId: Int = 0,
                iconId: Int = -1,
                desc: String = "",
                badgeText: String = ""
        ): MineGridBadgeBean {
            val padding = DisplayUtils.dp2px(4f);
            // No TextView can be built without a Context, so the bean gets a null badge.
            if (context == null) return MineGridBadgeBean(nameResId, iconId, name, desc, null)
            val badge = TextView(context)
            badge.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            badge.setTextColor(Color.parseColor("#FF3271"))
            badge.textSize = 11F
            badge.setPadding(padding, padding, padding, padding)
            badge.setBackgroundResource(R.drawable.bg_grid_badge)
            badge.visibility = View.VISIBLE
            // Empty text leaves the badge invisible but still taking layout space.
            if (badgeText.isEmpty()) {
                badge.visibility = View.INVISIBLE
            } else {
                badge.text = badgeText
            }

            return MineGridBadgeBean(nameResId, iconId, name, desc, badge)
        }
    }
}
