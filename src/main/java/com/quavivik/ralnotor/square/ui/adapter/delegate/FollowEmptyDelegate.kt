/*
 * Supplies the placeholder row for items typed TYPE_RALNOTOR_FOLLOW_EMPTY. It matches that type,
 * inflates the empty-follow layout into a FollowEmpty holder and binds nothing, so every such row
 * looks the same.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_FOLLOW_EMPTY
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

class FollowEmptyDelegate @JvmOverloads constructor(context: Context,
                          viewPool: RecyclerView.RecycledViewPool? = null) : SquareNewBaseItemDelegate(context, viewPool) {
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_FOLLOW_EMPTY== item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // attachToRoot is false so RecyclerView adds the view itself while parent still supplies
        // the layout params.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_follow_empty, parent, false)

        return FollowEmpty(itemView)

    }

    /**
     * Left empty, so item, position and payloads have no effect on the row.
     */
    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: ViewHolder, payloads: MutableList<Any>) {

    }
}
