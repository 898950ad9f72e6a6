/*
 * Shows advert entries in the square feed. It claims items whose itemType is SQUARE_TYPE_ADVERT,
 * inflates square_item_advert into a holder that reuses SquareCommonHolder's binding, and on each
 * bind sets a click listener that first sends a click event and then reports trace data.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder

class SquareAdvertDelegate @JvmOverloads constructor(
    context: Context,
    var interestTagId: Int,
    viewPool: RecyclerView.RecycledViewPool? = null
) : SquareBaseItemDelegate(
    context, viewPool
) {
    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.itemType == SquareItemVo.SQUARE_TYPE_ADVERT
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.square_item_advert, parent, false)
        return SquareAdHolder(view)
    }

    override fun onBindViewHolder(
        items: SquareItemVo,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val ladHolder = holder as SquareAdHolder
        ladHolder.bindCommonData(items)
        // The listener captures the position and item from this bind, but it reads interestTagId
        // when the click happens, so later changes to that var are picked up; the user id is 0
        // whenever userInfo is null.
        ladHolder.itemV.setOnClickListener { v: View? ->
            ladHolder.BIForItemClick(
                position,
                items.itemId,
                "advertisment",
                interestTagId,
                if (items.userInfo == null) 0 else items.userInfo!!.userId
            )
            ladHolder.reportTraceData(items)
        }
    }

    private inner class SquareAdHolder(itemV: View) : SquareCommonHolder(itemV)
}
