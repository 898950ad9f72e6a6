/*
 * Shows local media as square, selectable thumbnails, optionally preceded by an album-entry cell
 * at adapter position 0 when onAlbumClick is given. While that entry exists, image indices and
 * adapter positions differ by one, and adapterPositionToImageIndex and setSelectedPosition convert
 * between them. selectedPosition holds an image index, or -1 for none, and the selection mark is
 * drawn at bind time. A click reports the image index through onItemClick, and the caller then
 * decides whether to call setSelectedPosition.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.luck.picture.lib.entity.LocalMedia

class ImageCoverSelectAdapter(
    private val imageList: List<LocalMedia>,
    private val itemSize: Int,
    private var selectedPosition: Int = -1,
    private val onItemClick: (Int, LocalMedia) -> Unit,
    private val onAlbumClick: (() -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ALBUM = 0
        private const val VIEW_TYPE_IMAGE = 1
    }

    /**
     * The album cell exists exactly when onAlbumClick is non-null, and the item count, view types
     * and index mapping all follow from this.
     */
    private val hasAlbumEntry: Boolean
        get() = onAlbumClick != null

    override fun getItemViewType(position: Int): Int {
        return if (hasAlbumEntry && position == 0) {
            VIEW_TYPE_ALBUM
        } else {
            VIEW_TYPE_IMAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ALBUM) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_image_cover_select_album, parent, false)
            // Width wraps, and height is the thumbnail size plus 4dp and 18dp. For example,
            // itemSize 200px at density 2 gives 200 + 8 + 36 = 244px.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                itemSize + DisplayUtil.dp2px(4f) + DisplayUtil.dp2px(18f)
            )
            AlbumViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_image_cover_select, parent, false)
            itemView.layoutParams = RecyclerView.LayoutParams(itemSize, itemSize)
            ImageCoverViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AlbumViewHolder -> holder.bind()
            is ImageCoverViewHolder -> {
                // With the album entry, adapter position 3 maps to image index 2.
                val imagePosition = adapterPositionToImageIndex(position)
                if (imagePosition in imageList.indices) {
                    holder.bind(imageList[imagePosition], imagePosition == selectedPosition)
                }
            }
        }
    }

    /**
     * For example, 5 images plus the album entry give 6 items.
     */
    override fun getItemCount(): Int = imageList.size + if (hasAlbumEntry) 1 else 0

    fun setSelectedPosition(position: Int) {
        // -1 clears the selection, and any other index outside the list is ignored.
        if (position != -1 && position !in imageList.indices) {
            return
        }
        val oldPosition = selectedPosition
        if (oldPosition == position) return
        selectedPosition = position
        // Converts image indices to adapter positions by adding one when the album cell occupies
        // slot 0, while -1 stays -1 and is not notified. With the album entry, moving the
        // selection from image 2 to image 0 refreshes adapter positions 3 and 1.
        val oldAdapterPosition = if (hasAlbumEntry && oldPosition >= 0) oldPosition + 1 else oldPosition
        val newAdapterPosition = if (hasAlbumEntry && selectedPosition >= 0) {
            selectedPosition + 1
        } else {
            selectedPosition
        }
        if (oldAdapterPosition >= 0) {
            notifyItemChanged(oldAdapterPosition)
        }
        if (newAdapterPosition >= 0) {
            notifyItemChanged(newAdapterPosition)
        }
    }

    private fun adapterPositionToImageIndex(adapterPosition: Int): Int {
        return if (hasAlbumEntry) adapterPosition - 1 else adapterPosition
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val btnAlbum: View = itemView.findViewById(R.id.btn_album)

        fun bind() {
            val clickListener = View.OnClickListener {
                onAlbumClick?.invoke()
            }
            btnAlbum.setOnClickListener(clickListener)
            itemView.setOnClickListener(clickListener)
        }
    }

    inner class ImageCoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
        private val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)

        fun bind(media: LocalMedia, isSelected: Boolean) {
            // realPath is preferred, and path is used when realPath is null or empty.
            val imagePath = if (media.realPath.isNullOrEmpty()) {
                media.path
            } else {
                media.realPath
            }
            ivImage.displayRoundImage(imagePath, DisplayUtil.dp2px(8f), R.drawable.ralnotor_app_placeholder_40)
            ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so the reported
                // index stays correct after items shift.
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val imagePosition = adapterPositionToImageIndex(adapterPosition)
                if (imagePosition !in imageList.indices) return@setOnClickListener
                onItemClick(imagePosition, media)
            }
        }
    }
}
