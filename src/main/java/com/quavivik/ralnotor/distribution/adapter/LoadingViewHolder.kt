/*
 * Holds the row shown while more items load, exposing its bottom loading image.
 */
package com.quavivik.ralnotor.distribution.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.distribution.R

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws at construction if this id is missing or not an ImageView.
     */
    val ivBottomLoading = itemView.findViewById<View>(R.id.promote_bottom_loading) as ImageView
}
