/*
 * Lets the user drag and pinch-zoom a picked image behind a fixed crop frame, then cuts the framed
 * region out of the full bitmap and returns the saved file's path. The source path arrives as an
 * intent extra, Glide decodes it, and displayImage applies a scale that covers the frame once the
 * frame has been laid out. Touch events feed both the ScaleGestureDetector and a small drag state
 * machine, which share one matrix, a savedMatrix snapshot and the mode flag. When a gesture ends,
 * ensureImageInFrame scales and shifts the image back over the frame. Tapping complete maps the
 * frame rectangle through the matrix into bitmap pixels, writes a JPEG to the external cache and
 * finishes with the path as the result.
 */
package com.quavivik.ralnotor.square.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.max
import kotlin.math.min

/**
 * 群组图片裁剪Activity
 * 支持图片拖拽和缩放
 */
class GroupImageCropActivity : AbstractActivity() {

    companion object {
        private const val TAG = "GroupImageCropActivity"
        const val KEY_SELECTED_IMAGE_PATH = "selected_image_path"
        const val KEY_CROPPED_IMAGE_PATH = "cropped_image_path"
        /**
         * MIN_SCALE and MAX_SCALE are multiples of the cover scale, not absolute scales: with a
         * cover scale of 0.25 the pinch range is 0.125 to 1.0.
         */
        private const val MIN_SCALE = 0.5f  // 允许缩小到50%
        private const val MAX_SCALE = 4.0f
    }

    // 手势相关
    private var scaleDetector: ScaleGestureDetector? = null
    
    // 拖拽相关
    private var NONE = 0
    private val DRAG = 1
    private val ZOOM = 2
    /**
     * DRAG is set on first finger down, ZOOM when a pinch begins, and NONE on any finger lift;
     * only DRAG lets ACTION_MOVE translate, so moves during a pinch do not also pan.
     */
    private var mode = NONE
    /**
     * Current bitmap-to-view transform, read by display, cropping and the frame check alike.
     */
    private val matrix = Matrix()
    /**
     * Snapshot taken at gesture start; a drag rebuilds from it plus the total finger offset, so
     * per-event rounding does not accumulate.
     */
    private val savedMatrix = Matrix()
    private val startPoint = PointF()
    private var oldDist = 1f
    /**
     * Pinch focus captured in onScaleBegin and kept fixed for the whole pinch.
     */
    private var midPoint = PointF()
    
    private lateinit var ivBack: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var ivCropImage: ImageView
    private lateinit var viewCropFrame: View
    private lateinit var viewCropMask: View

    private var selectedImagePath: String? = null
    /**
     * Null until Glide delivers; cropImage and ensureImageInFrame both return early while it is
     * null.
     */
    private var originalBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarDarkMode(this, 3)
        setContentView(R.layout.activity_group_image_crop)
        
        // 设置状态栏黑色
        window.statusBarColor = android.graphics.Color.BLACK

        initView()
        initData()
        initListener()
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvComplete = findViewById(R.id.tv_complete)
        ivCropImage = findViewById(R.id.iv_crop_image)
        viewCropFrame = findViewById(R.id.view_crop_frame)
        viewCropMask = findViewById(R.id.view_crop_mask)
        
        // 初始化缩放手势检测器
        scaleDetector = ScaleGestureDetector(this, ScaleListener())
    }

    private fun initData() {
        selectedImagePath = intent.getStringExtra(KEY_SELECTED_IMAGE_PATH)
        
        // A missing or empty path shows a toast and closes the screen; the return keeps Glide from
        // being started with nothing to load.
        if (selectedImagePath.isNullOrEmpty()) {
            Toast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 加载图片
        Glide.with(this)
            .asBitmap()
            .load(selectedImagePath)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Stored before display so the scale and crop code can read the bitmap's pixel
                    // size.
                    originalBitmap = resource
                    displayImage(resource)
                }
            })
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        tvComplete.setOnClickListener {
            cropImage()
        }
        
        // 设置触摸监听器
        ivCropImage.setOnTouchListener { _, event ->
            scaleDetector?.onTouchEvent(event)

            // The detector sees each event first, so onScaleBegin can switch mode to ZOOM before
            // this switch handles the same move.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix.set(matrix)
                    startPoint.set(event.x, event.y)
                    mode = DRAG
                }
                // Lifting any finger ends dragging and snaps the image back over the frame; after
                // a pinch the remaining finger does not drag until a new ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    mode = NONE
                    ensureImageInFrame()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == DRAG) {
                        matrix.set(savedMatrix)
                        // The offset is measured from the start point and applied to the snapshot:
                        // a finger moving from (100,200) to (130,180) shifts the image by
                        // (30,-20).
                        matrix.postTranslate(event.x - startPoint.x, event.y - startPoint.y)
                        ivCropImage.imageMatrix = matrix
                    }
                }
            }
            // Returning true consumes the stream so later MOVE and UP events keep arriving here.
            true
        }
    }

    private fun displayImage(bitmap: Bitmap) {
        ivCropImage.setImageBitmap(bitmap)
        
        // 等待布局完成后再设置缩放，使图片完全覆盖裁剪框
        if (viewCropFrame.width <= 0 || viewCropFrame.height <= 0) {
            // Posting defers the setup until after layout, when the frame has a real size;
            // otherwise the scale would divide zero by the image size.
            viewCropFrame.post {
                initImageDisplay(bitmap)
            }
        } else {
            initImageDisplay(bitmap)
        }
    }
    
    /**
     * 初始化图片显示，设置合适的初始缩放和位置
     * 图片缩放至完全覆盖裁剪框，并在屏幕中居中
     */
    private fun initImageDisplay(bitmap: Bitmap) {
        val cropFrameWidth = viewCropFrame.width
        val cropFrameHeight = viewCropFrame.height
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        
        // 计算缩放比例，确保图片完全覆盖裁剪框
        val scaleX = cropFrameWidth.toFloat() / imageWidth
        val scaleY = cropFrameHeight.toFloat() / imageHeight
        // Taking the larger ratio makes both sides reach at least the frame: frame 600x600 and
        // image 1200x800 give 0.5 and 0.75, so 0.75, scaled to 900x600.
        val initialScale = max(scaleX, scaleY)
        
        // 设置矩阵：先重置，然后应用缩放和居中变换
        matrix.reset()
        matrix.setScale(initialScale, initialScale)
        
        // 计算居中位置 - 让图片在中间
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        
        val scaledWidth = imageWidth * initialScale
        val scaledHeight = imageHeight * initialScale
        
        // 计算让图片在屏幕中间
        val centerX = (screenWidth - scaledWidth) / 2
        // Centering uses the display size, not the ImageView size: a 1080x1920 screen and a
        // 900x600 scaled image give an offset of (90,660).
        val centerY = (screenHeight - scaledHeight) / 2
        matrix.postTranslate(centerX, centerY)
        
        ivCropImage.imageMatrix = matrix
    }

    private fun cropImage() {
        if (originalBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show()
            return
        }

        // 获取裁剪框的位置信息
        val cropFrameRect = Rect()
        // Both rectangles are global so subtracting them expresses the frame in ImageView
        // coordinates.
        viewCropFrame.getGlobalVisibleRect(cropFrameRect)
        
        val imageViewRect = Rect()
        ivCropImage.getGlobalVisibleRect(imageViewRect)
        
        // 获取图片的变换矩阵
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]
        val translateX = values[Matrix.MTRANS_X]
        val translateY = values[Matrix.MTRANS_Y]
        
        // 计算裁剪区域在原图中的坐标
        // 裁剪框在屏幕上的位置减去ImageView在屏幕上的位置
        val cropLeftInView = cropFrameRect.left - imageViewRect.left
        val cropTopInView = cropFrameRect.top - imageViewRect.top
        
        // 转换到原图坐标系统
        val cropX = ((cropLeftInView - translateX) / scaleX).toInt()
        val cropY = ((cropTopInView - translateY) / scaleY).toInt()
        val cropWidth = (cropFrameRect.width() / scaleX).toInt()
        val cropHeight = (cropFrameRect.height() / scaleY).toInt()
        
        // 确保裁剪区域在原图范围内
        val finalCropX = max(0, cropX)
        val finalCropY = max(0, cropY)
        val finalCropWidth = min(originalBitmap!!.width - finalCropX, cropWidth)
        val finalCropHeight = min(originalBitmap!!.height - finalCropY, cropHeight)
        
        if (finalCropWidth <= 0 || finalCropHeight <= 0) {
            Toast.makeText(this, "裁剪区域无效", Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // 执行裁剪
            val croppedBitmap = Bitmap.createBitmap(
                originalBitmap!!,
                finalCropX,
                finalCropY,
                finalCropWidth,
                finalCropHeight
            )
            
            // 保存裁剪后的图片
            val croppedImagePath = saveCroppedImage(croppedBitmap)
            
            // An empty string is how saveCroppedImage reports a failed write.
            if (croppedImagePath.isNotEmpty()) {
                // 返回裁剪后的图片路径
                val resultIntent = intent
                // The result reuses the launching intent, so the selected-path extra travels back
                // along with the cropped path.
                resultIntent.putExtra(KEY_CROPPED_IMAGE_PATH, croppedImagePath)
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show()
            }
            
        } catch (e: Exception) {
            // createBitmap throws when the region falls outside the source; the message is logged
            // and shown instead of closing the screen.
            Log.e(TAG, "裁剪图片失败: ${e.message}")
            Toast.makeText(this, "裁剪失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun saveCroppedImage(bitmap: Bitmap): String {
        val cacheDir = externalCacheDir
        // The millisecond timestamp gives each crop its own file name in the cache directory.
        val croppedFile = File(cacheDir, "group_avatar_${System.currentTimeMillis()}.jpg")
        
        return try {
            val fos = FileOutputStream(croppedFile)
            // The inner finally closes the stream even if compress throws; any IOException from
            // opening, flushing or closing becomes an empty path.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            croppedFile.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "保存图片失败: ${e.message}")
            ""
        }
    }

    /**
     * 缩放监听器
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Switching to ZOOM stops the touch listener from panning while the pinch runs, and the
         * matrix and focus are captured once.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = ZOOM
            savedMatrix.set(matrix)
            midPoint.set(detector.focusX, detector.focusY)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            
            // 获取当前缩放值
            val values = FloatArray(9)
            matrix.getValues(values)
            val currentScale = values[Matrix.MSCALE_X]
            
            // 限制缩放范围 - 缩放值限制在覆盖缩放的0.5到4倍之间
            val coverScale = originalBitmap?.let { max(viewCropFrame.width.toFloat() / it.width, viewCropFrame.height.toFloat() / it.height) } ?: 1f
            // With cover 0.75 the allowed range is 0.375 to 3.0; a current scale of 2.8 times a
            // factor of 1.2 gives 3.36, clamped to 3.0, so the applied factor is 3.0/2.8, about
            // 1.071.
            val newScale = max(MIN_SCALE * coverScale, min(currentScale * scaleFactor, MAX_SCALE * coverScale))
            val finalScaleFactor = newScale / currentScale
            
            // 应用缩放
            matrix.set(savedMatrix)
            // Because savedMatrix is refreshed after every step, each callback applies only its
            // incremental factor, pivoting on the focus fixed at begin.
            matrix.postScale(finalScaleFactor, finalScaleFactor, midPoint.x, midPoint.y)
            ivCropImage.imageMatrix = matrix
            
            // 保存当前矩阵状态
            savedMatrix.set(matrix)
            
            return true
        }

        /**
         * The pinch end snaps the image back over the frame, as a finger lift also does.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // 检查缩放，确保图片覆盖裁剪框
            ensureImageInFrame()
        }
    }

    /**
     * 缩放不足以覆盖裁剪框时，以裁剪框中心放大到最小覆盖缩放，并平移使图片边缘不进入裁剪框
     */
    private fun ensureImageInFrame() {
        if (originalBitmap == null) return

        val viewWidth = viewCropFrame.width
        val viewHeight = viewCropFrame.height
        val imageWidth = originalBitmap!!.width
        val imageHeight = originalBitmap!!.height

        // 获取当前变换矩阵的值
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]

        // 确保图片能完全覆盖裁剪框，最小缩放时仍不能小于裁剪框尺寸
        val minScaleToCoverFrame = max(viewWidth.toFloat() / imageWidth, viewHeight.toFloat() / imageHeight)

        // 如果当前缩放小于最小覆盖缩放，则调整为最小覆盖缩放（防止被截断）
        if (scaleX < minScaleToCoverFrame) {
            // The factor brings the scale exactly to cover: a scale of 0.5 against a cover scale
            // of 0.75 gives 1.5, pivoting on the frame centre in the frame's parent coordinates.
            val adjustFactor = minScaleToCoverFrame / scaleX
            matrix.postScale(adjustFactor, adjustFactor, viewCropFrame.x + viewWidth / 2f, viewCropFrame.y + viewHeight / 2f)
            // Values are reread so the edge checks use the scaled size and translation.
            matrix.getValues(values)
        }

        // 平移图片，使图片边缘不进入裁剪框内
        val cropFrameRect = Rect()
        viewCropFrame.getGlobalVisibleRect(cropFrameRect)
        val imageViewRect = Rect()
        ivCropImage.getGlobalVisibleRect(imageViewRect)
        val frameLeft = (cropFrameRect.left - imageViewRect.left).toFloat()
        val frameTop = (cropFrameRect.top - imageViewRect.top).toFloat()
        val imageLeft = values[Matrix.MTRANS_X]
        val imageTop = values[Matrix.MTRANS_Y]
        val imageRight = imageLeft + imageWidth * values[Matrix.MSCALE_X]
        val imageBottom = imageTop + imageHeight * values[Matrix.MSCALE_Y]
        // Once the scale covers the frame, the image is at least as wide as the frame, so at most
        // one branch applies: frame left 90 and image left 120 give dx -30.
        val dx = if (imageLeft > frameLeft) frameLeft - imageLeft else if (imageRight < frameLeft + viewWidth) frameLeft + viewWidth - imageRight else 0f
        val dy = if (imageTop > frameTop) frameTop - imageTop else if (imageBottom < frameTop + viewHeight) frameTop + viewHeight - imageBottom else 0f
        matrix.postTranslate(dx, dy)
        
        ivCropImage.imageMatrix = matrix
    }
}
