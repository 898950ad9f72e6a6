/*
 * Hosts an image editing hub. It receives an image path, either directly or from a LocalMedia,
 * shows it, and launches the effect, filter and sticker editors on the current path. When an
 * editor returns RESULT_OK with a path, that path replaces imagePath and the preview reloads
 * without Glide caches, so later editors and the final result use the latest edit. Every click
 * goes through a shared time-based debounce map first. The complete button returns imagePath to
 * the caller under KEY_EDITED_IMAGE_PATH with RESULT_OK; the back icon finishes without setting a
 * result.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 图片编辑Activity
 * 提供特效、滤镜、贴纸等编辑功能入口
 * 
 * 功能：
 * - 接收图片路径或 LocalMedia
 * - 提供导航到 ImageEffectActivity、ImageFilterActivity、ImageStickerActivity
 * - 接收编辑后的图片并更新显示
 * - 点击完成返回编辑后的图片路径
 */
class ImageEditActivity : AbstractActivity() {
    
    companion object {
        private const val TAG = "ImageEditActivity"
        private const val KEY_LOCAL_MEDIA = "local_media"
        private const val KEY_IMAGE_PATH = "image_path"
        const val KEY_EDITED_IMAGE_PATH = "edited_image_path"
        /**
         * start uses this as the request code, so the launching activity sees 1001 as requestCode
         * in its onActivityResult.
         */
        const val RESULT_CODE_EDITED = 1001
        
        /**
         * 启动图片编辑页面
         * @param activity 调用的 Activity
         * @param localMedia 要编辑的 LocalMedia
         */
        fun start(activity: Activity, localMedia: LocalMedia) {
            val intent = Intent(activity, ImageEditActivity::class.java).apply {
                // The path is sent twice, as its own extra and inside the parceled LocalMedia;
                // initData reads the separate extra first. The cast picks the Parcelable overload
                // of putExtra.
                putExtra(KEY_LOCAL_MEDIA, localMedia as Parcelable)
                putExtra(KEY_IMAGE_PATH, localMedia.path)
            }
            activity.startActivityForResult(intent, RESULT_CODE_EDITED)
        }
    }
    
    private lateinit var ivBack: ImageView
    private lateinit var ivImagePreview: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var llEffect: LinearLayout
    private lateinit var llFilter: LinearLayout
    private lateinit var llSticker: LinearLayout
    
    /**
     * Read only in initData, as a fallback source for the path.
     */
    private var localMedia: LocalMedia? = null
    /**
     * The image currently shown and later returned. It starts as the incoming path and each
     * accepted editor result overwrites it. When null, the preview stays empty, the editor buttons
     * do nothing and complete returns a null path.
     */
    private var imagePath: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarDarkMode(this, 3)
        setContentView(R.layout.ralnotor_app_activity_image_edit)
        
        // setContentView must run first so findViewById can resolve the views. initView must run
        // before initData and initListener because both use these lateinit views.
        initView()
        initData()
        initListener()
    }
    
    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvComplete = findViewById(R.id.tv_complete)
        ivImagePreview = findViewById(R.id.iv_image_preview)
        llEffect = findViewById(R.id.ll_effect)
        llFilter = findViewById(R.id.ll_filter)
        llSticker = findViewById(R.id.ll_sticker)
    }
    
    private fun initData() {
        // 获取传入的 LocalMedia 或图片路径
        localMedia = intent.getParcelableExtra(KEY_LOCAL_MEDIA)
        // An empty KEY_IMAGE_PATH extra falls back to the LocalMedia path.
        imagePath = intent.getStringExtra(KEY_IMAGE_PATH) ?: localMedia?.path
        
        // 显示图片
        imagePath?.let { path ->
            if (File(path).exists()) {
                // A path that exists as a local file is loaded as is, without rounding.
                Glide.with(this)
                    .load(path)
                    .into(ivImagePreview)
            } else {
                // Any other path goes through displayRoundImage with an 8dp corner radius and a
                // placeholder drawable.
                ivImagePreview.displayRoundImage(
                    path,
                    DisplayUtil.dp2px(8f),
                    R.drawable.ralnotor_app_placeholder_40
                )
            }
        }
    }
    
    /**
     * 防抖判断：同一控件 500ms 内的重复点击被忽略，每次点击都会刷新记录时间
     */
    private fun isClickAllowed(view: View): Boolean {
        // The key is the view's toString(), and the map lives in DebounceUtil, so entries are
        // shared with any other code using the same key.
        val key = view.toString()
        val lastClickTime = DebounceUtil.debounce[key]
        // Example: a click at 1000 ms passes. A click at 1400 ms is rejected (400 ≤ 500) and
        // resets the time to 1400. A click at 1800 ms is rejected again, so taps every 400 ms are
        // never accepted. A click at 2000 ms would pass.
        if (lastClickTime != null && System.currentTimeMillis() - lastClickTime <= 500L) {
            DebounceUtil.debounce[key] = System.currentTimeMillis()
            return false
        }
        DebounceUtil.debounce[key] = System.currentTimeMillis()
        return true
    }
    
    private fun initListener() {
        // 返回按钮
        ivBack.setOnClickListener { view ->
            if (isClickAllowed(view)) {
                finish()
            }
        }
        
        // 完成按钮
        tvComplete.setOnClickListener { view ->
            if (isClickAllowed(view)) {
                Log.d(TAG, "完成按钮点击: 返回图片路径 = $imagePath")
                // The File is only used for logging; it is null when there is no path.
                val file = imagePath?.let { File(it) }
                Log.d(TAG, "完成按钮点击: 文件是否存在 = ${file?.exists()}, 文件大小 = ${file?.length()}")
                // 返回编辑后的图片路径
                val resultIntent = Intent().apply {
                    // If no editor returned a result, this is still the original incoming path.
                    putExtra(KEY_EDITED_IMAGE_PATH, imagePath)
                }
                setResult(RESULT_OK, resultIntent)
                Log.d(TAG, "完成按钮点击: 设置结果，resultCode = RESULT_OK, 路径 = $imagePath")
                finish()
            }
        }
        
        // 特效编辑
        llEffect.setOnClickListener { view ->
            if (isClickAllowed(view)) {
                onEffectClick()
            }
        }
        
        // 滤镜编辑
        llFilter.setOnClickListener { view ->
            if (isClickAllowed(view)) {
                onFilterClick()
            }
        }
        
        // 贴纸编辑
        llSticker.setOnClickListener { view ->
            if (isClickAllowed(view)) {
                onStickerClick()
            }
        }
    }
    
    /**
     * 特效编辑点击事件
     */
    private fun onEffectClick() {
        // Editors always start from the latest accepted edit, not the original image.
        imagePath?.let { path ->
            ImageEffectActivity.start(this, path)
        }
    }
    
    /**
     * 滤镜编辑点击事件
     */
    private fun onFilterClick() {
        imagePath?.let { path ->
            ImageFilterActivity.start(this, path)
        }
    }
    
    /**
     * 贴纸编辑点击事件
     */
    private fun onStickerClick() {
        imagePath?.let { path ->
            ImageStickerActivity.start(this, path)
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
        
        // The three branches are identical apart from their log text. Any other request code is
        // ignored.
        when (requestCode) {
            1002 -> {
                // Canceled or failed editor results leave imagePath and the preview unchanged, as
                // does a result without the path extra.
                if (resultCode == RESULT_OK) {
                    val editedPath = data?.getStringExtra(KEY_EDITED_IMAGE_PATH)
                    Log.d(TAG, "onActivityResult: 接收特效编辑后的路径 = $editedPath")
                    // The memory and disk caches are skipped because an edited file can have the
                    // same path as an image loaded earlier, and a cached entry would show the old
                    // pixels.
                    editedPath?.let { path ->
                        val file = File(path)
                        Log.d(TAG, "onActivityResult: 文件是否存在 = ${file.exists()}, 文件大小 = ${file.length()}")
                        val oldPath = imagePath
                        // Later editor launches and the complete button both use this new path.
                        imagePath = path
                        Log.d(TAG, "onActivityResult: 更新 imagePath，旧路径 = $oldPath, 新路径 = $path")
                        // 更新显示（强制刷新缓存）
                        Glide.with(this)
                            .load(file)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivImagePreview)
                    }
                }
            }
            // Same handling as the 1002 branch; the log labels this result as coming from the
            // filter editor.
            1003 -> {
                if (resultCode == RESULT_OK) {
                    val editedPath = data?.getStringExtra(KEY_EDITED_IMAGE_PATH)
                    Log.d(TAG, "onActivityResult: 接收滤镜编辑后的路径 = $editedPath")
                    editedPath?.let { path ->
                        val file = File(path)
                        Log.d(TAG, "onActivityResult: 文件是否存在 = ${file.exists()}, 文件大小 = ${file.length()}")
                        val oldPath = imagePath
                        imagePath = path
                        Log.d(TAG, "onActivityResult: 更新 imagePath，旧路径 = $oldPath, 新路径 = $path")
                        // 更新显示（强制刷新缓存）
                        Glide.with(this)
                            .load(file)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivImagePreview)
                    }
                }
            }
            // Same handling as the 1002 branch; the log labels this result as coming from the
            // sticker editor.
            1004 -> {
                if (resultCode == RESULT_OK) {
                    val editedPath = data?.getStringExtra(KEY_EDITED_IMAGE_PATH)
                    Log.d(TAG, "onActivityResult: 接收贴纸编辑后的路径 = $editedPath")
                    editedPath?.let { path ->
                        val file = File(path)
                        Log.d(TAG, "onActivityResult: 文件是否存在 = ${file.exists()}, 文件大小 = ${file.length()}")
                        val oldPath = imagePath
                        imagePath = path
                        Log.d(TAG, "onActivityResult: 更新 imagePath，旧路径 = $oldPath, 新路径 = $path")
                        // 更新显示（强制刷新缓存）
                        Glide.with(this)
                            .load(file)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivImagePreview)
                    }
                }
            }
        }
    }
    
    /**
     * Only delegates to the base class. No result is set here, so the caller receives the default
     * canceled result.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
    
    override fun isConfigPadding(): Boolean {
        return false
    }
}
