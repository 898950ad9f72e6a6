/*
 * Shows one image, lets the user place predefined stickers on it, and returns the path of a
 * flattened JPEG to the activity that launched it. onCreate binds the views, decodes the image
 * named in the launch intent into an upright, mutable bitmap kept in currentBitmap, wires the back
 * and complete buttons, and fills a horizontal sticker strip. Tapping a strip item turns its
 * drawable into a bitmap on a worker thread, then hands it to the sticker container on the UI
 * thread. Tapping complete reads the view sizes, composes the stickers onto currentBitmap on a
 * worker thread, writes the result to the external cache directory and finishes with that path. It
 * finishes with the original path instead when there is no base bitmap or saving throws.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.widget.StickerContainerView
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.common.storage.HJStorageHelper

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 图片贴纸页面
 *
 * 功能：
 * 1. 显示图片预览
 * 2. 选择贴纸到图片上
 * 3. 完成后返回编辑后的图片路径
 *
 * 使用方式：
 * ImageStickerActivity.start(activity, imagePath)
 */
class ImageStickerActivity : AbstractActivity() {

    /**
     * Sticker kinds. NONE makes applySticker clear every placed sticker instead of adding one.
     * Every other value only labels the added sticker in log output.
     */
    enum class StickerType {
        NONE,      // 原图或不贴纸
        HEART,     // 爱心
        STAR,      // 星星
        SMILE,     // 笑脸
        THUMBS_UP, // 点赞
        FIRE,      // 火焰
        MUSIC,     // 音乐
        CROWN,     // 皇冠
        DIAMOND    // 钻石
    }

    /**
     * One entry in the strip. name and iconResId are shown in the list cell, and stickerResId is
     * the drawable placed on the image. In the list built by initStickerList, both ids point to
     * the same drawable.
     */
    data class ImageSticker(
        val name: String,
        val iconResId: Int,
        val stickerResId: Int,
        val type: StickerType
    )

    // Views
    private lateinit var ivBack: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var ivStickerPreview: ImageView
    /**
     * Holds the placed stickers; at save time composeStickers is called on it to draw them onto
     * the base bitmap.
     */
    private lateinit var stickerContainer: StickerContainerView
    private lateinit var rvStickerList: RecyclerView

    // 数据
    private var originalImagePath: String? = null
    /**
     * Stays null when the path is missing, the file doesn't exist or decoding fails. Saving then
     * skips composition and returns the original path.
     */
    private var currentBitmap: Bitmap? = null  // 基础图片（已做 EXIF 旋正）
    private var stickerAdapter: StickerAdapter? = null
    /**
     * Set when a save starts and cleared when it finishes, fails or schedules a retry. Both the
     * complete button and saveEditedImage check it.
     */
    private var isSaving: Boolean = false  // 防重复点击标志

    companion object {
        private const val TAG = "ImageStickerActivity"
        private const val KEY_IMAGE_PATH = "image_path"
        /**
         * Result extra read by the caller. It holds the composed file's path, or the original path
         * when nothing was composed.
         */
        const val KEY_EDITED_IMAGE_PATH = "edited_image_path"
        /**
         * Passed to startActivityForResult as the request code. Each setResult call in this class
         * uses RESULT_OK.
         */
        const val RESULT_CODE_EDITED = 1004

        /**
         * 启动图片贴纸页面
         *
         * @param activity 宿主 Activity
         * @param imagePath 原始图片路径
         */
        fun start(activity: Activity, imagePath: String) {
            val intent = Intent(activity, ImageStickerActivity::class.java).apply {
                putExtra(KEY_IMAGE_PATH, imagePath)
            }
            activity.startActivityForResult(intent, RESULT_CODE_EDITED)
        }
    }

    override fun isConfigPadding(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏深色模式
        StatusBarUtils.setStatusBarDarkMode(this, 3)

        setContentView(R.layout.ralnotor_app_activity_image_sticker)

        // initView must run first. The other three steps read lateinit views, and reading one
        // before it is assigned throws UninitializedPropertyAccessException.
        initView()
        initData()
        initListener()
        initStickerList()
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvComplete = findViewById(R.id.tv_complete)
        ivStickerPreview = findViewById(R.id.iv_sticker_preview)
        stickerContainer = findViewById(R.id.sticker_container)
        rvStickerList = findViewById(R.id.rv_sticker_list)
    }

    private fun initData() {
        originalImagePath = intent.getStringExtra(KEY_IMAGE_PATH)

        Log.d(TAG, "initData: originalImagePath = $originalImagePath")

        // 加载图片预览
        originalImagePath?.let {
            val file = File(it)
            Log.d(TAG, "initData: file.exists() = ${file.exists()}, file.length() = ${file.length()}")

            if (file.exists()) {
                // 1. 先解码原始位图
                val decodedBitmap = BitmapFactory.decodeFile(it)
                Log.d(TAG, "initData: decodedBitmap = $decodedBitmap, width = ${decodedBitmap?.width}, height = ${decodedBitmap?.height}")

                // 2. 根据 EXIF 方向信息做旋正
                val orientedBitmap = decodedBitmap?.let { bmp ->
                    applyExifOrientation(it, bmp)
                }

                // 3. 转换为可编辑(mutable)位图，作为基础底图
                currentBitmap = orientedBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                Log.d(TAG, "initData: currentBitmap (oriented) = $currentBitmap, width = ${currentBitmap?.width}, height = ${currentBitmap?.height}")

                // 4. 优先使用本地加载好的位图显示
                if (currentBitmap != null) {
                    ivStickerPreview.setImageBitmap(currentBitmap)
                } else {
                    // 兜底：本地解码失败时用 Glide 加载
                    Glide.with(this)
                        .load(it)
                        .into(ivStickerPreview)
                }
            }
        }
    }

    /**
     * 根据 EXIF 的 Orientation 信息对图片进行旋正
     */
    private fun applyExifOrientation(path: String, source: Bitmap): Bitmap {
        // Maps the EXIF orientation tag to a matrix. A missing tag reads as ORIENTATION_NORMAL and
        // falls into the else branch, so the matrix stays identity.
        return try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    // The mirror flips x about the origin; createBitmap then shifts the
                    // transformed bounds back to start at zero, so no explicit translate is
                    // needed.
                    matrix.preScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.preScale(1f, -1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    // preScale runs before the rotation, so each pixel is mirrored horizontally
                    // first and then rotated 270°.
                    matrix.postRotate(270f)
                    matrix.preScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    // The same mirror-then-rotate order as the transpose case, but with a 90°
                    // rotation.
                    matrix.postRotate(90f)
                    matrix.preScale(-1f, 1f)
                }
                else -> {
                    // 默认不旋转
                }
            }

            // Identity covers NORMAL, UNDEFINED and any unlisted value. In that case the caller
            // gets back the very bitmap it passed in.
            if (matrix.isIdentity) {
                source
            } else {
                // Example: a 4000x3000 photo tagged ROTATE_90 comes out as 3000x4000. The final
                // true turns on bilinear filtering while resampling.
                val rotated = Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.width,
                    source.height,
                    matrix,
                    true
                )
                // The source is recycled only when a distinct bitmap was made. After a rotation,
                // the caller must use only the returned bitmap.
                if (rotated != source && !source.isRecycled) {
                    source.recycle()
                }
                rotated
            }
        } catch (e: Exception) {
            // Any exception, such as an unreadable EXIF block, leaves the image unrotated rather
            // than failing the load.
            Log.w(TAG, "applyExifOrientation: 读取 EXIF 失败，使用原图", e)
            source
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            if (isFastClick(it)) return@setOnClickListener
            finish()
        }

        tvComplete.setOnClickListener {
            if (isFastClick(it)) return@setOnClickListener
            // Debouncing alone can't stop a second tap while a save is still composing or writing;
            // isSaving covers that longer window.
            if (isSaving) return@setOnClickListener
            saveEditedImage()
        }
    }

    /**
     * 同一视图 500ms 内重复点击时返回 true，并记录本次点击时间
     */
    private fun isFastClick(view: View): Boolean {
        // Keyed by the view's toString, so each view keeps its own last-click time in the shared
        // DebounceUtil store.
        val key = view.toString()
        val lastClickTime = DebounceUtil.debounce[key]
        val fastClick = lastClickTime != null && System.currentTimeMillis() - lastClickTime <= 500L
        // The time is recorded even for rejected clicks, so steady tapping stays rejected. Clicks
        // at 0, 300 and 900 ms give false, true and false, since 300 ≤ 500 and 900 − 300 = 600 >
        // 500.
        DebounceUtil.debounce[key] = System.currentTimeMillis()
        return fastClick
    }

    private fun initStickerList() {
        // 预定义贴纸列表（使用项目中已有的贴纸图片）
        val stickers = listOf(
            ImageSticker("爱心", R.drawable.sticker_heart, R.drawable.sticker_heart, StickerType.HEART),
            ImageSticker("星星", R.drawable.sticker_star, R.drawable.sticker_star, StickerType.STAR),
            ImageSticker("笑脸", R.drawable.sticker_smile, R.drawable.sticker_smile, StickerType.SMILE),
            ImageSticker("点赞", R.drawable.sticker_thumbs_up, R.drawable.sticker_thumbs_up, StickerType.THUMBS_UP),
            ImageSticker("火焰", R.drawable.sticker_fire, R.drawable.sticker_fire, StickerType.FIRE),
            ImageSticker("音乐", R.drawable.sticker_music, R.drawable.sticker_music, StickerType.MUSIC),
            ImageSticker("皇冠", R.drawable.sticker_crown, R.drawable.sticker_crown, StickerType.CROWN),
            ImageSticker("钻石", R.drawable.sticker_diamond, R.drawable.sticker_diamond, StickerType.DIAMOND)
        )

        // Horizontal, not reversed, so the strip scrolls sideways in list order.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvStickerList.layoutManager = layoutManager

        stickerAdapter = StickerAdapter(stickers) { sticker ->
            // 点击贴纸，添加到贴纸容器
            applySticker(sticker)
        }
        rvStickerList.adapter = stickerAdapter
    }

    /**
     * 应用贴纸到图片
     */
    private fun applySticker(sticker: ImageSticker) {
        // 原图模式，清除所有贴纸
        if (sticker.type == StickerType.NONE) {
            // By this point the adapter has already moved the highlight to the tapped cell.
            stickerContainer.clearAllStickers()
            return
        }

        // 在后台线程加载贴纸图片
        Thread {
            // Drawable loading runs off the main thread. Any exception is logged and the tap adds
            // nothing.
            try {
                // 将贴纸资源转换为Bitmap
                val drawable = resources.getDrawable(sticker.stickerResId, theme)
                val bitmap = drawableToBitmap(drawable)

                // Views may only change on the UI thread, so the container is updated here.
                // addSticker is called once per tap, and earlier stickers are not removed first.
                runOnUiThread {
                    if (bitmap != null) {
                        stickerContainer.addSticker(bitmap)
                        Log.d(TAG, "applySticker: 贴纸已添加，type = ${sticker.type}")
                    } else {
                        Log.e(TAG, "applySticker: 贴纸加载失败，type = ${sticker.type}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "applySticker: 处理贴纸失败", e)
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * 将Drawable转换为Bitmap
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        return try {
            // A BitmapDrawable already wraps a bitmap, so it is returned directly without drawing.
            if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                // Vector or colour drawables can report an intrinsic size of -1, and createBitmap
                // rejects sizes below 1. With -1 x -1, this makes a 1x1 bitmap.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth.coerceAtLeast(1),
                    drawable.intrinsicHeight.coerceAtLeast(1),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // Bounds match the canvas so the drawable fills the whole bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
        } catch (e: Exception) {
            Log.e(TAG, "drawableToBitmap: 转换失败", e)
            null
        }
    }

    /**
     * 保存编辑后的图片（异步处理）
     */
    private fun saveEditedImage() {
        Log.d(TAG, "saveEditedImage: isSaving = $isSaving")

        // Checked again here because the retry path calls this method directly, bypassing the
        // click handler.
        if (isSaving) {
            Log.w(TAG, "saveEditedImage: 正在保存中，忽略重复请求")
            return
        }

        isSaving = true

        // Captured once; the worker thread composes from this reference even if the field changes
        // later.
        val baseBitmap = currentBitmap
        if (baseBitmap != null) {
            Log.d(TAG, "saveEditedImage: 开始保存图片，baseBitmap.width = ${baseBitmap.width}, baseBitmap.height = ${baseBitmap.height}")

            // 在视图消息队列中读取尺寸
            ivStickerPreview.post {
                val containerWidth = stickerContainer.width
                val containerHeight = stickerContainer.height
                val displayedWidth = ivStickerPreview.width
                val displayedHeight = ivStickerPreview.height

                Log.d(TAG, "saveEditedImage: 容器尺寸 = ${containerWidth}x${containerHeight}, ImageView尺寸 = ${displayedWidth}x${displayedHeight}, 贴纸数量 = ${stickerContainer.getAllStickers().size}")

                // Any zero or negative size means layout hasn't happened yet.
                if (containerWidth <= 0 || containerHeight <= 0 || displayedWidth <= 0 || displayedHeight <= 0) {
                    Log.w(TAG, "saveEditedImage: 尺寸无效，延迟重试")
                    ivStickerPreview.postDelayed({
                        saveEditedImage()
                    }, 100)
                    // Cleared so the scheduled call passes the guard at the top. Retries repeat
                    // every 100 ms until all four sizes are positive.
                    isSaving = false
                    return@post
                }

                // 在后台线程处理
                Thread {
                    try {
                        val stickersCount = stickerContainer.getAllStickers().size
                        Log.d(TAG, "saveEditedImage: 准备合成，贴纸数量 = $stickersCount")

                        // 合成贴纸到图片
                        val composedBitmap = stickerContainer.composeStickers(
                            baseBitmap,
                            containerWidth,
                            containerHeight,
                            displayedWidth,
                            displayedHeight
                        )

                        Log.d(TAG, "saveEditedImage: 贴纸合成完成，composedBitmap = $composedBitmap, width = ${composedBitmap.width}, height = ${composedBitmap.height}")

                        // 检查合成后的图片是否真的有差异
                        if (stickersCount > 0 && composedBitmap.sameAs(baseBitmap)) {
                            Log.w(TAG, "saveEditedImage: 警告！合成后的图片与原图相同，可能贴纸没有被绘制")
                        }

                        // 保存到缓存目录
                        val fileName = "STICKER_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.jpg"
                        val cacheDir = HJStorageHelper.getExternalCacheDir(this)

                        Log.d(TAG, "saveEditedImage: cacheDir = $cacheDir")

                        // 确保目录存在
                        if (cacheDir != null && !cacheDir.exists()) {
                            cacheDir.mkdirs()
                            Log.d(TAG, "saveEditedImage: 创建缓存目录")
                        }

                        val outputFile = File(cacheDir, fileName)

                        Log.d(TAG, "saveEditedImage: outputFile = ${outputFile.absolutePath}")

                        // use closes the stream even when compress throws.
                        FileOutputStream(outputFile).use { out ->
                            // 使用 JPEG 格式压缩，不管原图是什么格式，合成后都保存为 JPEG
                            val compressResult = composedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            Log.d(TAG, "saveEditedImage: compressResult = $compressResult")
                            out.flush()
                        }

                        // 回收合成后的Bitmap（不是原图）
                        if (composedBitmap != baseBitmap) {
                            composedBitmap.recycle()
                        }

                        Log.d(TAG, "saveEditedImage: 图片保存完成，file.exists() = ${outputFile.exists()}, file.length() = ${outputFile.length()}")

                        // 回到主线程返回结果
                        runOnUiThread {
                            val resultIntent = Intent().apply {
                                putExtra(KEY_EDITED_IMAGE_PATH, outputFile.absolutePath)
                                Log.d(TAG, "saveEditedImage: 返回结果，路径 = ${outputFile.absolutePath}")
                            }
                            setResult(Activity.RESULT_OK, resultIntent)
                            isSaving = false
                            finish()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "saveEditedImage: 保存图片失败", e)
                        e.printStackTrace()

                        // 失败时返回原图路径
                        runOnUiThread {
                            val resultIntent = Intent().apply {
                                putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
                            }
                            Log.w(TAG, "saveEditedImage: 保存失败，返回原路径 = $originalImagePath")
                            setResult(Activity.RESULT_OK, resultIntent)
                            isSaving = false
                            finish()
                        }
                    }
                }.start()
            }
        } else {
            // 没有基础图片时直接返回原路径
            Log.w(TAG, "saveEditedImage: currentBitmap 为 null，返回原路径 = $originalImagePath")
            // Reached when decoding failed earlier. The caller receives the unchanged original
            // path, which may be null if the launch intent had none.
            val resultIntent = Intent().apply {
                putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            isSaving = false
            finish()
        }
    }

    /**
     * 贴纸列表适配器
     */
    private inner class StickerAdapter(
        private val stickerList: List<ImageSticker>,
        private val onStickerClick: (ImageSticker) -> Unit
    ) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

        // 当前选中的贴纸位置（默认第一个）
        var selectedPosition: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ralnotor_app_item_image_sticker, parent, false)
            return StickerViewHolder(view)
        }

        /**
         * The selection is read through the outer stickerAdapter field, which points to this
         * adapter once initStickerList assigns it. Until then, the fallback 0 highlights the first
         * cell.
         */
        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            val sticker = stickerList[position]
            holder.bind(sticker, position == (stickerAdapter?.selectedPosition ?: 0))
            // The click keeps the position from bind time. notifyDataSetChanged rebinds every cell
            // so the old highlight turns white and the new one blue; then the callback applies the
            // sticker.
            holder.itemView.setOnClickListener {
                stickerAdapter?.selectedPosition = position
                notifyDataSetChanged()
                onStickerClick(sticker)
            }
        }

        override fun getItemCount() = stickerList.size

        inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivStickerIcon: ImageView = itemView.findViewById(R.id.iv_sticker_icon)
            private val tvStickerName: TextView = itemView.findViewById(R.id.tv_sticker_name)

            fun bind(sticker: ImageSticker, isSelected: Boolean) {
                ivStickerIcon.setImageResource(sticker.iconResId)
                tvStickerName.text = sticker.name
                // 更新文字颜色：选中为品牌蓝色，未选中为白色
                if (isSelected) {
                    // resources comes from the enclosing activity, reached through the two inner
                    // classes.
                    tvStickerName.setTextColor(resources.getColor(R.color.ralnotor_app_color_2F5AFF))
                } else {
                    tvStickerName.setTextColor(resources.getColor(R.color.white))
                }
            }
        }
    }
}
