/*
 * Binds a list of image URLs into rounded-corner image cells and switches between two modes. When
 * width and height are both set above zero, each cell is forced to that exact size, and Glide
 * decodes at that size with a crop or fit transform. Otherwise the view wraps its content, and
 * displayRoundImage only rounds the corners. imageInfoList is read at the same position as
 * imageList and supplies the pixel sizes that choose cropping or fitting. width, height and
 * maxRatio are read at bind time, so they must be set before items bind.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.utils.DisplayUtil

// 动态帖子-图片适配器
// Dynamic post image adapter
class ImageAdapter @JvmOverloads constructor(
    @JvmField var imageList: ArrayList<String>,
    @JvmField var imageInfoList: List<Image>? = null,
    @JvmField var cornerPx: Int = DisplayUtil.dp2px(12f)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Target cell size in pixels. Fixed-size mode applies only when both are greater than zero, so
     * leaving either at 0 selects the wrap-content path.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * Height-to-width threshold for a long image. With the default 4/3, a 300x500 image (ratio
     * 1.67) is long and cropped, while a 300x400 image (1.33) is fitted.
     */
    private var maxRatio: Float = 4f / 3f

    fun setMaxRatio(ratio: Float) {
        maxRatio = ratio
    }

    var onImageClickListener: (() -> Unit)? = null

    /**
     * Wraps the Runnable in a lambda so the click handler has a single field to check.
     */
    fun setOnImageClickListener(listener: Runnable) {
        this.onImageClickListener = { listener.run() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_fragment_corner_image, parent, false)
        // init() must run here because ivImage is lateinit and is first assigned inside it.
        return ImageViewHolder(itemView).apply {
            init()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            if (width > 0 && height > 0) {
                // 九宫格等场景：需要让“外层容器 + ImageView”真正变成指定尺寸，否则 override() 不生效
                // Nine-grid: make both the container and ImageView truly fixed-sized so Glide override() takes effect
                holder.itemView.layoutParams =
                    (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
                        this.width = this@ImageAdapter.width
                        this.height = this@ImageAdapter.height
                    } ?: RecyclerView.LayoutParams(width, height)
                holder.ivImage.layoutParams =
                    (holder.ivImage.layoutParams as? ViewGroup.LayoutParams)?.apply {
                        this.width = this@ImageAdapter.width
                        this.height = this@ImageAdapter.height
                    } ?: ViewGroup.LayoutParams(width, height)
                holder.ivImage.maxWidth = width
                holder.ivImage.maxHeight = height
                // Holders are recycled, so each branch resets maxWidth, maxHeight,
                // adjustViewBounds and background that the other branch may have changed.
                holder.ivImage.adjustViewBounds = false
                holder.ivImage.setBackgroundColor(Color.TRANSPARENT)
            } else {
                // 不限制最大尺寸，由 adjustViewBounds 按内容缩放，不裁剪
                // No max size limit; adjustViewBounds scales the view to its content without cropping.
                holder.ivImage.maxWidth = Integer.MAX_VALUE
                holder.ivImage.maxHeight = Integer.MAX_VALUE
                holder.ivImage.adjustViewBounds = true
                holder.ivImage.setBackgroundColor(Color.TRANSPARENT)
                holder.ivImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // getOrNull returns null when the info list is absent or shorter than imageList, which
            // falls through to FIT_CENTER.
            val info = imageInfoList?.getOrNull(position)
            // Zero or negative sizes count as missing, so the ratio below never divides by zero.
            val hasValidInfo = info != null && info.width > 0 && info.height > 0
            val isLongImage = if (hasValidInfo) {
                // 长图：高度 / 宽度 > 宽图图片最大宽高比；宽图：高度 / 宽度 <= 宽图图片最大宽高比
                // Long image: height / width > maxRatio; wide image: height / width <= maxRatio
                info!!.height.toDouble() / info.width.toDouble() > maxRatio
            } else {
                false
            }
            if (hasValidInfo) {
                // 长图使用CENTER_CROP进行裁剪，宽图使用FIT_CENTER适应
                // Use CENTER_CROP for long images, FIT_CENTER for wide images
                holder.ivImage.scaleType = if (isLongImage) {
                    ImageView.ScaleType.CENTER_CROP
                } else {
                    ImageView.ScaleType.FIT_CENTER
                }
            } else {
                // 没有宽高信息时，使用FIT_CENTER适应原始比例
                // When image size info is unavailable, use FIT_CENTER to preserve original aspect ratio
                holder.ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val url = imageList[position]
            // In fixed-size mode the crop or fit choice is repeated as a Glide transform.
            // RoundedCorners then applies to the decoded bitmap at the final size, so the view
            // does not scale the corners afterwards.
            if (width > 0 && height > 0) {
                Glide.with(holder.ivImage.context)
                    .load(url)
                    // 关键：禁止 Glide decode 到 View bounds，必须按显式尺寸解码
                    // Critical: avoid decoding to View bounds.
                    .override(width, height)
                    .apply(
                        RequestOptions()
                            // 长图裁剪，宽图适应
                            // Transform: centerCrop or fitCenter based on image size, with rounded corners
                            .transform(
                                if (isLongImage) CenterCrop() else FitCenter(),
                                RoundedCorners(cornerPx)
                            )
                            .placeholder(RequestOptionsConfig.res_Placeholder_Common)
                            .error(RequestOptionsConfig.res_Placeholder_Common)
                    )
                    .into(holder.ivImage)
            } else {
                // 未指定尺寸：不转换比例，仅做圆角处理
                holder.ivImage.displayRoundImage(
                    url,
                    cornerPx,
                    RequestOptionsConfig.res_Placeholder_Common,
                    RequestOptionsConfig.res_Placeholder_Common
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // The count comes from imageList alone, and imageInfoList need not match its length.
        return imageList.size
    }

    private inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        lateinit var ivImage: ImageView

        fun init() {
            ivImage = itemView.findViewById(R.id.iv_src)
            ivImage.setOnClickListener {
                onImageClickListener?.invoke()
                    ?: run {
                        // bindingAdapterPosition is -1 while the item is being removed or has not
                        // been laid out, hence the >= 0 check.
                        val position = bindingAdapterPosition
                        if (position >= 0 && imageList.isNotEmpty()) {
                            // 没有设置点击监听时，打开图片预览
                            // Without a click listener, open the photo viewer
                            val service =
                                BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
                            // When no bridge service is registered, the click does nothing. The
                            // viewer receives the tapped URL plus the whole list.
                            service?.gotoPhotoViewActivity(
                                it.context, imageList[position], imageList, false
                            )
                        }
                    }
            }
        }
    }
}
