/*
 * Lets the user pan and pinch-zoom a picture behind a fixed crop frame, then cuts the frame's area
 * out of the bitmap and returns the saved file's path. start launches the screen for a result with
 * the source path. onCreate binds the views, loads the bitmap through Glide and installs touch
 * handling. One shared Matrix holds the image transform: displayImage seeds it so the bitmap
 * covers the frame, and the touch listener and ScaleListener change it. ensureImageInFrame raises
 * too small a scale, and cropImage inverts the matrix to map the frame into bitmap pixels.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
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

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.max
import kotlin.math.min

/**
 * 封面裁切页面
 * 支持单手拖动和双手缩放
 */
class CoverCropActivity : AbstractActivity() {

    companion object {
        private const val TAG = "CoverCropActivity"
        const val KEY_IMAGE_PATH = "key_image_path"
        /**
         * Result extra holding the absolute path of the saved JPEG; it is set only together with
         * RESULT_OK.
         */
        const val KEY_CROPPED_IMAGE_PATH = "key_cropped_image_path"
        const val REQUEST_CODE_CROP_COVER = 1007

        /**
         * Bounds on the X scale during a pinch. MIN_SCALE can fall below the scale needed to cover
         * the frame, and ensureImageInFrame raises that again when the gesture ends.
         */
        private const val MIN_SCALE = 0.5f
        private const val MAX_SCALE = 4.0f

        /**
         * Launches for a result, so the caller receives KEY_CROPPED_IMAGE_PATH under
         * REQUEST_CODE_CROP_COVER.
         */
        fun start(activity: Activity, imagePath: String) {
            val intent = Intent(activity, CoverCropActivity::class.java)
            intent.putExtra(KEY_IMAGE_PATH, imagePath)
            activity.startActivityForResult(intent, REQUEST_CODE_CROP_COVER)
        }
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvComplete: TextView
    private lateinit var ivCropImage: ImageView
    private lateinit var viewCropFrame: View
    private lateinit var viewCropMask: View
    private lateinit var tvHint: TextView

    private var imagePath: String? = null
    /**
     * Set only when Glide delivers the bitmap, so cropImage and ensureImageInFrame return early
     * until the load finishes.
     */
    private var originalBitmap: Bitmap? = null

    // 缩放和拖动控制
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Current transform from bitmap pixels to image view coordinates; every gesture writes it and
     * cropImage reads it.
     */
    private val matrix = Matrix()
    /**
     * Snapshot that the current gesture is applied on, so each move replaces its offset instead of
     * adding to it.
     */
    private val savedMatrix = Matrix()
    private val startPoint = PointF()
    private val midPoint = PointF()

    private val NONE = 0
    private val DRAG = 1
    private val ZOOM = 2
    /**
     * DRAG from finger down, ZOOM once a pinch begins and NONE after lift. Moves only translate in
     * DRAG, so a pinch does not also pan.
     */
    private var mode = NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_cover_crop)

        // initData displays into views found by initView, so the order matters.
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
        tvHint = findViewById(R.id.tv_hint)

        scaleDetector = ScaleGestureDetector(this, ScaleListener())
        tvHint.text = "使用双手进行缩放"
    }

    private fun initData() {
        imagePath = intent.getStringExtra(KEY_IMAGE_PATH)
        // A missing or empty path closes the screen at once, with no result set.
        if (imagePath.isNullOrEmpty()) {
            Toast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        Glide.with(this)
            .asBitmap()
            .load(imagePath)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // cropImage cuts from this decoded bitmap, so all crop coordinates are in its
                    // pixels.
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

        ivCropImage.setOnTouchListener { _, event ->
            scaleDetector?.onTouchEvent(event)

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix.set(matrix)
                    startPoint.set(event.x, event.y)
                    mode = DRAG
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mode == DRAG) {
                        // Starts again from the snapshot and applies the whole offset since down.
                        // For example, down at (100,100) and a move to (130,90) translate by
                        // (30,-10), however many moves came between.
                        matrix.set(savedMatrix)
                        matrix.postTranslate(event.x - startPoint.x, event.y - startPoint.y)
                        ivCropImage.imageMatrix = matrix
                    }
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_POINTER_UP -> {
                    // Lifting ends the drag and corrects any scale below the cover minimum.
                    mode = NONE
                    // 确保图片填满裁切框
                    ensureImageInFrame()
                }
            }
            true
        }
    }

    /**
     * 显示图片
     */
    private fun displayImage(bitmap: Bitmap) {
        ivCropImage.setImageBitmap(bitmap)

        // 等待布局完成后计算缩放和位置
        viewCropFrame.post {
            val frameWidth = viewCropFrame.width
            val frameHeight = viewCropFrame.height
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height

            // 计算初始缩放，使图片填满裁切框
            val scaleX = frameWidth.toFloat() / bitmapWidth.toFloat()
            val scaleY = frameHeight.toFloat() / bitmapHeight.toFloat()
            // The larger ratio makes the bitmap cover the frame on both axes. For example,
            // 1200x800 in a 600x600 frame gives max(0.5, 0.75) = 0.75, a 900x600 image.
            val scale = max(scaleX, scaleY)

            // 设置初始矩阵
            matrix.reset()
            matrix.setScale(scale, scale)

            // 居中显示
            val imageViewWidth = ivCropImage.width
            val imageViewHeight = ivCropImage.height
            // Places the frame at the center of the image view, then centers the scaled bitmap on
            // the frame. Continuing the example in a 1080x1500 view, offSetX = 240 + (600 - 900) /
            // 2 = 90 and offSetY = 450 + 0 = 450.
            val offSetX = (imageViewWidth - frameWidth) / 2f + (frameWidth - bitmapWidth * scale) / 2f
            val offSetY = (imageViewHeight - frameHeight) / 2f + (frameHeight - bitmapHeight * scale) / 2f
            matrix.postTranslate(offSetX, offSetY)

            ivCropImage.imageMatrix = matrix
        }
    }

    /**
     * 裁切图片
     */
    private fun cropImage() {
        if (originalBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show()
            return
        }

        // 获取裁切框在屏幕上的位置和大小
        val frameRect = Rect()
        // Both rects are in screen coordinates, so their difference is the frame's offset inside
        // the image view, the space the matrix maps into.
        viewCropFrame.getGlobalVisibleRect(frameRect)

        // 获取图片在屏幕上的位置
        val imageRect = Rect()
        ivCropImage.getGlobalVisibleRect(imageRect)

        // 计算裁切框相对于图片的位置
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        // Only scale and translation are read, because these gestures only post scales and
        // translations.
        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]

        // 计算裁切区域在原始 Bitmap 中的坐标
        val cropLeft = ((frameRect.left - imageRect.left - transX) / scaleX).toInt()
        val cropTop = ((frameRect.top - imageRect.top - transY) / scaleY).toInt()
        val cropWidth = (frameRect.width() / scaleX).toInt()
        val cropHeight = (frameRect.height() / scaleY).toInt()

        // 确保裁切区域不超出 Bitmap 边界
        val safeLeft = max(0, cropLeft)
        val safeTop = max(0, cropTop)
        val safeRight = minOf(originalBitmap!!.width, cropLeft + cropWidth)
        val safeBottom = minOf(originalBitmap!!.height, cropTop + cropHeight)
        val safeWidth = safeRight - safeLeft
        val safeHeight = safeBottom - safeTop

        // A size of zero or less means the frame lies wholly off the bitmap.
        if (safeWidth <= 0 || safeHeight <= 0) {
            Toast.makeText(this, "裁切区域无效", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // 裁切图片
            val croppedBitmap = Bitmap.createBitmap(originalBitmap!!, safeLeft, safeTop, safeWidth, safeHeight)

            // 保存裁切后的图片
            val savedPath = saveCroppedImage(croppedBitmap)
            // saveCroppedImage reports an IOException with an empty return; the screen then stays
            // open for another try.
            if (savedPath.isNotEmpty()) {
                val resultIntent = Intent()
                resultIntent.putExtra(KEY_CROPPED_IMAGE_PATH, savedPath)
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "裁切图片失败: ${e.message}")
            Toast.makeText(this, "裁切失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存裁切后的图片
     */
    private fun saveCroppedImage(bitmap: Bitmap): String {
        // Falls back to the internal cache when there is no external one; the millisecond name
        // puts successive crops in separate files.
        val cacheDir = externalCacheDir ?: cacheDir
        val timeStamp = System.currentTimeMillis()
        val fileName = "cover_crop_$timeStamp.jpg"
        val file = File(cacheDir, fileName)

        return try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
            }

            file.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "保存图片失败: ${e.message}")
            ""
        }
    }

    /**
     * 确保图片填满裁切框
     */
    private fun ensureImageInFrame() {
        if (originalBitmap == null) return

        viewCropFrame.post {
            val frameWidth = viewCropFrame.width
            val frameHeight = viewCropFrame.height
            val bitmapWidth = originalBitmap!!.width
            val bitmapHeight = originalBitmap!!.height

            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]

            // 计算最小缩放
            val minScaleX = frameWidth.toFloat() / bitmapWidth.toFloat()
            val minScaleY = frameHeight.toFloat() / bitmapHeight.toFloat()
            // Same cover scale as displayImage; only the scale is corrected here, not the
            // position.
            val minScale = max(minScaleX, minScaleY)

            // For example, pinched to 0.5 where the cover scale is 0.75, the image is scaled by
            // 1.5 about the image view's center.
            if (scaleX < minScale) {
                val scale = minScale / scaleX
                val centerX = frameWidth / 2f + (ivCropImage.width - frameWidth) / 2f
                val centerY = frameHeight / 2f + (ivCropImage.height - frameHeight) / 2f
                matrix.postScale(scale, scale, centerX, centerY)
                matrix.getValues(matrixValues)
            }

            ivCropImage.imageMatrix = matrix
        }
    }

    /**
     * 缩放监听器
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Switching to ZOOM stops concurrent moves from translating; the focus stays the fixed
         * point for the whole pinch.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = ZOOM
            savedMatrix.set(matrix)
            midPoint.set(detector.focusX, detector.focusY)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var scaleFactor = detector.scaleFactor
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            val currentScale = matrixValues[Matrix.MSCALE_X]
            var newScale = currentScale * scaleFactor

            // 限制缩放范围
            newScale = max(MIN_SCALE, min(newScale, MAX_SCALE))
            // Clamps the target scale and recomputes the factor to match. At 3.5 with a factor of
            // 1.5, the target 5.25 becomes 4.0 and the factor about 1.143.
            scaleFactor = newScale / currentScale

            matrix.set(savedMatrix)
            matrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y)
            ivCropImage.imageMatrix = matrix
            // The detector's factor is relative to the previous event, so taking a new snapshot
            // after each step applies it step by step.
            savedMatrix.set(matrix)

            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // 确保图片填满裁切框
            ensureImageInFrame()
        }
    }
}
