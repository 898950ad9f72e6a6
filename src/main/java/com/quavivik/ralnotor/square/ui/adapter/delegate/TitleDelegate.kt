/*
 * Renders title rows in the multi-type list. The delegate claims items whose itemType equals
 * TYPE_RALNOTOR_TITLE and inflates a layout wrapped in TitleHolder. On bind it casts the item to
 * TitleBean and styles the tv_title view: a title of "The End" gets a small grey style that is not
 * bold, and every other title gets a larger bold style.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_TITLE
import com.quavivik.ralnotor.square.remote.model.TitleBean
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.utils.DisplayUtil

class TitleDelegate @JvmOverloads constructor(
    context: Context,
    viewPool: RecyclerView.RecycledViewPool? = null
) : SquareNewBaseItemDelegate(context, viewPool) {

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_TITLE == item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_title, parent, false)
        return TitleHolder(view)
    }

    override fun onBindViewHolder(
        item: MutiTypeItem,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts rely on isForViewType having matched this item, so only TitleBean items with
        // TitleHolder holders reach this point.
        val vo = item as TitleBean
        val h = holder as TitleHolder
        val tvTitle = h.getView(R.id.tv_title) as TextView

        // Each branch sets color, size, padding and bold, so a recycled view styled by the other
        // branch keeps none of its old look.
        tvTitle.run {
            text = vo.title
            // Case is ignored, so "the end" or "THE END" also gets the closing-row style.
            if (vo.title.equals("The End", true)) {
                setTextColor(mContext.getColor(R.color.ralnotor_app_color_989CA3))
                textSize = 12f
                // Left and right padding are kept, and the dp values are converted to pixels for
                // the current screen density.
                setPadding(paddingLeft, DisplayUtil.dp2px(8f, mContext.resources), paddingRight, DisplayUtil.dp2px(16f, mContext.resources))
                paint.isFakeBoldText = false
            } else {
                setTextColor(mContext.getColor(R.color.ralnotor_app_color_2F3742))
                textSize = 16f
                val paddingTop = DisplayUtil.dp2px(16f, mContext.resources)
                val paddingBottom = DisplayUtil.dp2px(10f, mContext.resources)
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                paint.isFakeBoldText = true
            }
        }
    }
}
