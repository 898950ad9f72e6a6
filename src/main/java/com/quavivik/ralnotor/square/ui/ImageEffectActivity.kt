/*
 * Lets the user pick one of eight filters for a single image file, preview the result, and hand a
 * saved JPEG path back to the calling screen. The caller passes a path through start, and initData
 * decodes it once into currentBitmap, which stays the unfiltered source for every filter run.
 * Tapping a list item calls applyEffect, which runs one filter at a time on a worker thread and
 * posts the output into editedBitmap and the preview. The complete button writes editedBitmap, or
 * currentBitmap, to the external cache on another thread, after waiting for a running filter.
 * Every saving path sets RESULT_OK with KEY_EDITED_IMAGE_PATH, while the back button finishes
 * without setting a result.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
 * 图片特效编辑页面
 */
class ImageEffectActivity : AbstractActivity() {
    
    companion object {
        private const val KEY_IMAGE_PATH = "image_path"
        private const val TAG = "ImageEffectActivity"
        const val KEY_EDITED_IMAGE_PATH = "edited_image_path"
        const val RESULT_CODE_EDITED = 1002
        
        /**
         * Passes RESULT_CODE_EDITED as the request code, so the caller's onActivityResult sees
         * 1002 as requestCode and, after any save, RESULT_OK as resultCode.
         */
        fun start(activity: Activity, imagePath: String) {
            val intent = Intent(activity, ImageEffectActivity::class.java)
            intent.putExtra(KEY_IMAGE_PATH, imagePath)
            activity.startActivityForResult(intent, RESULT_CODE_EDITED)
        }
    }
    
    /**
     * One list entry: the label shown under the icon, the drawable for the icon, and the filter
     * type that startEffectProcessing dispatches on.
     */
    data class ImageEffect(
        val name: String,
        val iconRes: Int,
        val type: EffectType
    )
    
    enum class EffectType {
        ORIGINAL, BLACK_WHITE, VINTAGE, WARM, COOL, SKETCH, BLUR, SHARPEN
    }
    
    private lateinit var ivBack: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var ivEffectPreview: ImageView
    private lateinit var rvEffectList: androidx.recyclerview.widget.RecyclerView
    
    private var effectAdapter: EffectAdapter? = null
    
    private var originalImagePath: String? = null
    /**
     * Mutable ARGB_8888 copy of the decoded file; every filter reads from it, so effects never
     * stack on one another.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Latest filter output, or the same object as currentBitmap until a filter finishes; this is
     * the bitmap saveEditedImage writes.
     */
    private var editedBitmap: Bitmap? = null
    private var selectedEffect: ImageEffect? = null
    /**
     * Written only on the main thread: true from startEffectProcessing until the posted result or
     * failure handler runs, which can be shortly after the worker thread has died.
     */
    private var isProcessingEffect = false // 是否正在处理特效
    /**
     * Last started filter worker; it is never reset to null, so applyEffect checks isAlive rather
     * than null.
     */
    private var processingThread: Thread? = null // 当前处理特效的线程
    private var isSaving = false // 是否正在保存图片
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        StatusBarUtils.setStatusBarDarkMode(this, 3)
        
        setContentView(R.layout.ralnotor_app_activity_image_effect)
        
        // initView must run first, because initData loads into ivEffectPreview and the listener
        // and list setup attach to the views it finds.
        initView()
        initData()
        initListener()
        initEffectList()
    }
    
    override fun isConfigPadding(): Boolean {
        return false
    }
    
    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvComplete = findViewById(R.id.tv_complete)
        ivEffectPreview = findViewById(R.id.iv_effect_preview)
        rvEffectList = findViewById(R.id.rv_effect_list)
    }
    
    private fun initData() {
        originalImagePath = intent.getStringExtra(KEY_IMAGE_PATH)
        
        Log.d(TAG, "initData: originalImagePath = $originalImagePath")
        
        if (originalImagePath != null) {
            val file = File(originalImagePath!!)
            Log.d(TAG, "initData: file.exists() = ${file.exists()}, file.length() = ${file.length()}")
            
            // 原图直接使用原始路径，不复制到缓存目录
            if (file.exists()) {
                // decodeFile returns null for unreadable data; the ?. call then leaves
                // currentBitmap null, which makes filter taps do nothing and makes saving return
                // the original path.
                val decodedBitmap = BitmapFactory.decodeFile(originalImagePath)
                Log.d(TAG, "initData: decodedBitmap = $decodedBitmap, width = ${decodedBitmap?.width}, height = ${decodedBitmap?.height}")
                // The mutable ARGB_8888 copy means filters receive the same pixel format whatever
                // config the file decodes to.
                currentBitmap = decodedBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                // 初始化 editedBitmap 为原始图片，确保点击完成时有图片可保存
                editedBitmap = currentBitmap
                Log.d(TAG, "initData: currentBitmap = $currentBitmap, editedBitmap = $editedBitmap")
                // The first preview comes from the file path through Glide; later previews are
                // filter bitmaps set directly with setImageBitmap.
                Glide.with(this)
                    .load(originalImagePath)
                    .into(ivEffectPreview)
            }
        }
    }
    
    private fun initListener() {
        ivBack.setOnClickListener {
            // 500ms 内的重复点击忽略
            val lastClickTime = DebounceUtil.debounce[it.toString()]
            val now = System.currentTimeMillis()
            // The timestamp is stored before the check, so every tap, ignored or not, restarts the
            // window: taps at 0, 300 and 700 ms let only the first through, because 700 − 300 =
            // 400 ≤ 500.
            DebounceUtil.debounce[it.toString()] = System.currentTimeMillis()
            if (lastClickTime != null && now - lastClickTime <= 500L) return@setOnClickListener
            finish()
        }
        
        tvComplete.setOnClickListener {
            // 500ms 内的重复点击忽略
            val lastClickTime = DebounceUtil.debounce[it.toString()]
            val now = System.currentTimeMillis()
            DebounceUtil.debounce[it.toString()] = System.currentTimeMillis()
            if (lastClickTime != null && now - lastClickTime <= 500L) return@setOnClickListener
            // isSaving stays true from the start of a save until its result is posted, so a tap in
            // that time is dropped here.
            if (isSaving) {
                return@setOnClickListener // 正在保存中，忽略重复点击
            }
            // 如果正在处理特效，等待处理完成后再保存
            if (isProcessingEffect && processingThread != null) {
                // Joining on the main thread would block the UI, so a helper thread waits and then
                // returns to the main thread to save.
                Thread {
                    waitForProcessingAndSave()
                }.start()
            } else {
                saveEditedImage()
            }
        }
    }
    
    /**
     * 等待特效处理完成后保存图片
     */
    private fun waitForProcessingAndSave() {
        // processingThread is read when this helper runs, so it joins the worker current at that
        // moment; a filter still waiting in applyEffect is not joined.
        try {
            // 等待处理线程完成
            processingThread?.join()
            // 在主线程上保存
            runOnUiThread {
                // isSaving is checked again because a save may have started while this thread was
                // waiting.
                if (!isSaving) {
                    saveEditedImage()
                }
            }
        } catch (e: Exception) {
            // An interrupted join lands here; the save still proceeds with whatever editedBitmap
            // holds at that point.
            e.printStackTrace()
            // 即使出错也尝试保存
            runOnUiThread {
                if (!isSaving) {
                    saveEditedImage()
                }
            }
        }
    }
    
    /**
     * Every entry uses the same placeholder icon; list order is display order, and index 0, the
     * original, starts highlighted because EffectAdapter.selectedPosition starts at 0.
     */
    private fun initEffectList() {
        // 特效列表
        val effects = listOf(
            ImageEffect("原图", R.drawable.ralnotor_app_placeholder_40, EffectType.ORIGINAL),
            ImageEffect("黑白", R.drawable.ralnotor_app_placeholder_40, EffectType.BLACK_WHITE),
            ImageEffect("怀旧", R.drawable.ralnotor_app_placeholder_40, EffectType.VINTAGE),
            ImageEffect("暖色", R.drawable.ralnotor_app_placeholder_40, EffectType.WARM),
            ImageEffect("冷色", R.drawable.ralnotor_app_placeholder_40, EffectType.COOL),
            ImageEffect("素描", R.drawable.ralnotor_app_placeholder_40, EffectType.SKETCH),
            ImageEffect("模糊", R.drawable.ralnotor_app_placeholder_40, EffectType.BLUR),
            ImageEffect("锐化", R.drawable.ralnotor_app_placeholder_40, EffectType.SHARPEN)
        )
        
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvEffectList.layoutManager = layoutManager
        // The choice is recorded before applyEffect, so a waiting thread can later tell whether
        // its effect is still the latest pick.
        effectAdapter = EffectAdapter(effects) { effect ->
            selectedEffect = effect
            applyEffect(effect)
        }
        rvEffectList.adapter = effectAdapter
    }
    
    private fun applyEffect(effect: ImageEffect) {
        // Without a decoded source there is nothing to filter, so taps do nothing when the file
        // was missing or could not be decoded.
        if (originalImagePath == null || currentBitmap == null) return
        
        // 如果正在处理，等待当前处理完成后再处理新的特效
        if (processingThread != null && processingThread!!.isAlive) {
            // 等待当前处理完成
            val currentThread = processingThread
            // Once it ends, the effect is applied only if it is still the selected one, and again
            // through applyEffect, so waiting effects never run side by side.
            Thread {
                try {
                    currentThread?.join()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 在主线程上应用新的特效
                runOnUiThread {
                    if (selectedEffect === effect) applyEffect(effect)
                }
            }.start()
            return
        }
        
        // 没有正在处理的特效，直接开始处理
        val bitmapToProcess = currentBitmap!!
        startEffectProcessing(bitmapToProcess, effect)
    }
    
    /**
     * 开始处理特效
     */
    private fun startEffectProcessing(originalBitmap: Bitmap, effect: ImageEffect) {
        Log.d(TAG, "startEffectProcessing: effect.type = ${effect.type}, originalBitmap = $originalBitmap")
        // Raised on the main thread before the worker starts, so the complete button sees the work
        // as pending at once.
        isProcessingEffect = true
        processingThread = Thread {
            try {
                Log.d(TAG, "startEffectProcessing: 开始处理特效 ${effect.type}")
                val processedBitmap = when (effect.type) {
                    // Even the original yields a fresh immutable copy, so after any filter run
                    // editedBitmap no longer shares an object with currentBitmap.
                    EffectType.ORIGINAL -> originalBitmap.copy(Bitmap.Config.ARGB_8888, false)
                    EffectType.BLACK_WHITE -> ImageEffectUtil.applyBlackWhite(originalBitmap)
                    EffectType.VINTAGE -> ImageEffectUtil.applyVintage(originalBitmap)
                    EffectType.WARM -> ImageEffectUtil.applyWarm(originalBitmap)
                    EffectType.COOL -> ImageEffectUtil.applyCool(originalBitmap)
                    EffectType.SKETCH -> ImageEffectUtil.applySketch(originalBitmap)
                    EffectType.BLUR -> ImageEffectUtil.applySimpleBlur(originalBitmap)
                    EffectType.SHARPEN -> ImageEffectUtil.applySharpen(originalBitmap)
                }
                Log.d(TAG, "startEffectProcessing: 特效处理完成，processedBitmap = $processedBitmap")
                
                // A new worker starts only after the previous one has died, which is after its
                // update was posted, so updates reach the main thread in tap order and the last
                // one shown is the latest pick.
                runOnUiThread {
                    // 只更新 editedBitmap，保持 currentBitmap 为原始图片
                    editedBitmap = processedBitmap
                    Log.d(TAG, "startEffectProcessing: 更新 editedBitmap = $editedBitmap")
                    ivEffectPreview.setImageBitmap(processedBitmap)
                    isProcessingEffect = false
                    Log.d(TAG, "startEffectProcessing: UI更新完成，isProcessingEffect = false")
                }
            } catch (e: Exception) {
                Log.e(TAG, "startEffectProcessing: 处理特效失败", e)
                e.printStackTrace()
                runOnUiThread {
                    isProcessingEffect = false
                }
            }
        }
        processingThread?.start()
    }
    
    private fun saveEditedImage() {
        Log.d(TAG, "saveEditedImage: isSaving = $isSaving, isProcessingEffect = $isProcessingEffect")
        if (isSaving) {
            Log.w(TAG, "saveEditedImage: 正在保存中，忽略重复请求")
            return // 正在保存中，忽略重复请求
        }
        // Raised synchronously on the main thread, so overlapping calls from the button and from
        // waitForProcessingAndSave stop at the check above.
        isSaving = true
        
        // 优先使用编辑后的图片，否则使用当前图片
        val bitmapToSave = editedBitmap ?: currentBitmap
        Log.d(TAG, "saveEditedImage: editedBitmap = $editedBitmap, currentBitmap = $currentBitmap, bitmapToSave = $bitmapToSave")
        
        if (bitmapToSave != null) {
            Log.d(TAG, "saveEditedImage: 开始保存图片，bitmap.width = ${bitmapToSave.width}, bitmap.height = ${bitmapToSave.height}")
            // 在后台线程执行保存操作
            Thread {
                try {
                    // Each save gets a new file name, and names differ only to the second.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val imageFileName = "EFFECT_$timeStamp.jpg"
                    val cacheDir = HJStorageHelper.getExternalCacheDir(this)
                    Log.d(TAG, "saveEditedImage: cacheDir = $cacheDir")
                    // mkdirs runs only when the helper returns a directory that does not exist
                    // yet.
                    if (cacheDir != null && !cacheDir.exists()) {
                        cacheDir.mkdirs()
                        Log.d(TAG, "saveEditedImage: 创建缓存目录")
                    }
                    val outputFile = File(cacheDir, imageFileName)
                    Log.d(TAG, "saveEditedImage: outputFile = ${outputFile.absolutePath}")
                    
                    // use closes the stream even if compress throws; compressResult is only
                    // logged, so a false result still returns this file's path.
                    FileOutputStream(outputFile).use { fos ->
                        val compressResult = bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                        Log.d(TAG, "saveEditedImage: compressResult = $compressResult")
                        fos.flush()
                    }
                    
                    Log.d(TAG, "saveEditedImage: 图片保存完成，file.exists() = ${outputFile.exists()}, file.length() = ${outputFile.length()}")
                    
                    // Both this branch and the failure branch report RESULT_OK, so the caller can
                    // tell an edited image from a fallback only by comparing the returned path
                    // with the one it passed in.
                    runOnUiThread {
                        val resultIntent = Intent()
                        resultIntent.putExtra(KEY_EDITED_IMAGE_PATH, outputFile.absolutePath)
                        Log.d(TAG, "saveEditedImage: 返回结果，路径 = ${outputFile.absolutePath}")
                        setResult(Activity.RESULT_OK, resultIntent)
                        isSaving = false
                        finish()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "saveEditedImage: 保存图片失败", e)
                    e.printStackTrace()
                    // 保存失败时，返回原图路径
                    runOnUiThread {
                        val resultIntent = Intent()
                        resultIntent.putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
                        Log.w(TAG, "saveEditedImage: 保存失败，返回原路径 = $originalImagePath")
                        setResult(Activity.RESULT_OK, resultIntent)
                        isSaving = false
                        finish()
                    }
                }
            }.start()
        } else {
            // 如果没有 bitmap，直接返回原图路径
            val resultIntent = Intent()
            Log.w(TAG, "saveEditedImage: bitmapToSave 为 null，返回原路径 = $originalImagePath")
            // originalImagePath is itself null here when no path was passed to start, and the
            // extra is then null.
            resultIntent.putExtra(KEY_EDITED_IMAGE_PATH, originalImagePath)
            setResult(Activity.RESULT_OK, resultIntent)
            isSaving = false
            finish()
        }
    }
    
    /**
     * Holds one highlighted position and forwards taps to the activity, which runs the filter.
     */
    private inner class EffectAdapter(
        private val effectList: List<ImageEffect>,
        private val onEffectClick: (ImageEffect) -> Unit
    ) : RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {
        
        /**
         * Starts at 0 to match the unfiltered image shown when the screen opens.
         */
        private var selectedPosition = 0
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_image_effect, parent, false)
            return EffectViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
            val effect = effectList[position]
            holder.bind(effect, position == selectedPosition)
            // The position is captured at bind time, which holds because the list never changes
            // after creation; re-tapping the selected item notifies the same row twice and runs
            // its filter again.
            holder.itemView.setOnClickListener {
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
                onEffectClick(effect)
            }
        }
        
        override fun getItemCount(): Int = effectList.size
        
        inner class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivEffectIcon: ImageView = itemView.findViewById(R.id.iv_effect_icon)
            private val tvEffectName: TextView = itemView.findViewById(R.id.tv_effect_name)
            
            /**
             * Both branches set a color, so a recycled row never keeps the highlight of the item
             * it showed before; resources here resolves through the inner classes to the
             * activity's.
             */
            fun bind(effect: ImageEffect, isSelected: Boolean) {
                ivEffectIcon.setImageResource(effect.iconRes)
                tvEffectName.text = effect.name
                
                // 根据选中状态改变样式
                if (isSelected) {
                    tvEffectName.setTextColor(resources.getColor(R.color.ralnotor_app_color_2F5AFF))
                } else {
                    tvEffectName.setTextColor(resources.getColor(R.color.white))
                }
            }
        }
    }
}
