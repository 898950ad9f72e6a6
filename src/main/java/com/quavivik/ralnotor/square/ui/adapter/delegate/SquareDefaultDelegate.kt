/*
 * Renders default-type feed items by reusing the program voice layout and binding only the shared
 * common data. Unlike the other delegates, a click opens the card's link exactly as given, with no
 * trace parameters appended. It also sends no click log or trace report.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder

class SquareDefaultDelegate @JvmOverloads constructor(var context: Context, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.itemType == SquareItemVo.SQUARE_TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.square_item_program_voice, parent, false)
        return SquareAdHolder(itemV)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        holder as SquareAdHolder
        holder.bindCommonData(items)
        holder.itemView.setOnClickListener {
            items.cardInfo?.let {
                // If cardInfo is null, the click does nothing.
                CCSchemeSDK.getInstance().processLink(context, it.link, true, false)
            }
        }
    }

    /**
     * The holder adds no views of its own and relies entirely on the common holder's fields.
     */
    private inner class SquareAdHolder(itemV: View) : SquareCommonHolder(itemV)
}
