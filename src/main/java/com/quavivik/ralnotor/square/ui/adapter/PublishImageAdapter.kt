/*
 * Drives the media grid of a publish screen: it shows each selected LocalMedia as a square tile.
 * While the list holds no video and fewer than nine entries, it also appends one extra add tile at
 * the end. getItemCount and getItemViewType both read hasVideo and the list size, so they must
 * agree on whether that trailing tile exists. Tiles never change mediaList themselves. Taps on a
 * tile, its delete icon or the add tile are only reported through the constructor callbacks, so
 * any change to the list must come from the caller, followed by a notify call.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.common.util.DisplayUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 发布图片适配器
 * 支持添加图片、删除图片等功能
 */
class PublishImageAdapter(
    var mediaList: List<LocalMedia>,
    private val onAddImageClick: () -> Unit,
    private val onImageClick: (Int) -> Unit,
    private val onDeleteClick: (Int) -> Unit,
    private val onVideoClick: (LocalMedia) -> Unit,
    private val getCoverPath: () -> String? = { null }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // MAX_IMAGE_COUNT only decides when the add tile is offered; the list itself is never trimmed
    // here.
    companion object {
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_ADD = 1
        private const val MAX_IMAGE_COUNT = 9
        private const val TAG = "PublishImageAdapter"
    }

    // Default tile edge; each holder gets a square LayoutParams of this size when it is created,
    // and is set to it again on every bind.
    private var itemSize = DisplayUtils.dp2px(76f)

    // Takes a tile edge in pixels and requests a full refresh only when the value changes;
    // onBindViewHolder then writes the new size onto every holder, including recycled ones created
    // with the old size.
    fun setItemSize(size: Int) {
        if (itemSize != size) {
            itemSize = size
            notifyDataSetChanged()
        }
    }

    // Both view types inflate the same item layout at the same square size; only the holder class
    // differs, and AddViewHolder.bind reshapes that layout into an add button.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ralnotor_app_item_publish_img, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(itemSize, itemSize)
                ImageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ralnotor_app_item_publish_img, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(itemSize, itemSize)
                AddViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Width and height are rewritten on each bind because a holder may have been created
        // before setItemSize changed itemSize.
        holder.itemView.layoutParams.width = itemSize
        holder.itemView.layoutParams.height = itemSize
        when (holder) {
            is ImageViewHolder -> {
                // Only image holders index into mediaList; the add holder sits at position
                // mediaList.size, which would be out of range.
                val media = mediaList[position]
                holder.bind(media, position)
            }
            is AddViewHolder -> {
                holder.bind()
            }
        }
    }

    // True as soon as any single entry is a video, and one video is enough to remove the add tile
    // entirely.
    private fun hasVideo(): Boolean {
        // getMimeType 返回 2 表示视频
        return mediaList.any {
            PictureMimeType.getMimeType(it.mimeType) == 2
        }
    }

    // Worked cases with no video: an empty list gives 1 (only the add tile), 3 images give 4, and
    // 9 images give 9 with no add tile. With a video present the count is just mediaList.size.
    override fun getItemCount(): Int {
        return if (hasVideo()) {
            mediaList.size
        } else {
            if (mediaList.size < MAX_IMAGE_COUNT) {
                if (mediaList.isEmpty()) 1 else mediaList.size + 1
            } else {
                mediaList.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (hasVideo()) {
            return VIEW_TYPE_IMAGE
        }
        // The add type is returned only for the slot right after the last media item, and only
        // while the list is under MAX_IMAGE_COUNT; e.g. with 3 items, position 3 is the add tile
        // and positions 0 to 2 are images.
        return if (mediaList.size >= MAX_IMAGE_COUNT || position != mediaList.size) {
            VIEW_TYPE_IMAGE
        } else {
            VIEW_TYPE_ADD
        }
    }

    // Views are looked up once per holder, and every property touched in bind is set again on each
    // bind, since the holder may be reused for a different item.
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPublish: ImageView = itemView.findViewById(R.id.iv_publish)
        private val ivDel: ImageView = itemView.findViewById(R.id.iv_del)
        private val rlModifyCover: RelativeLayout = itemView.findViewById(R.id.rl_modify_cover)
        private val tvVideoTime: TextView = itemView.findViewById(R.id.tv_video_time)

        fun bind(localMedia: LocalMedia, position: Int) {
            // 重置ImageView基本属性
            ivPublish.visibility = View.VISIBLE
            ivDel.visibility = View.VISIBLE
            ivPublish.scaleType = ImageView.ScaleType.CENTER_INSIDE
            ivPublish.setPadding(0, 0, 0, 0)
            
            // 处理图片显示
            if (PictureManager.isImage(mediaList)) {
                // 先清除旧的图片，避免显示缓存
                ivPublish.setImageDrawable(null)
                
                val imagePath = localMedia.path
                Log.d(TAG, "bind: position = $position, imagePath = $imagePath")
                
                // A null or empty path skips loading and shows the placeholder directly.
                if (!TextUtils.isEmpty(imagePath)) {
                    // 检查文件是否存在
                    val imageFile = File(imagePath)
                    Log.d(TAG, "bind: 文件是否存在 = ${imageFile.exists()}, 文件大小 = ${imageFile.length()}")
                    
                    // Existing files are loaded by Glide from the File object; otherwise the raw
                    // path string goes to displayRoundImage with the same 10dp corner radius and
                    // placeholder.
                    if (imageFile.exists()) {
                        // 使用文件的绝对路径作为 signature，确保每次文件变化都能刷新缓存
                        val signature = ObjectKey("${imageFile.absolutePath}_${imageFile.lastModified()}")
                        
                        // 使用 Glide 加载图片，确保每次都从文件重新加载，并禁用缓存
                        val options = RequestOptions()
                            .skipMemoryCache(true) // 禁用内存缓存，确保每次都从文件加载
                            .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存，确保每次都重新加载
                            .transform(RoundedCorners(DisplayUtil.dp2px(10f)))
                            .placeholder(R.drawable.ralnotor_app_placeholder_40)
                            .error(R.drawable.ralnotor_app_placeholder_40)
                            .signature(signature) // 使用文件签名作为缓存键
                        
                        Log.d(TAG, "bind: 使用 Glide 加载图片，路径 = ${imageFile.absolutePath}")
                        Glide.with(ivPublish.context)
                            .load(imageFile)
                            .apply(options)
                            .into(ivPublish)
                    } else {
                        // 文件不存在，尝试直接使用路径
                        Log.w(TAG, "bind: 文件不存在，使用 displayRoundImage 加载")
                        ivPublish.displayRoundImage(imagePath, DisplayUtil.dp2px(10f), R.drawable.ralnotor_app_placeholder_40)
                    }
                } else {
                    Log.w(TAG, "bind: imagePath 为空")
                    ivPublish.setImageResource(R.drawable.ralnotor_app_placeholder_40)
                }
            } else {
                // 视频处理
                if(!localMedia.customData.isNullOrBlank()){
                    // A non-blank customData hides the delete icon; the reset at the top of bind
                    // makes it visible again when the holder is reused for another item.
                    ivDel.visibility = View.GONE
                }
                // getCoverPath is consulted only when path is null; an empty path is not null, so
                // it falls to the else branch below.
                val imageUrl = localMedia.path ?: getCoverPath()
                if (!TextUtils.isEmpty(imageUrl)) {
                    ivPublish.displayRoundImage(imageUrl, DisplayUtil.dp2px(10f), R.drawable.ralnotor_app_placeholder_40)
                }else{
                    ivPublish.displayRoundImage(localMedia.path, DisplayUtil.dp2px(10f), R.drawable.ralnotor_app_placeholder_40)
                }
            }

            ivPublish.isClickable = true
            ivPublish.isFocusable = true
            // The position and item captured here are the ones from this bind. Videos are reported
            // as the LocalMedia itself through onVideoClick, and all other types as the position
            // through onImageClick.
            ivPublish.setOnClickListener {
                android.util.Log.d(TAG, "ivPublish onClick: position = $position, mimeType = ${localMedia.mimeType}, customData = ${localMedia.customData}")
                val mimeType = PictureMimeType.getMimeType(localMedia.mimeType)
                android.util.Log.d(TAG, "ivPublish onClick: 解析后的 mimeType = $mimeType, TYPE_VIDEO = 2")
                if (mimeType == 2) {
                    if (localMedia.customData.isNullOrBlank()) {
                        android.util.Log.d(TAG, "ivPublish onClick: 检测到视频类型，customData.isNullOrBlank() = true")
                    } else {
                        android.util.Log.d(TAG, "ivPublish onClick: 检测到视频类型，customData.isNullOrBlank() = false")
                    }
                    android.util.Log.d(TAG, "ivPublish onClick: 调用 onVideoClick")
                    onVideoClick(localMedia)
                } else {
                    android.util.Log.d(TAG, "ivPublish onClick: 非视频类型，调用 onImageClick")
                    onImageClick(position)
                }
            }

            // Deletion is only reported; removing the entry from the list and refreshing the
            // adapter happen outside this class.
            ivDel.setOnClickListener {
                onDeleteClick(position)
            }

            // 视频相关逻辑
            if (PictureMimeType.getMimeType(localMedia.mimeType) == 2) {
                rlModifyCover.visibility = View.GONE
                if (!localMedia.customData.isNullOrBlank()) {
                }
                // Formats duration in milliseconds as mm:ss, adding a leading zero to any part
                // below 10. For example, 125000 ms is 125 s, which gives 2 minutes and 5 seconds,
                // so "02:05"; 754000 ms gives "12:34". Minutes are not wrapped into hours, so
                // 3700000 ms gives "61:40".
                val s = if (localMedia.duration / 1000 % 60 >= 10) {
                    if (localMedia.duration / 1000 / 60 >= 10) {
                        "${localMedia.duration / 1000 / 60}:${localMedia.duration / 1000 % 60}"
                    } else {
                        "0${localMedia.duration / 1000 / 60}:${localMedia.duration / 1000 % 60}"
                    }
                } else {
                    if (localMedia.duration / 1000 / 60 >= 10) {
                        "${localMedia.duration / 1000 / 60}:0${localMedia.duration / 1000 % 60}"
                    } else {
                        "0${localMedia.duration / 1000 / 60}:0${localMedia.duration / 1000 % 60}"
                    }
                }
                tvVideoTime.text = s
                // A zero duration hides the label even though its text was just set to "00:00".
                tvVideoTime.visibility = if (localMedia.duration == 0L) View.GONE else View.VISIBLE
            } else {
                // Cover editing stays hidden for both videos and images in this holder; non-video
                // tiles also hide the duration label.
                rlModifyCover.visibility = View.GONE
                tvVideoTime.visibility = View.GONE
            }
        }
    }

    // Reuses the media item layout as the add button: the delete icon is hidden and the image view
    // is stretched with FIT_XY around the add drawable.
    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPublish: ImageView = itemView.findViewById(R.id.iv_publish)
        private val ivDel: ImageView = itemView.findViewById(R.id.iv_del)

        fun bind() {
            ivDel.visibility = View.GONE
            ivPublish.visibility = View.VISIBLE
            ivPublish.scaleType = ImageView.ScaleType.FIT_XY
            ivPublish.setPadding(0, 0, 0, 0)
            ivPublish.setImageResource(R.drawable.cc_square_add_image)

            ivPublish.setOnClickListener {
                onAddImageClick()
            }
        }
    }
}
