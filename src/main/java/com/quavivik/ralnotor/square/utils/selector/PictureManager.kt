/*
 * Opens PictureSelector gallery and preview screens and hands the chosen LocalMedia list back
 * through the caller's OnResultCallbackListener. Each select method builds its request in the same
 * order: open a gallery for a mime type, optionally pre-load an earlier selection, then apply the
 * shared style from buildStyle, the Glide image engine, ImageFileCompressEngine and the method's
 * own limits before calling forResult. selectPhotoOrVideo and selectCoverImage first ask the media
 * scanner to index image files in the public Pictures folder, and then open the gallery straight
 * away. The object keeps no state besides a log tag, so calls are independent. isImage lets
 * callers tell an image selection from a single video.
 */
package com.quavivik.ralnotor.square.utils.selector

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.square.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import java.io.File
import java.util.ArrayList

/**
 * 图片/视频选择管理器
 * 基于 PictureSelector 库
 * 
 ** 核心功能：
 * - 选择发布图片（支持原图）
 * - 选择视频
 * - 图片预览功能
 * - 封面选择功能
 * 
 ** 技术栈：
 * - PictureSelector 库进行选择
 * - 自定义 GlideEngine 进行图片加载
 * - 自定义 ImageFileCompressEngine 进行图片压缩
 */

object PictureManager {
    /**
     * Tag for trace lines marking the entry, result and cancel of selectPhotoOrVideo and
     * selectCoverImage, kept apart from the "PictureManager" tag used by the other logs.
     */
    private const val BQ_TAG = "BQ_TRACE"

    /**
     * Image-only gallery in multiple mode that needs at least 1 and allows at most 9 images, with
     * a camera tile, the original-quality toggle and a 3-column grid; the callback is passed to
     * the library directly, with no trace logging.
     */
    fun selectImageForPublish(
        activity: Activity,
        selectionData: List<LocalMedia>?,
        callback: OnResultCallbackListener<LocalMedia>
    ) {
        Log.d("PictureManager", "selectImageForPublish: 开始打开图片选择器")
        var model = PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())

        // A non-null list is handed to the selector as the starting selection, so a reopened
        // picker can continue from what the caller already holds; null skips this step.
        if (selectionData != null) {
            model.setSelectedData(selectionData)
        }
        // isMaxSelectEnabledMask(true) has the library mask the remaining items once the limit is
        // reached, which here is the ninth image.
        model.isDisplayCamera(true)
            .setSelectorUIStyle(buildStyle(activity))
            .setCompressEngine(ImageFileCompressEngine())//图片压缩引擎
            .setImageEngine(GlideEngine.createGlideEngine())
            .isOriginalControl(true)
            .isWebp(false)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .isMaxSelectEnabledMask(true)
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .isPreviewImage(true)
            .setImageSpanCount(3)
            .forResult(callback)
    }

    /**
     * Video-only counterpart of selectImageForPublish: single mode with the video minimum and
     * maximum both set to 1, and the original-quality toggle turned off.
     */
    fun selectVideoForPublish(
        activity: Activity,
        selectionData: List<LocalMedia>?,
        callback: OnResultCallbackListener<LocalMedia>
    ) {
        Log.d("PictureManager", "selectVideoForPublish: 开始打开视频选择器")
        var model = PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())

        // Same pre-selection rule as for images: null leaves the selector without a starting
        // selection.
        if (selectionData != null) {
            model.setSelectedData(selectionData)
        }

        model.isDisplayCamera(true)
            .setSelectorUIStyle(buildStyle(activity))
            .setCompressEngine(ImageFileCompressEngine())//图片压缩引擎
            .setImageEngine(GlideEngine.createGlideEngine())
            .isOriginalControl(false)
            .isWebp(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isMaxSelectEnabledMask(true)
            .setMaxVideoSelectNum(1)
            .setMinVideoSelectNum(1)
            .isPreviewVideo(true)
            .forResult(callback)
    }

    /**
     * 选择图片或视频
     * 同时支持图片和视频选择
     * @param activity activity
     * @param callback 选择结果回调
     * @param shareView 共享元素视图
     */
    fun selectPhotoOrVideo(
        activity: Activity,
        callback: OnResultCallbackListener<LocalMedia>,
        shareView: View? = null
    ) {
        // Forwards with no earlier selection, and isMulti keeps its default of true, so this
        // overload always opens in multiple mode.
        selectPhotoOrVideo(activity, null, callback, shareView)
    }

    /**
     * 选择图片或视频
     * 同时支持图片和视频选择
     * @param activity activity
     * @param callback 选择结果回调
     * @param shareView 共享元素视图
     * @param isMulti 是否多选
     */
    fun selectPhotoOrVideo(
        activity: Activity,
        selectionData: List<LocalMedia>?,
        callback: OnResultCallbackListener<LocalMedia>,
        shareView: View? = null,
        isMulti: Boolean = true
    ) {
        // Both logs run before the scan; the BQ_TAG line records the calling activity and how many
        // items were pre-selected, with 0 for a null list.
        Log.d("PictureManager", "selectPhotoOrVideo: 开始打开选择器，支持图片和视频")
        Log.d(BQ_TAG, "PictureManager selectPhotoOrVideo from ${activity.javaClass.simpleName}, selectionSize=${selectionData?.size ?: 0}")
        
        // 触发媒体文件扫描，确保Pictures文件夹中的文件能被PictureSelector识别
        try {
            // Only files directly inside the public Pictures folder are considered, because
            // listFiles does not recurse into subfolders.
            val picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            if (picturesDir != null && picturesDir.exists()) {
                // 只扫描图片文件，排除视频文件
                val imageFiles = picturesDir.listFiles { file: File ->
                    if (file.isFile) {
                        val name = file.name
                        // Extensions are matched case-insensitively, so "IMG_01.JPG" is scanned,
                        // while "clip.mp4" or a subdirectory is left out.
                        name.endsWith(".jpg", ignoreCase = true) ||
                        name.endsWith(".jpeg", ignoreCase = true) ||
                        name.endsWith(".png", ignoreCase = true) ||
                        name.endsWith(".gif", ignoreCase = true) ||
                        name.endsWith(".webp", ignoreCase = true)
                    } else false
                }
                
                // listFiles returns null when the folder cannot be read, and isNullOrEmpty treats
                // that the same as an empty folder, so no scan is started.
                if (!imageFiles.isNullOrEmpty()) {
                    val filePaths = imageFiles.map { it.absolutePath }.toTypedArray()
                    // scanFile is asynchronous and this lambda only logs each finished path; the
                    // gallery below is opened without waiting for these callbacks.
                    MediaScannerConnection.scanFile(
                        activity,
                        filePaths,
                        arrayOf("image/*")
                    ) { path, _ ->
                        Log.d("PictureManager", "selectPhotoOrVideo: 媒体扫描完成，路径: $path")
                    }
                    Log.d("PictureManager", "selectPhotoOrVideo: 已触发媒体扫描，扫描Pictures文件夹中的 ${imageFiles.size} 张图片")
                } else {
                    Log.d("PictureManager", "selectPhotoOrVideo: Pictures文件夹中没有找到图片文件")
                }
            } else {
                Log.d("PictureManager", "selectPhotoOrVideo: Pictures文件夹不存在")
            }
        } catch (e: Exception) {
            // Any exception from the scan is only logged, so a failed scan never stops the picker
            // from opening.
            Log.w("PictureManager", "selectPhotoOrVideo: 触发媒体扫描失败", e)
        }
        
        // ofAll opens a gallery that lists both images and videos.
        var model = PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())

        if (selectionData != null) {
            model.setSelectedData(selectionData)
        }

        // Together with isWithSelectVideoImage(false), the limits give two outcomes: 1 to 9
        // images, or exactly one video. When isMulti is false, SINGLE mode allows only one item of
        // either kind.
        model.isDisplayCamera(true)
            .setSelectorUIStyle(buildStyle(activity))
            .setCompressEngine(ImageFileCompressEngine())//图片压缩引擎
            .setImageEngine(GlideEngine.createGlideEngine())
            .isOriginalControl(true)
            .isWebp(false)
            .setSelectionMode(if (isMulti) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)
            .isMaxSelectEnabledMask(true)
            .isWithSelectVideoImage(false)//图片视频不能同选
            .setMaxVideoSelectNum(1)
            .setMinVideoSelectNum(1)
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .setImageSpanCount(3)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The wrapper logs the result size under BQ_TAG and then forwards the unchanged
                // list to the caller's callback.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    Log.d(BQ_TAG, "PictureManager selectPhotoOrVideo onResult from ${activity.javaClass.simpleName}, resultSize=${result.size}")
                    callback.onResult(result)
                }
                // Cancel is forwarded as well, so the caller always receives either onResult or
                // onCancel from this wrapper.
                override fun onCancel() {
                    Log.d(BQ_TAG, "PictureManager selectPhotoOrVideo onCancel from ${activity.javaClass.simpleName}")
                    callback.onCancel()
                }
            })
        
        // This runs as soon as forResult returns, before the user has picked anything.
        Log.d("PictureManager", "selectPhotoOrVideo: 选择器配置完成，应该显示图片和视频两个标签页")
    }

    /**
     * 选择封面图片（只能选择1张图片，不能选择视频）
     * @param activity activity
     * @param callback 选择结果回调
     */
    fun selectCoverImage(
        activity: Activity,
        callback: OnResultCallbackListener<LocalMedia>
    ) {
        // Same flow as selectPhotoOrVideo, but limited to a single image; the scan step logs
        // nothing when the folder is missing or holds no images.
        Log.d("PictureManager", "selectCoverImage: 开始打开封面选择器，只能选择1张图片")
        Log.d(BQ_TAG, "PictureManager selectCoverImage from ${activity.javaClass.simpleName}")
        
        // 触发媒体文件扫描，确保封面图片选择器也能找到图片
        try {
            val picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            if (picturesDir != null && picturesDir.exists()) {
                // Uses the same top-level, case-insensitive extension filter as
                // selectPhotoOrVideo.
                val imageFiles = picturesDir.listFiles { file: File ->
                    if (file.isFile) {
                        val name = file.name
                        name.endsWith(".jpg", ignoreCase = true) ||
                        name.endsWith(".jpeg", ignoreCase = true) ||
                        name.endsWith(".png", ignoreCase = true) ||
                        name.endsWith(".gif", ignoreCase = true) ||
                        name.endsWith(".webp", ignoreCase = true)
                    } else false
                }
                
                if (!imageFiles.isNullOrEmpty()) {
                    val filePaths = imageFiles.map { it.absolutePath }.toTypedArray()
                    MediaScannerConnection.scanFile(
                        activity,
                        filePaths,
                        arrayOf("image/*")
                    ) { path, _ ->
                        Log.d("PictureManager", "selectCoverImage: 媒体扫描完成，路径: $path")
                    }
                    Log.d("PictureManager", "selectCoverImage: 已触发媒体扫描，扫描Pictures文件夹中的 ${imageFiles.size} 张图片")
                }
            }
        } catch (e: Exception) {
            Log.w("PictureManager", "selectCoverImage: 触发媒体扫描失败", e)
        }
        
        // No earlier selection is passed and isOriginalControl is not set, so this picker always
        // starts empty and leaves the original toggle at the library default.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(true)
            .setSelectorUIStyle(buildStyle(activity))
            .setCompressEngine(ImageFileCompressEngine())//图片压缩引擎
            .setImageEngine(GlideEngine.createGlideEngine())
            .isWebp(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isMaxSelectEnabledMask(true)
            .setMaxSelectNum(1)  // 封面只能选1张
            .setMinSelectNum(1)
            .isPreviewImage(true)
            .setImageSpanCount(3)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Logs and forwards the result exactly as selectPhotoOrVideo does; SINGLE mode
                // with a maximum of 1 means the list normally holds one image.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    Log.d(BQ_TAG, "PictureManager selectCoverImage onResult from ${activity.javaClass.simpleName}, resultSize=${result.size}")
                    callback.onResult(result)
                }
                override fun onCancel() {
                    Log.d(BQ_TAG, "PictureManager selectCoverImage onCancel from ${activity.javaClass.simpleName}")
                    callback.onCancel()
                }
            })
        
        Log.d("PictureManager", "selectCoverImage: 封面选择器配置完成，只能选择1张图片")
    }

    /**
     * Opens the library's preview screen on imageList starting at position index; only the Glide
     * engine is configured here, with no style from buildStyle.
     */
    fun previewImage(
        activity: Activity,
        index: Int,
        imageList: ArrayList<LocalMedia>,
    ) {
        PictureSelector.create(activity)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .startActivityPreview(index, false, imageList)
    }


    /**
     * Returns false only for a list with exactly one item whose mime type resolves to video. For
     * example, [video] gives false, while [image], an empty list and any list of two or more items
     * all give true.
     */
    fun isImage(mediaList: List<LocalMedia?>): Boolean {
        // More than one item counts as images without checking types, which relies on
        // selectPhotoOrVideo never returning a mix and allowing only one video.
        if (mediaList.size > 1) {
            return true
        }
        if (mediaList.size == 1) {
            val media = mediaList[0]
            if (PictureMimeType.getMimeType(media?.mimeType) == SelectMimeType.TYPE_VIDEO) {
                return false
            }
        }
        return true
    }


    /**
     * Builds a new PictureSelectorStyle on every call, so each picker gets its own instance, with
     * a light grey bottom bar and white list and status bar backgrounds.
     */
    fun buildStyle(context: Context): PictureSelectorStyle {
        val selectorStyle = PictureSelectorStyle()

        val bottomNavStyle = BottomNavBarStyle()
        bottomNavStyle.bottomNarBarBackgroundColor = Color.parseColor("#EEEEEE")
        bottomNavStyle.bottomPreviewSelectTextColor = ContextCompat.getColor(context, R.color.ps_color_53575e)
        bottomNavStyle.bottomPreviewNormalTextColor = ContextCompat.getColor(context, R.color.ps_color_9b)
        // This second assignment to bottomPreviewSelectTextColor is the one that takes effect,
        // because it overwrites the value set two lines above.
        bottomNavStyle.bottomPreviewSelectTextColor = ContextCompat.getColor(context, R.color.ps_color_fa632d)
        bottomNavStyle.isCompleteCountTips = false
        bottomNavStyle.bottomEditorTextColor = ContextCompat.getColor(context, R.color.ps_color_53575e)
        bottomNavStyle.bottomOriginalTextColor = ContextCompat.getColor(context, R.color.ps_color_53575e)

        val selectMainStyle = SelectMainStyle()
        selectMainStyle.statusBarColor = ContextCompat.getColor(context, R.color.ps_color_white)
        // With the white status bar colour set just above, this flag asks for dark status bar
        // content so it stays readable.
        selectMainStyle.isDarkStatusBarBlack = true
        selectMainStyle.selectNormalTextColor = ContextCompat.getColor(context, R.color.ps_color_9b)
        selectMainStyle.selectTextColor = ContextCompat.getColor(context, R.color.ps_color_fa632d)
        // Uses the app's own drawable for the check mark in preview, while the grid uses the
        // library's checkbox selector.
        selectMainStyle.previewSelectBackground = R.drawable.ralnotor_app_preview_selector
        selectMainStyle.selectBackground = R.drawable.ps_checkbox_selector
        selectMainStyle.setSelectText(R.string.ps_done)
        selectMainStyle.mainListBackgroundColor = ContextCompat.getColor(context, R.color.ps_color_white)

        // The style only takes effect once both sub-styles are attached to the returned object.
        selectorStyle.bottomBarStyle = bottomNavStyle
        selectorStyle.selectMainStyle = selectMainStyle
        return selectorStyle
    }
}
