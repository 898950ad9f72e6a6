/*
 * Lists video cover choices in a RecyclerView. Each item is either an album entry or a frame
 * thumbnail loaded from a file path. The adapter tracks a single selected position, and only frame
 * items display the selection overlay. When a row is tapped, the adapter reports the row's
 * position and item through onItemClick. Selection changes only when the host calls
 * setSelectedPosition, which refreshes just the old row and the new row.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.VideoCoverSelectActivity

/**
 * 视频封面缩略图列表适配器
 */
class VideoCoverThumbnailAdapter(
    private val thumbnailList: List<VideoCoverSelectActivity.ThumbnailItem>,
    private val onItemClick: (Int, VideoCoverSelectActivity.ThumbnailItem) -> Unit
) : RecyclerView.Adapter<VideoCoverThumbnailAdapter.ThumbnailViewHolder>() {

    /**
     * -1 means nothing is selected.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ralnotor_app_item_video_cover_thumbnail, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = thumbnailList[position]
        // The position captured at bind time is what the click reports.
        holder.bind(item, position == selectedPosition) {
            onItemClick(position, item)
        }
    }

    override fun getItemCount(): Int = thumbnailList.size

    /**
     * 设置选中位置
     */
    fun setSelectedPosition(position: Int) {
        // Passing a negative value clears the selection, and then only the previously selected row
        // is refreshed.
        val oldPosition = selectedPosition
        selectedPosition = position
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition)
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        private val tvAlbum: TextView = itemView.findViewById(R.id.tv_album)
        private val vSelected: View = itemView.findViewById(R.id.v_selected)

        fun bind(
            item: VideoCoverSelectActivity.ThumbnailItem,
            isSelected: Boolean,
            onClick: () -> Unit
        ) {
            // Type 0 is an album entry: it shows a fixed add icon and never shows the selection
            // overlay, even at the selected position. Type 1 is a video frame.
            when (item.type) {
                // album entry
                0 -> {
                    ivThumbnail.setImageResource(R.drawable.flippin_app_add_image)
                    tvAlbum.visibility = View.GONE
                    vSelected.visibility = View.GONE
                }
                // video frame thumbnail
                1 -> {
                    tvAlbum.visibility = View.GONE
                    item.thumbnailPath?.let { path ->
                        ivThumbnail.displayImage(path)
                    }
                    // The overlay is turned back off when the row is not selected, which keeps
                    // recycled holders from showing a stale highlight.
                    vSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
                }
            }

            // The listener is set on every bind, so a recycled holder always calls the newest
            // callback.
            itemView.setOnClickListener { onClick() }
        }
    }
}
