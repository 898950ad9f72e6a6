/*
 * Lets the user apply one of eight colour effects to an image file whose path arrives in the
 * launch intent, preview the result, and save it as a JPEG in the external cache. start() opens
 * the screen for a result. onCreate decodes the file into the mutable currentBitmap. Tapping a
 * filter row stores selectedFilter and calls applyFilter, which waits for any running worker
 * before startFilterProcessing runs a new worker that posts editedBitmap back on the UI thread.
 * The complete button waits for a running worker if needed, then saveEditedImage writes the file
 * on another thread and finishes with the saved path. The flags isProcessingFilter and isSaving,
 * and processingThread, are written on the UI thread and coordinate these steps.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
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
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.ImageEffectUtil
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.common.storage.HJStorageHelper

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 图片滤镜编辑页面
 */
class ImageFilterActivity : AbstractActivity() {

    /**
     * Launch helper plus the intent keys; KEY_EDITED_IMAGE_PATH and RESULT_CODE_EDITED are public
     * so the calling activity can read the result.
     */
    companion object {
        private const val TAG = "ImageFilterActivity"
        private const val KEY_IMAGE_PATH = "image_path"
        const val KEY_EDITED_IMAGE_PATH = "edited_image_path"
        /**
         * Passed to startActivityForResult as the request code, so the caller matches on 1003 as
         * requestCode; the result code this activity sets on every exit path is RESULT_OK.
         */
        const val RESULT_CODE_EDITED = 1003

        /**
         * 启动滤镜编辑页面
         */
        fun start(activity: Activity, imagePath: String) {
            val intent = Intent(activity, ImageFilterActivity::class.java)
            intent.putExtra(KEY_IMAGE_PATH, imagePath)
            activity.startActivityForResult(intent, RESULT_CODE_EDITED)
        }
    }

    /**
     * Bound in initView; being lateinit, any access before onCreate has called initView throws.
     */
    private lateinit var ivBack: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var ivFilterPreview: ImageView
    private lateinit var rvFilterList: RecyclerView

    /**
     * Null when the extra is missing; applyFilter then returns at once, and saving returns a null
     * path.
     */
    private var originalImagePath: String? = null
    private var currentBitmap: Bitmap? = null  // 原图的可变副本，作为滤镜处理的输入
    private var editedBitmap: Bitmap? = null   // 处理后的 bitmap（用于显示和保存）
    /**
     * Null until the first tap, so no row is highlighted at start; queued filter runs compare
     * against it to drop choices the user has already replaced.
     */
    private var selectedFilter: ImageFilter? = null
    private lateinit var filterAdapter: FilterAdapter
    
    // 线程管理
    private var processingThread: Thread? = null  // 当前处理滤镜的线程
    /**
     * Set before a worker starts and cleared when it posts its result or fails; the complete
     * button reads it together with processingThread to decide whether to wait.
     */
    private var isProcessingFilter = false  // 是否正在处理滤镜

    // 保存状态标记
    private var isSaving = false  // 是否正在保存图片

    // 滤镜类型
    enum class FilterType {
        /**
         * Each constant maps to exactly one branch of the when in startFilterProcessing.
         */
        ORIGINAL,    // 原图
        NATURAL,     // 自然
        FRESH,       // 清新
        RETRO,       // 复古
        FILM,        // 胶片
        JAPANESE,    // 日系
        KOREAN,      // 韩系
        WESTERN      // 欧美
    }

    // 滤镜数据类
    data class ImageFilter(
        val name: String,
        val iconResId: Int,
        val type: FilterType
    )

    override fun isConfigPadding(): Boolean {
        return false
    }

    /**
     * initView must run first because initData, initListener and initFilterList all touch the
     * bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarDarkMode(this, 3)
        setContentView(R.layout.ralnotor_app_activity_image_filter)
        initView()
        initData()
        initListener()
        initFilterList()
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvComplete = findViewById(R.id.tv_complete)
        ivFilterPreview = findViewById(R.id.iv_filter_preview)
        rvFilterList = findViewById(R.id.rv_filter_list)
    }

    /**
     * The preview is loaded by Glide straight from the path, independently of the decoded bitmap.
     * editedBitmap starts as the same instance as currentBitmap, so saving without picking a
     * filter re-encodes the original pixels. If decoding returns null, both stay null: filters do
     * nothing and saving returns the original path.
     */
    private fun initData() {
        originalImagePath = intent.getStringExtra(KEY_IMAGE_PATH)
        Log.d(TAG, "initData: originalImagePath = $originalImagePath")
        if (originalImagePath != null) {
            // 检查文件是否存在
            val file = File(originalImagePath!!)
            Log.d(TAG, "initData: file.exists() = ${file.exists()}, file.length() = ${file.length()}")
            if (file.exists()) {
                // 加载图片作为初始bitmap
                val decodedBitmap = android.graphics.BitmapFactory.decodeFile(originalImagePath)
                Log.d(TAG, "initData: decodedBitmap = $decodedBitmap, width = ${decodedBitmap?.width}, height = ${decodedBitmap?.height}")
                // 复制一份可变的 bitmap
                currentBitmap = decodedBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                editedBitmap = currentBitmap  // 用于显示和保存（选择滤镜后会被替换）
                Log.d(TAG, "initData: currentBitmap = $currentBitmap, editedBitmap = $editedBitmap")
                // 先显示原图
                Glide.with(this).load(originalImagePath).into(ivFilterPreview)
            }
        }
    }

    private fun initListener() {
        // 防抖：以 DebounceUtil.debounce[key] 为基准，间隔 >500ms 才允许执行
        ivBack.setOnClickListener {
            val key = it.toString()
            val last = DebounceUtil.debounce[key]
            if (last == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            } else {
                val now = System.currentTimeMillis()
                val interval = now - (last).toLong()
                if (interval <= 500) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            }
            finish()
        }

        // Same debounce as the back button. After it, a save already in progress makes the click a
        // no-op.
        tvComplete.setOnClickListener {
            val key = it.toString()
            val last = DebounceUtil.debounce[key]
            if (last == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
                if (isSaving) return@setOnClickListener
                // When a worker is running, a helper thread joins it so the save sees its final
                // editedBitmap. It then saves on the UI thread, rechecking isSaving because
                // another click may have started a save meanwhile. If the join throws, the save
                // still happens.
                if (isProcessingFilter && processingThread != null) {
                    Thread {
                        try {
                            processingThread?.join()
                            runOnUiThread {
                                if (!isSaving) {
                                    saveEditedImage()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread {
                                if (!isSaving) {
                                    saveEditedImage()
                                }
                            }
                        }
                    }.start()
                } else {
                    saveEditedImage()
                }
            } else {
                // After the first recorded click, this branch repeats the interval check and then
                // follows the same save path as the first-click branch.
                val now = System.currentTimeMillis()
                val interval = now - (last).toLong()
                if (interval <= 500) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
                if (isSaving) return@setOnClickListener
                if (isProcessingFilter && processingThread != null) {
                    Thread {
                        try {
                            processingThread?.join()
                            runOnUiThread {
                                if (!isSaving) {
                                    saveEditedImage()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread {
                                if (!isSaving) {
                                    saveEditedImage()
                                }
                            }
                        }
                    }.start()
                } else {
                    saveEditedImage()
                }
            }
        }
    }

    /**
     * Eight entries, all sharing one placeholder icon; the list order is the display order of the
     * horizontal strip.
     */
    private fun initFilterList() {
        val filterList = listOf(
            ImageFilter("原图", R.drawable.ralnotor_app_placeholder_40, FilterType.ORIGINAL),
            ImageFilter("自然", R.drawable.ralnotor_app_placeholder_40, FilterType.NATURAL),
            ImageFilter("清新", R.drawable.ralnotor_app_placeholder_40, FilterType.FRESH),
            ImageFilter("复古", R.drawable.ralnotor_app_placeholder_40, FilterType.RETRO),
            ImageFilter("胶片", R.drawable.ralnotor_app_placeholder_40, FilterType.FILM),
            ImageFilter("日系", R.drawable.ralnotor_app_placeholder_40, FilterType.JAPANESE),
            ImageFilter("韩系", R.drawable.ralnotor_app_placeholder_40, FilterType.KOREAN),
            ImageFilter("欧美", R.drawable.ralnotor_app_placeholder_40, FilterType.WESTERN)
        )

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFilterList.layoutManager = layoutManager
        // The callback stores selectedFilter before calling applyFilter, so any queued run already
        // sees the new choice.
        filterAdapter = FilterAdapter(filterList) { filter ->
            selectedFilter = filter
            applyFilter(filter)
        }
        rvFilterList.adapter = filterAdapter
    }

    /**
     * Input is always currentBitmap, the untouched decoded copy. Example: NATURAL is running, then
     * the user taps RETRO and then FILM. Two waiter threads both join the NATURAL worker, which is
     * the processingThread each one captured. Afterwards the RETRO waiter sees selectedFilter is
     * FILM and skips, while the FILM waiter starts processing. Only the latest choice runs after
     * the busy worker.
     */
    private fun applyFilter(filter: ImageFilter) {
        if (originalImagePath == null) return
        val originalBitmap = currentBitmap ?: return
        val runningThread = processingThread

        if (runningThread != null && runningThread.isAlive) {
            // 等待当前线程完成后再执行
            Thread {
                try {
                    runningThread.join()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                runOnUiThread {
                    // 在UI线程启动新任务（仅当该滤镜仍是当前选中的滤镜）
                    if (selectedFilter == filter) {
                        startFilterProcessing(originalBitmap, filter)
                    }
                }
            }.start()
        } else {
            // 没有正在运行的任务，直接执行
            startFilterProcessing(originalBitmap, filter)
        }
    }
    
    /**
     * 启动滤镜处理（在UI线程中调用）
     */
    private fun startFilterProcessing(originalBitmap: Bitmap, filter: ImageFilter) {
        Log.d(TAG, "startFilterProcessing: filter.type = ${filter.type}, originalBitmap = $originalBitmap")
        isProcessingFilter = true
        
        // 在后台线程处理，避免阻塞UI线程
        processingThread = Thread {
            try {
                Log.d(TAG, "startFilterProcessing: 开始处理滤镜 ${filter.type}")
                val resultBitmap = when (filter.type) {
                    FilterType.ORIGINAL -> {
                        // An immutable copy, so after choosing the original, editedBitmap no
                        // longer aliases the mutable currentBitmap.
                        originalBitmap.copy(Bitmap.Config.ARGB_8888, false)  // 不可变，用于显示
                    }
                    FilterType.NATURAL -> {
                        ImageEffectUtil.applyNatural(originalBitmap)
                    }
                    FilterType.FRESH -> {
                        ImageEffectUtil.applyFresh(originalBitmap)
                    }
                    FilterType.RETRO -> {
                        ImageEffectUtil.applyRetro(originalBitmap)
                    }
                    FilterType.FILM -> {
                        ImageEffectUtil.applyFilm(originalBitmap)
                    }
                    FilterType.JAPANESE -> {
                        ImageEffectUtil.applyJapanese(originalBitmap)
                    }
                    FilterType.KOREAN -> {
                        ImageEffectUtil.applyKorean(originalBitmap)
                    }
                    FilterType.WESTERN -> {
                        ImageEffectUtil.applyWestern(originalBitmap)
                    }
                }
                Log.d(TAG, "startFilterProcessing: 滤镜处理完成，processedBitmap = $resultBitmap")
                
                // 在主线程更新UI
                runOnUiThread {
                    editedBitmap = resultBitmap
                    Log.d(TAG, "startFilterProcessing: 更新 editedBitmap = $resultBitmap")
                    ivFilterPreview.setImageBitmap(resultBitmap)
                    isProcessingFilter = false
                    Log.d(TAG, "startFilterProcessing: UI更新完成，isProcessingFilter = false")
                }
            } catch (e: Exception) {
                Log.e(TAG, "startFilterProcessing: 处理滤镜失败", e)
                e.printStackTrace()
                runOnUiThread {
                    isProcessingFilter = false
                }
            }
        }
        processingThread?.start()
    }

    /**
     * 保存编辑后的图片
     */
    private fun saveEditedImage() {
        Log.d(TAG, "saveEditedImage: isSaving = $isSaving, isProcessingFilter = $isProcessingFilter")
        
        // 避免重复保存
        if (isSaving) {
            Log.w(TAG, "saveEditedImage: 正在保存中，忽略重复请求")
            return  // 正在保存中，忽略重复请求
        }
        
        isSaving = true
        
        val bitmapToSave = editedBitmap ?: currentBitmap
        Log.d(TAG, "saveEditedImage: editedBitmap = $editedBitmap, currentBitmap = $currentBitmap, bitmapToSave = $bitmapToSave")
        if (bitmapToSave == null) {
            // 没有图片，直接返回原路径
            Log.w(TAG, "saveEditedImage: bitmapToSave 为 null，返回原路径 = $originalImagePath")
            // The returned path may itself be null when the launch intent had no path.
            val resultIntent = Intent().apply {
                putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
            }
            setResult(RESULT_OK, resultIntent)
            isSaving = false  // 重置标记
            finish()
            return
        }

        // 在后台线程保存，避免阻塞UI线程
        Log.d(TAG, "saveEditedImage: 开始保存图片，bitmap.width = ${bitmapToSave.width}, bitmap.height = ${bitmapToSave.height}")
        Thread {
            try {
                // 生成输出文件路径
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                val imageFileName = "FILTER_${timeStamp}.jpg"
                val cacheDir = HJStorageHelper.getExternalCacheDir(this@ImageFilterActivity)
                Log.d(TAG, "saveEditedImage: cacheDir = $cacheDir")
                if (cacheDir != null && !cacheDir.exists()) {
                    cacheDir.mkdirs()
                    Log.d(TAG, "saveEditedImage: 创建缓存目录")
                }
                val outputFile = File(cacheDir, imageFileName)
                Log.d(TAG, "saveEditedImage: outputFile = ${outputFile.absolutePath}")

                // 保存bitmap到文件
                val fos = FileOutputStream(outputFile)
                try {
                    // JPEG at quality 90; the boolean from compress is only logged, and the path
                    // is returned either way.
                    val compressResult = bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                    Log.d(TAG, "saveEditedImage: compressResult = $compressResult")
                    fos.flush()
                } finally {
                    fos.close()
                }
                Log.d(TAG, "saveEditedImage: 图片保存完成，file.exists() = ${outputFile.exists()}, file.length() = ${outputFile.length()}")

                // 在主线程返回结果
                runOnUiThread {
                    val resultIntent = Intent().apply {
                        putExtra(KEY_EDITED_IMAGE_PATH, outputFile.absolutePath)
                    }
                    Log.d(TAG, "saveEditedImage: 返回结果，路径 = ${outputFile.absolutePath}")
                    setResult(RESULT_OK, resultIntent)
                    isSaving = false  // 重置标记
                    finish()
                }
            } catch (e: Exception) {
                Log.e(TAG, "saveEditedImage: 保存图片失败", e)
                e.printStackTrace()
                // 保存失败，返回原路径
                runOnUiThread {
                    val resultIntent = Intent().apply {
                        putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
                    }
                    Log.w(TAG, "saveEditedImage: 保存失败，返回原路径 = $originalImagePath")
                    setResult(RESULT_OK, resultIntent)
                    isSaving = false  // 重置标记
                    finish()
                }
            }
        }.start()
    }

    /**
     * 滤镜列表适配器
     */
    private inner class FilterAdapter(
        private val filterList: List<ImageFilter>,
        private val onFilterClick: (ImageFilter) -> Unit
    ) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_image_filter, parent, false)
            return FilterViewHolder(view)
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            holder.bind(filterList[position])
        }

        override fun getItemCount(): Int = filterList.size

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivFilterIcon: ImageView = itemView.findViewById(R.id.iv_filter_icon)
            private val tvFilterName: TextView = itemView.findViewById(R.id.tv_filter_name)

            fun bind(filter: ImageFilter) {
                tvFilterName.text = filter.name
                ivFilterIcon.setImageResource(filter.iconResId)
                
                // 设置选中状态
                val isSelected = selectedFilter?.type == filter.type
                itemView.isSelected = isSelected
                tvFilterName.setTextColor(
                    if (isSelected) resources.getColor(android.R.color.holo_blue_light, theme)
                    else resources.getColor(android.R.color.white, theme)
                )

                // The callback runs first so selectedFilter is already updated when
                // notifyDataSetChanged rebinds every row with the new highlight colour.
                itemView.setOnClickListener {
                    onFilterClick(filter)
                    // 刷新列表以更新选中状态
                    notifyDataSetChanged()
                }
            }
        }
    }
}
