/*
 * Shows one candidate image at a time in a preview ImageView whose Matrix the user pans with one
 * finger and pinch-zooms, then crops the part of the bitmap visible in that view, saves it as a
 * JPEG in the cache directory and returns its path under RESULT_COVER_PATH. initData picks the
 * starting selectedCoverPath from the intent extras, loadSelectedImage fetches it as a Bitmap with
 * Glide, and displayImage sets a fill-and-center matrix. The touch listener and ScaleListener edit
 * `matrix` from the `savedMatrix` snapshot, and ensureImageInFrame pulls it back so the image
 * covers the view. completeSelection and cropImage then map the view rectangle back into bitmap
 * pixels. The views are lateinit, so initView must run before initListener and loadSelectedImage.
 */
package com.quavivik.ralnotor.square.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.ImageCoverSelectAdapter
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片选封面界面
 * 
 * 功能：
 * - 显示裁剪框和预览区域
 * - 显示可横向滚动的待选图片列表
 * - 用户选择图片后，预览区域显示新图片
 * - 裁剪框自动适配新图片
 * - 支持平移和双指放大缩小
 * - 点击完成，输出可视化区域内的图片
 * - 返回 String 类型：表示封面地址的图片字段（图片路径）
 */
class ImageCoverSelectActivity : AbstractActivity() {
    
    // UI 组件
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvComplete: TextView
    private lateinit var rvImages: RecyclerView
    private lateinit var ivPreview: ImageView
    private lateinit var viewCropFrame: View
    private lateinit var viewCropArea: View
    private lateinit var tvPreviewHint: TextView
    /**
     * Transparent layer above the preview that receives all pan and zoom gestures, so ivPreview
     * itself never gets touch events from this code.
     */
    private lateinit var touchOverlay: View  // 触摸事件接收层
    
    // 数据
    private var imageList: ArrayList<LocalMedia>? = null
    /**
     * Index into imageList of the highlighted item, or -1 when nothing in the list is selected;
     * selectedCoverPath can still be set while this is -1.
     */
    private var selectedPosition: Int = -1
    private var adapter: ImageCoverSelectAdapter? = null
    /**
     * Read only in initData to decide the starting selection.
     */
    private var currentCoverPath: String? = null  // 当前已选择的封面路径
    
    // 图片选择相关
    private var selectedCoverPath: String? = null  // 当前选中的图片路径
    
    // 图片变换状态
    private var originalBitmap: Bitmap? = null  // 原始图片（用于裁剪时的参考）
    /**
     * Lets completeSelection tell whether originalBitmap belongs to the current selection, since
     * selectedCoverPath changes immediately on a tap while the Glide load finishes later.
     */
    private var loadedCoverPath: String? = null  // originalBitmap 对应的图片路径
    /**
     * The single transform applied to ivPreview and read back by cropImage. Shown code only ever
     * uses setScale with equal factors, postScale with equal factors and postTranslate, so
     * MSCALE_X alone stands for the scale.
     */
    private val matrix = Matrix()  // 图片变换矩阵（包含缩放和平移）
    /**
     * Snapshot taken when a gesture starts; a drag replays its total offset on top of this copy
     * instead of accumulating per-event deltas.
     */
    private val savedMatrix = Matrix()  // 保存的矩阵（用于拖动和缩放）
    
    // 触摸状态
    private var NONE = 0
    private val DRAG = 1
    private val ZOOM = 2
    /**
     * DRAG is set on the first finger, ZOOM on a second finger or when scaling begins, and NONE
     * only on the final finger lift, so after a pinch the remaining finger does not start a drag.
     */
    private var mode = NONE
    private val startPoint = PointF()  // 拖动起始点
    /**
     * Focus point captured in onScaleBegin and reused for every step of the same pinch.
     */
    private var midPoint = PointF()  // 缩放中心点
    private var scaleDetector: ScaleGestureDetector? = null
    
    // 常量
    companion object {
        private const val TAG = "ImageCoverSelectActivity"
        /**
         * Absolute limits on the matrix scale (view pixels per bitmap pixel), applied in onScale.
         */
        private const val MIN_SCALE = 0.5f  // 最小缩放比例
        private const val MAX_SCALE = 4.0f  // 最大缩放比例
        /**
         * Per-event clamp on the detector's factor: a raw 2.0 becomes 1.40, a raw 0.5 becomes
         * 0.70.
         */
        private const val SCALE_FACTOR_MIN = 0.70f  // 单次缩小最小因子
        private const val SCALE_FACTOR_MAX = 1.40f  // 单次放大最大因子
        /**
         * Example: with a fill scale of 0.5 the correction starts below 0.475, so a scale of 0.46
         * is raised to 0.5, while 0.48 is left alone and the image is centered instead.
         */
        private const val SCALE_CORRECT_THRESHOLD = 0.95f  // 缩放低于填满比例的 95% 时自动补到填满
        const val EXTRA_IMAGE_LIST = "extra_image_list"
        const val EXTRA_CURRENT_COVER_PATH = "extra_current_cover_path"
        const val RESULT_COVER_PATH = "result_cover_path"  // 裁剪后的封面地址图片字段（图片文件路径）
        /**
         * The request code that start passes to startActivityForResult, so the result comes back
         * to the calling Activity under it.
         */
        const val REQUEST_CODE_SELECT_IMAGE_COVER = 1006
        
        /**
         * Launches for a result; the current-cover extra is written only when non-null, so
         * initData then reads null for it.
         */
        fun start(
            activity: Activity,
            imageList: ArrayList<LocalMedia>,
            currentCoverPath: String? = null
        ) {
            // The list travels as a Parcelable list extra, so LocalMedia must stay Parcelable.
            val intent = Intent(activity, ImageCoverSelectActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageList)
            if (currentCoverPath != null) {
                intent.putExtra(EXTRA_CURRENT_COVER_PATH, currentCoverPath)
            }
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE_COVER)
        }
    }
    
    /**
     * Order matters: data first, then the views and listeners that read it, then the first image
     * load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_image_cover_select)
        
        if (!initData()) {
            return
        }
        
        initView()
        initListener()
        loadSelectedImage()
    }
    
    /**
     * 初始化数据
     */
    private fun initData(): Boolean {
        // A missing extra becomes an empty list, so the later non-null assertions on imageList
        // hold from here on.
        imageList = intent.getParcelableArrayListExtra<LocalMedia>(EXTRA_IMAGE_LIST) ?: ArrayList()
        currentCoverPath = intent.getStringExtra(EXTRA_CURRENT_COVER_PATH)
        
        // 查找当前封面在列表中的位置
        if (!TextUtils.isEmpty(currentCoverPath)) {
            // realPath wins over path for every entry; the loop does not break, so if several
            // entries match the current cover the last one becomes selected.
            imageList!!.forEachIndexed { index, media ->
                val path = if (!TextUtils.isEmpty(media.realPath)) {
                    media.realPath
                } else {
                    media.path
                }
                if (!TextUtils.isEmpty(path) && path == currentCoverPath) {
                    selectedPosition = index
                    selectedCoverPath = path
                }
            }
            
            // 如果没有找到，使用当前封面路径
            if (selectedPosition < 0) {
                // Current cover is not in the list: it is still previewed and cropped, but no list
                // item is highlighted.
                selectedCoverPath = currentCoverPath
            }
        }
        
        // 默认选中第一张图片
        if (selectedPosition < 0 && selectedCoverPath.isNullOrEmpty() && imageList!!.isNotEmpty()) {
            // Reached only when no current cover was passed, because otherwise selectedCoverPath
            // is already non-empty.
            selectedPosition = 0
            val firstMedia = imageList!![0]
            selectedCoverPath = if (!TextUtils.isEmpty(firstMedia.realPath)) {
                firstMedia.realPath
            } else {
                firstMedia.path
            }
            // First item has no usable path: fall back to no selection, and loadSelectedImage then
            // shows the empty state.
            if (TextUtils.isEmpty(selectedCoverPath)) {
                selectedCoverPath = null
                selectedPosition = -1
            }
        }
        
        return true
    }
    
    /**
     * 初始化视图
     */
    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvComplete = findViewById(R.id.tv_complete)
        rvImages = findViewById(R.id.rv_images)
        ivPreview = findViewById(R.id.iv_preview)
        viewCropFrame = findViewById(R.id.view_crop_frame)
        viewCropArea = findViewById(R.id.view_crop_area)
        tvPreviewHint = findViewById(R.id.tv_preview_hint)
        touchOverlay = findViewById(R.id.touch_overlay)  // 触摸事件接收层
        
        tvTitle.text = "选封面"
        tvComplete.text = "完成"
        tvPreviewHint.text = "使用双手进行缩放"
        
        // 初始化缩放手势检测器
        scaleDetector = ScaleGestureDetector(this, ScaleListener())
        
        // 初始化 ImageView 为 MATRIX 模式
        ivPreview.scaleType = ImageView.ScaleType.MATRIX
        // Runs before any bitmap exists, so the screen starts in the no-image state with the crop
        // frame hidden.
        updatePreviewInteractionState()
        
        // 单行横向列表
        val layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        rvImages.layoutManager = layoutManager
        
        // 计算图片尺寸（61dp）
        val imageSize = DisplayUtil.dp2px(61f)
        
        // 添加间距装饰（20dp）
        val spacingDp = 20f
        val spacingPx = DisplayUtil.dp2px(spacingDp)
        rvImages.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 第一项之外的每一项左侧留出间距
                if (parent.getChildAdapterPosition(view) > 0) {
                    // Only items after the first get a left offset, so the 20dp gap sits between
                    // items and not before the first one.
                    outRect.left = spacingPx
                }
            }
        })
        
        // 设置适配器
        adapter = ImageCoverSelectAdapter(
            imageList!!,
            imageSize,
            selectedPosition,
            { position, media ->
                handleImageClick(position, media)
            },
            {
                selectImageFromAlbum()
            }
        )
        rvImages.adapter = adapter
    }
    
    /**
     * 从相册选择图片作为封面
     * 调用图片选择器选择图片
     */
    private fun selectImageFromAlbum() {
        PictureManager.selectCoverImage(
            this,
            object : com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first picked image is used; it is appended, so repeated picks keep
                    // growing the list and the new one is selected at the last index.
                    if (result.isNotEmpty()) {
                        val selectedMedia = result[0]
                        // 将新选择的图片添加到列表末尾
                        imageList?.add(selectedMedia)
                        // 更新选中位置为新添加的图片（列表末尾）
                        selectedPosition = imageList!!.size - 1
                        // 更新选中的图片路径
                        selectedCoverPath = if (!TextUtils.isEmpty(selectedMedia.realPath)) {
                            selectedMedia.realPath
                        } else {
                            selectedMedia.path
                        }
                        // 更新适配器并加载新图片
                        updateAdapter()
                        // The adapter is rebuilt before loading so the highlight moves to the
                        // appended item.
                        loadSelectedImage()
                    }
                }
                
                override fun onCancel() {
                    // 用户取消选择，不需要处理
                }
            }
        )
    }
    
    /**
     * 初始化事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        
        tvComplete.setOnClickListener {
            completeSelection()
        }
        
        // 预览区域触摸事件，由透明覆盖层接收
        touchOverlay.setOnTouchListener { _, event ->
            // 确保图片和裁剪框都已准备好
            if (originalBitmap == null || selectedCoverPath.isNullOrEmpty()) {
                // Returning false before a bitmap is loaded leaves the event unconsumed, so no
                // gesture state is recorded for an empty preview.
                return@setOnTouchListener false
            }
            
            // 先让 ScaleGestureDetector 处理双指缩放手势
            scaleDetector?.onTouchEvent(event)
            
            // Masking removes the pointer index bits so second-finger down and up events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // 单指按下：开始拖动
                    // 如果已经是缩放模式（双指），不处理拖动
                    if (mode != ZOOM) {
                        // Snapshot for the drag; skipped when mode is still ZOOM so a leftover
                        // pinch does not turn into a pan.
                        savedMatrix.set(matrix)
                        startPoint.set(event.x, event.y)
                        mode = DRAG
                    }
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // 第二个手指按下：切换到缩放模式
                    mode = ZOOM
                }
                MotionEvent.ACTION_MOVE -> {
                    // 拖动模式且只有一个手指时处理平移
                    if (mode == DRAG && event.pointerCount == 1) {
                        // 单指拖动：更新平移
                        matrix.set(savedMatrix)
                    
                        // 计算平移距离
                        val dx = event.x - startPoint.x
                        val dy = event.y - startPoint.y
                    
                        // 应用平移
                        matrix.postTranslate(dx, dy)
                    
                        // 应用矩阵到 ImageView
                        ivPreview.imageMatrix = matrix
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // 手指抬起：重置状态，如果图片不在裁剪框内则自动调整
                    if (event.pointerCount <= 1) {
                        mode = NONE
                        // 手指抬起时，确保图片在裁剪框内
                        ensureImageInFrame()
                    }
                }
            }
            
            // Consuming every event keeps the rest of the gesture coming to this overlay.
            true
        }
    }
    
    /**
     * 加载选中的图片
     * 使用 Glide 加载图片
     */
    private fun loadSelectedImage() {
        // No path: clear the bitmap, reset the matrix and switch to the empty-state look.
        if (TextUtils.isEmpty(selectedCoverPath)) {
            ivPreview.setImageDrawable(null)
            originalBitmap = null
            // 使用矩阵方式清空
            matrix.reset()
            ivPreview.imageMatrix = matrix
            updatePreviewInteractionState()
            return
        }
        
        // The path is captured here and compared in the callback, so if the user taps A then B and
        // A finishes last, A's bitmap is ignored.
        val requestedPath = selectedCoverPath
        Glide.with(this as androidx.fragment.app.FragmentActivity)
            .asBitmap()
            .load(selectedCoverPath)
            .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                ) {
                    // 只接受当前选中图片的加载结果
                    if (requestedPath != selectedCoverPath) {
                        return
                    }
                    // 保存原始 Bitmap（用于裁剪）
                    originalBitmap = resource
                    loadedCoverPath = requestedPath
                    
                    // 显示图片
                    displayImage(resource)
                    updatePreviewInteractionState()
                }
            })
    }

    /**
     * 根据当前预览类型刷新裁剪框和提示文案。
     */
    private fun updatePreviewInteractionState() {
        // The crop frame and matrix mode are used only when a bitmap is loaded and a path is
        // selected.
        val hasValidImage = originalBitmap != null && !TextUtils.isEmpty(selectedCoverPath)

        findViewById<View>(R.id.view_crop_mask)?.visibility = View.VISIBLE
        tvPreviewHint.visibility = View.VISIBLE

        if (hasValidImage) {
            viewCropFrame.visibility = View.VISIBLE
            viewCropArea.setBackgroundColor(Color.TRANSPARENT)
            ivPreview.scaleType = ImageView.ScaleType.MATRIX
        } else {
            viewCropFrame.visibility = View.GONE
            viewCropArea.setBackgroundResource(R.color.ralnotor_app_color_ffffff)
            // Without an image the preview falls back to CENTER_CROP and the crop area gets a
            // white background.
            ivPreview.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
    
    /**
     * 显示图片（使用 Matrix 方式）
     */
    private fun displayImage(bitmap: Bitmap) {
        // 使用 Matrix 方式设置图片
        ivPreview.setImageBitmap(bitmap)
        
        // 等待 ImageView 布局完成后，初始化 Matrix 以填满裁剪框
        ivPreview.post {
            // Runs after layout so the view size is known. Example: view 1000x500, bitmap
            // 2000x2000 gives scaleX 0.5, scaleY 0.25, scale 0.5, a 1000x1000 image and
            // translation (0, -250).
            val imageViewWidth = ivPreview.width
            val imageViewHeight = ivPreview.height
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            
            if (imageViewWidth > 0 && imageViewHeight > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                // 计算缩放比例，使图片填满裁剪框（CENTER_CROP）
                val scaleX = imageViewWidth.toFloat() / bitmapWidth
                val scaleY = imageViewHeight.toFloat() / bitmapHeight
                // Taking the larger ratio makes the image cover the whole view on both axes,
                // cropping the overflow.
                val scale = Math.max(scaleX, scaleY)
                
                // 计算平移，使图片居中
                val scaledWidth = bitmapWidth * scale
                val scaledHeight = bitmapHeight * scale
                val translateX = imageViewWidth / 2f - scaledWidth / 2f
                val translateY = imageViewHeight / 2f - scaledHeight / 2f
                
                // 初始化矩阵
                matrix.reset()
                matrix.setScale(scale, scale)
                matrix.postTranslate(translateX, translateY)
                ivPreview.imageMatrix = matrix
                
                // 确保图片在裁剪框内
                ensureImageInFrame()
            } else {
                // 尺寸无效时，记录警告日志
                com.quavivik.common.util.LogUtils.w(TAG, "displayImage: 尺寸无效，imageViewWidth=$imageViewWidth, imageViewHeight=$imageViewHeight, bitmapWidth=$bitmapWidth, bitmapHeight=$bitmapHeight")
            }
        }
    }
    
    /**
     * 处理图片点击
     * 点击图片后，预览区域显示新图片，裁剪框自动适配
     */
    private fun handleImageClick(position: Int, media: LocalMedia) {
        // 验证位置有效性
        if (position < 0 || position >= (imageList?.size ?: 0)) {
            com.quavivik.common.util.LogUtils.w(TAG, "handleImageClick: 位置无效 = $position")
            return
        }
        
        selectedPosition = position
        val path = if (!TextUtils.isEmpty(media.realPath)) {
            media.realPath
        } else {
            media.path
        }
        
        // 验证路径有效性
        if (TextUtils.isEmpty(path)) {
            com.quavivik.common.util.LogUtils.w(TAG, "handleImageClick: 图片路径为空")
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "图片路径无效")
            return
        }
        
        // Set only after the path check, so a tap on an item without a path keeps the previously
        // previewed image.
        selectedCoverPath = path
        
        // 更新适配器选中状态
        adapter?.setSelectedPosition(position)
        
        // 记录调试日志
        com.quavivik.common.util.LogUtils.d(TAG, "handleImageClick: 选中图片位置 = $position, 路径 = $path")
        
        // 加载选中的图片到预览区域
        loadSelectedImage()
    }
    
    /**
     * 更新适配器
     */
    private fun updateAdapter() {
        // 重新设置布局管理器和适配器
        if (adapter != null) {
            // Rebuilds the whole adapter around the current imageList and selectedPosition; it
            // does nothing before initView has created the first adapter.
            val layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
            rvImages.layoutManager = layoutManager
            
            val imageSize = DisplayUtil.dp2px(61f)
            adapter = ImageCoverSelectAdapter(
                imageList!!,
                imageSize,
                selectedPosition,
                { position, media ->
                    handleImageClick(position, media)
                },
                {
                    selectImageFromAlbum()
                }
            )
            rvImages.adapter = adapter
        }
    }
    
    /**
     * 完成选择，裁剪图片并返回裁剪后的图片地址
     */
    private fun completeSelection() {
        // Nothing selected: the user must pick an image before finishing.
        if (TextUtils.isEmpty(selectedCoverPath)) {
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "请选择一张封面")
            return
        }
        
        // 确保图片已加载
        if (originalBitmap == null || loadedCoverPath != selectedCoverPath) {
            // 如果图片还未加载，尝试重新加载
            loadSelectedImage()
            // 延迟执行裁剪
            ivPreview.postDelayed({
                if (originalBitmap == null || loadedCoverPath != selectedCoverPath) {
                    com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "图片加载失败，请重试")
                } else {
                    cropImage()
                }
            }, 500)
        } else {
            cropImage()
        }
    }
    
    /**
     * 裁剪图片
     * 支持平移和双指放大缩小后的裁剪
     */
    private fun cropImage() {
        // The whole ImageView acts as the crop window, so the crop is whatever bitmap region the
        // matrix maps into the view bounds.
        val bitmap = originalBitmap
        if (bitmap == null) {
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "图片加载失败")
            return
        }
        
        val imageViewWidth = ivPreview.width
        val imageViewHeight = ivPreview.height
        
        if (imageViewWidth <= 0 || imageViewHeight <= 0) {
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "裁剪区域尺寸无效")
            return
        }
        
        // 获取当前矩阵的缩放值和平移值
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]
        val translateX = values[Matrix.MTRANS_X]
        val translateY = values[Matrix.MTRANS_Y]
        
        // 检查缩放值是否有效
        if (scaleX <= 0 || scaleY <= 0) {
            com.quavivik.common.util.LogUtils.e(TAG, "cropImage: 缩放值无效，scaleX=$scaleX, scaleY=$scaleY")
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "图片缩放值无效")
            return
        }
        
        // 计算裁剪框在原始图片中的位置和尺寸
        // 裁剪框是屏幕坐标，需要转换为图片坐标
        // 公式：图片坐标 = (屏幕坐标 - 平移值) / 缩放值
        val cropXInt = Math.max(0, (-translateX / scaleX).toInt())
        val cropYInt = Math.max(0, (-translateY / scaleY).toInt())
        
        // 确保裁剪区域在图片范围内
        val cropRight = Math.min(bitmap.width, (imageViewWidth / scaleX).toInt() + cropXInt)
        val cropBottom = Math.min(bitmap.height, (imageViewHeight / scaleY).toInt() + cropYInt)
        val cropWidthInt = cropRight - cropXInt
        val cropHeightInt = cropBottom - cropYInt
        
        // 确保裁剪区域有效
        if (cropWidthInt <= 0 || cropHeightInt <= 0) {
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "裁剪区域无效")
            return
        }
        
        // Bitmap.createBitmap and the save can throw; any exception is caught and shown to the
        // user instead of ending the screen.
        try {
            // 裁剪图片
            val croppedBitmap = Bitmap.createBitmap(
                bitmap,
                cropXInt,
                cropYInt,
                cropWidthInt,
                cropHeightInt
            )
            
            // 保存裁剪后的图片到临时文件
            val croppedPath = saveCroppedImage(croppedBitmap)
            
            // An empty path is saveCroppedImage's failure signal.
            if (croppedPath.isNotEmpty()) {
                // 返回 String 类型：表示封面地址的图片字段（裁剪后的图片文件路径）
                val resultIntent = Intent()
                resultIntent.putExtra(RESULT_COVER_PATH, croppedPath)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "图片保存失败")
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "裁剪图片失败: ${e.message}")
            com.quavivik.ralnotor.square.utils.UnifiedToastUtils.show(this, "裁剪失败: ${e.message}")
        }
    }
    
    /**
     * 保存裁剪后的图片到临时文件
     * @param bitmap 裁剪后的 Bitmap
     * @return 保存后的图片文件路径（String），如果保存失败返回空字符串
     */
    private fun saveCroppedImage(bitmap: Bitmap): String {
        // Prefers the external cache directory and falls back to the internal one when it is
        // unavailable; the file name carries the current time in milliseconds.
        val cacheDir = externalCacheDir ?: cacheDir
        val croppedFile = File(cacheDir, "cover_crop_${System.currentTimeMillis()}.jpg")
        
        return try {
            // use closes the stream even if writing fails; an IOException turns into an empty
            // return value.
            FileOutputStream(croppedFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
            }
            
            // 返回图片文件路径（String 类型）
            croppedFile.absolutePath
        } catch (e: IOException) {
            android.util.Log.e(TAG, "保存图片失败: ${e.message}")
            ""
        }
    }
    
    /**
     * 缩放监听器
     * 处理双指缩放手势，支持图片放大和缩小
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        
        /**
         * Marks ZOOM so ACTION_DOWN and ACTION_MOVE stop dragging, and snapshots the matrix and
         * focus point for this pinch.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = ZOOM
            savedMatrix.set(matrix)
            midPoint.set(detector.focusX, detector.focusY)
            return true
        }

        /**
         * The detector's factor is relative to the previous event, so each step scales the current
         * matrix and then makes it the new snapshot. Example: current 3.5, raw 1.2, next 4.2,
         * clamped to 4.0, so the applied factor is 4.0 / 3.5 ≈ 1.143.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val rawScaleFactor = detector.scaleFactor
            
            // 限制单次缩放因子，保证缩小/放大都平滑
            val limitedScaleFactor = Math.max(
                SCALE_FACTOR_MIN,
                Math.min(rawScaleFactor, SCALE_FACTOR_MAX)
            )
            
            // 获取当前缩放值
            val values = FloatArray(9)
            matrix.getValues(values)
            val currentScale = values[Matrix.MSCALE_X]
            // A non-positive scale cannot be divided into a factor, so the step is skipped.
            if (currentScale <= 0) {
                return false
            }
            
            val nextScale = limitedScaleFactor * currentScale
            val clampedScale = Math.max(MIN_SCALE, Math.min(nextScale, MAX_SCALE))
            val finalScaleFactor = clampedScale / currentScale
            
            // 以双指焦点为中心缩放
            matrix.set(savedMatrix)
            matrix.postScale(finalScaleFactor, finalScaleFactor, midPoint.x, midPoint.y)

            // 应用矩阵
            ivPreview.imageMatrix = matrix

            // 更新保存的矩阵
            savedMatrix.set(matrix)
            
            return true
        }
        
        /**
         * Once fingers stop pinching, the image is pulled back to cover the frame.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // 缩放结束时，确保图片在裁剪框内并调整边界
            ensureImageInFrame()
        }
    }
    
    /**
     * 确保图片在裁剪框内
     * 如果图片不在裁剪框内，自动调整位置和缩放
     */
    private fun ensureImageInFrame() {
        // Posted so it runs after the current touch event and any pending layout, reading the
        // matrix as the gesture left it.
        if (originalBitmap == null) {
            return
        }
        
        // 等待 ImageView 布局完成，确保获取到正确的尺寸
        ivPreview.post {
            val imageViewWidth = ivPreview.width
            val imageViewHeight = ivPreview.height
            val bitmapWidth = originalBitmap!!.width
            val bitmapHeight = originalBitmap!!.height
            
            // 边界检查：确保尺寸有效
            if (imageViewWidth <= 0 || imageViewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
                return@post
            }
            
            // 获取当前缩放值和平移值
            val values = FloatArray(9)
            matrix.getValues(values)
            var currentScale = values[Matrix.MSCALE_X]
            var translateX = values[Matrix.MTRANS_X]
            var translateY = values[Matrix.MTRANS_Y]
            
            // 边界检查：确保缩放值有效
            if (currentScale <= 0) {
                com.quavivik.common.util.LogUtils.w(TAG, "ensureImageInFrame: 当前缩放值无效，currentScale=$currentScale")
                return@post
            }
            
            // 计算最小缩放比例（确保图片至少填满裁剪框）
            val minScaleX = imageViewWidth.toFloat() / bitmapWidth
            val minScaleY = imageViewHeight.toFloat() / bitmapHeight
            // Fill scale: the smallest uniform scale at which the bitmap covers the view on both
            // axes.
            val minScale = Math.max(minScaleX, minScaleY)
            
            // 自动矫正：若当前缩放小于最小缩放的 95%，就补到填满裁剪框
            var scaled = false
            if (currentScale < minScale * SCALE_CORRECT_THRESHOLD) {
                val scaleFactor = minScale / currentScale
                // The correction scales about the view center, so the image grows evenly before
                // translation is clamped below.
                matrix.postScale(scaleFactor, scaleFactor, imageViewWidth / 2f, imageViewHeight / 2f)
                
                // 重新获取缩放值和平移值
                matrix.getValues(values)
                translateX = values[Matrix.MTRANS_X]
                translateY = values[Matrix.MTRANS_Y]
                currentScale = values[Matrix.MSCALE_X]
                scaled = true
            }
            
            // 计算图片的实际显示尺寸
            val scaledWidth = bitmapWidth * currentScale
            val scaledHeight = bitmapHeight * currentScale
            
            // 图片尺寸小于裁剪框时居中显示，否则限制平移范围
            val newTranslateX = if (scaledWidth < imageViewWidth) (imageViewWidth - scaledWidth) / 2f else {
                val minTranslateX = imageViewWidth - scaledWidth
                Math.max(minTranslateX, Math.min(0f, translateX))
            }
            val newTranslateY = if (scaledHeight < imageViewHeight) (imageViewHeight - scaledHeight) / 2f else {
                val minTranslateY = imageViewHeight - scaledHeight
                Math.max(minTranslateY, Math.min(0f, translateY))
            }
            
            // 如果平移值变化，应用新的平移
            var needsUpdate = scaled
            if (newTranslateX != translateX || newTranslateY != translateY) {
                // Only the difference is posted so the scale and the other axis stay as they are.
                matrix.postTranslate(newTranslateX - translateX, newTranslateY - translateY)
                needsUpdate = true
            }
            
            // The view is updated only when a scale or translation correction happened.
            if (needsUpdate) {
                ivPreview.imageMatrix = matrix
            }
        }
    }
}
