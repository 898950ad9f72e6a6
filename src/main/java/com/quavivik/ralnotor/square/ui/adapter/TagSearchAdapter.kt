/*
 * Shows tag search results in a RecyclerView, one row per TagInfo, each with the topic name. Rows
 * for new topics show an add button, and the count is hidden. Other rows show the dynamic count,
 * and the add button is hidden. Taps go out through two optional callbacks that the host assigns
 * after it constructs the adapter.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TagInfo

class TagSearchAdapter(val tagList: ArrayList<TagInfo>) :
    RecyclerView.Adapter<TagSearchAdapter.TagSearchViewHolder>() {
    /**
     * Called when a row's name is tapped. If it is left null, taps do nothing.
     */
    var tagSelectCallBack: ((tagInfo: TagInfo) -> Unit)? = null
    /**
     * Called only from the add button, which is shown only for new topics.
     */
    var tagNewAddCallBack: ((tagInfo: TagInfo) -> Unit)? = null

    inner class TagSearchViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_tag_name: TextView = itemView.findViewById(R.id.tv_tag_name)
        val tv_tag_count: TextView = itemView.findViewById(R.id.tv_tag_count)
        val tv_tag_add: TextView = itemView.findViewById(R.id.tv_tag_add)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagSearchViewHolder {
        return TagSearchViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_tag, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tagList.size
    }

    override fun onBindViewHolder(holder: TagSearchViewHolder, position: Int) {
        val info = tagList[position]

        holder.tv_tag_name.text = holder.tv_tag_name.context.getString(
            R.string.ralnotor_app_search_topic_name, info.topic
        )

        holder.tv_tag_name.setOnClickListener {
            tagSelectCallBack?.invoke(info)
        }

        // The early return skips the count branch, so a new-topic row never shows a count.
        if (info.isNewTopic) {
            holder.tv_tag_add.visibility = View.VISIBLE
            holder.tv_tag_add.setOnClickListener {
                tagNewAddCallBack?.invoke(info)
            }
            holder.tv_tag_count.visibility = View.GONE
            return
        }

        // Holders are recycled, so the listener bound for a new-topic row is removed here.
        // Otherwise it would still fire on an existing-topic row.
        holder.tv_tag_add.visibility = View.GONE
        holder.tv_tag_add.setOnClickListener(null)


        holder.tv_tag_count.visibility = View.VISIBLE
        // A null dynamicCount is shown as 0.
        holder.tv_tag_count.text =
            holder.tv_tag_count.context.getString(
                R.string.ralnotor_app_search_topic_count,
                info.dynamicCount ?: 0
            )
    }
}
