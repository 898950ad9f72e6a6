/*
 * Manages a stack of StickerView children that each cover the whole container over a displayed
 * image. addSticker creates each sticker, wires its delete and click callbacks and hands it the
 * current movement limit; list order matches child drawing order, with the last added on top.
 * Selection lives in one field, so the container's own methods leave at most one sticker marked
 * selected. A tap on empty space clears it in onInterceptTouchEvent. composeStickers redraws every
 * sticker by its translation matrix onto an overlay the size of the image view, then scales the
 * image's fitCenter region of that overlay onto a copy of the base bitmap.
 */
package com.quavivik.ralnotor.square.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * 贴纸容器视图
 * 
 * 用于管理多个 StickerView 贴纸，提供：
 * - 贴纸的添加、删除、选中管理
 * - 贴纸移动限制（基于 Canvas 区域）
 * - 所有贴纸的合成功能（生成最终图片）
 * 
 * 使用方式：
 * 1. 创建 StickerContainerView 并 setMovementLimitRect() 设置 Canvas 区域
 * 2. 调用 addSticker(bitmap) 添加贴纸
 * 3. 调用 composeStickers() 获取合成后的最终图片
 */
class StickerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * 贴纸列表
     */
    private val stickerList = mutableListOf<StickerView>()
    
    /**
     * 当前选中的贴纸
     */
    private var selectedSticker: StickerView? = null
    
    /**
     * 贴纸移动限制区域（Canvas 区域）
     * 可通过 setMovementLimitRect() 设置，容器尺寸变化时重置为整个容器区域
     */
    private var movementLimitRect: RectF? = null
    
    /**
     * 添加贴纸
     * 
     * @param bitmap 贴纸图片
     * @return 创建的 StickerView 实例
     */
    fun addSticker(bitmap: Bitmap): StickerView {
        // Inside apply, this is the new StickerView, so the delete callback removes exactly that
        // view, while removeSticker still resolves to the container.
        val stickerView = StickerView(context).apply {
            setStickerBitmap(bitmap)
            isStickerSelected = true
            // 设置删除回调
            onDeleteListener = {
                removeSticker(this)
            }
            // 设置移动限制
            this@StickerContainerView.movementLimitRect?.let {
                // Stickers get the container's RectF object itself, not a copy, so every sticker
                // shares one limit instance until the next setMovementLimitRect or size change.
                movementLimitRect = it
            }
        }
        
        // 取消之前选中的贴纸
        selectedSticker?.isStickerSelected = false
        // A new sticker always starts selected, and the previous one is deselected first so only
        // one shows the border and delete button.
        selectedSticker = stickerView
        
        stickerList.add(stickerView)
        // MATCH_PARENT makes each sticker cover the whole container, so sticker coordinates equal
        // container coordinates; this lets composeStickers and isPointInView use the sticker's
        // matrix with no extra offset.
        addView(stickerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        
        // 设置点击监听，处理贴纸选中
        stickerView.setOnClickListener {
            // Registering a click listener also makes the sticker clickable; the click moves the
            // selection to this sticker and deselects the previous one.
            selectSticker(stickerView)
        }
        
        return stickerView
    }
    
    /**
     * 设置贴纸移动限制区域（Canvas 区域）
     * 贴纸移动时将限制在这个区域内
     * 
     * @param rect Canvas 区域矩形
     */
    fun setMovementLimitRect(rect: RectF) {
        // The rect is copied once here, and that copy is then shared by all current stickers and
        // by any added later.
        movementLimitRect = RectF(rect)
        // 更新所有贴纸的移动限制
        stickerList.forEach { sticker ->
            sticker.movementLimitRect = movementLimitRect
        }
    }
    
    /**
     * 在视图尺寸改变时更新移动限制
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 使用整个容器作为限制
        movementLimitRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // Resets the limit to the full container, replacing any rect set earlier through
        // setMovementLimitRect.
        stickerList.forEach { sticker ->
            sticker.movementLimitRect = movementLimitRect
        }
    }
    
    /**
     * 删除贴纸
     */
    fun removeSticker(sticker: StickerView) {
        stickerList.remove(sticker)
        removeView(sticker)
        // Removing an unselected sticker leaves the current selection untouched; removing the
        // selected one leaves none selected.
        if (selectedSticker == sticker) {
            selectedSticker = null
        }
    }
    
    /**
     * 选择贴纸
     */
    fun selectSticker(sticker: StickerView) {
        // 取消之前选中的贴纸
        selectedSticker?.isStickerSelected = false
        
        // 选中当前贴纸
        selectedSticker = sticker
        sticker.isStickerSelected = true
    }
    
    /**
     * 清空所有贴纸
     */
    fun clearAllStickers() {
        // Views are removed directly rather than through removeSticker, so the list is not changed
        // while it is iterated.
        stickerList.forEach { sticker ->
            removeView(sticker)
        }
        stickerList.clear()
        selectedSticker = null
    }
    
    /**
     * 获取所有贴纸
     */
    fun getAllStickers(): List<StickerView> = stickerList.toList()
    
    /**
     * 处理触摸事件，点击空白区域时取消选中
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only DOWN is inspected. The loop starts at the last added, topmost sticker and stops at
        // the first hit, and the result only decides whether to clear the selection, because
        // selecting happens through the click listener.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 检查是否点击了贴纸
            var hitSticker = false
            for (i in stickerList.size - 1 downTo 0) {
                val sticker = stickerList[i]
                if (isPointInView(ev.x, ev.y, sticker)) {
                    hitSticker = true
                    break
                }
            }
            
            // 如果没有点击贴纸，取消选中
            if (!hitSticker) {
                selectedSticker?.isStickerSelected = false
                selectedSticker = null
            }
        }
        // Returns the default so events still reach the sticker children; this override only
        // observes the gesture.
        return super.onInterceptTouchEvent(ev)
    }
    
    /**
     * 判断点是否在 View 内
     */
    private fun isPointInView(x: Float, y: Float, view: StickerView): Boolean {
        // Both locations are on screen, so x plus the container's screen offset minus the
        // sticker's gives sticker-local coordinates; with full-size stickers the difference is
        // usually zero.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        
        // 转换为相对于当前 View 的坐标
        val containerLocation = IntArray(2)
        getLocationOnScreen(containerLocation)
        val relativeX = x + containerLocation[0] - viewX
        val relativeY = y + containerLocation[1] - viewY
        
        // Every sticker fills the container, so only its bitmap, placed by its matrix, and the
        // delete button of a selected sticker count as a hit, as in StickerView's own touch.
        val bitmap = view.getStickerBitmap() ?: return false
        // Example: a 200x100 bitmap translated by (50, 80) maps to bounds (50, 80, 250, 180).
        // deleteButtonRect is whatever the sticker recorded in its last onDraw.
        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        view.getTransformMatrix().mapRect(bounds)
        return bounds.contains(relativeX, relativeY) ||
               (view.isStickerSelected && view.deleteButtonRect?.contains(relativeX, relativeY) == true)
    }
    
    /**
     * 合成所有贴纸到目标 Bitmap
     * 
     * ImageView 使用 fitCenter 方式显示底图，贴纸坐标是相对于 ImageView 显示区域
     * 
     * 流程：
     * 1. 创建与 ImageView 显示尺寸一致的覆盖层 Bitmap
     * 2. 在覆盖层上绘制所有贴纸（使用贴纸的 matrix，不需要手动偏移）
     * 3. 将覆盖层中底图所在的区域缩放到目标 Bitmap 的尺寸
     * 
     * @param baseBitmap 基础图片（底图）
     * @param containerWidth 容器宽度（当前未使用）
     * @param containerHeight 容器高度（当前未使用）
     * @param imageViewWidth ImageView 的显示宽度
     * @param imageViewHeight ImageView 的显示高度
     * @return 合成后的 Bitmap
     */
    fun composeStickers(
        baseBitmap: Bitmap,
        containerWidth: Int,
        containerHeight: Int,
        imageViewWidth: Int,
        imageViewHeight: Int
    ): Bitmap {
        // 1. 创建与底图完全一致的目标 Bitmap
        val resultBitmap = Bitmap.createBitmap(
            baseBitmap.width,
            baseBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // The base bitmap and the stickers share this paint, so bitmap filtering also smooths the
        // overlay scaling in the final drawBitmap.
        val canvas = android.graphics.Canvas(resultBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true // 启用双线性过滤，确保缩放质量
        }
        
        // 2. 先绘制底图（原始 Bitmap，完全不缩放，确保像素级对齐）
        canvas.drawBitmap(baseBitmap, 0f, 0f, paint)
        
        // 3. 绘制所有贴纸
        if (stickerList.isEmpty()) {
            Log.w("StickerContainerView", "composeStickers: \u8d34\u7eb8\u5217\u8868\u4e3a\u7a7a\uff0c\u8fd4\u56de\u539f\u56fe")
            // With no stickers, the result is a plain ARGB_8888 copy of the base.
            return resultBitmap
        }
        
        // 按 fitCenter 计算底图在显示区域中的尺寸
        val imageAspectRatio = baseBitmap.width.toFloat() / baseBitmap.height
        val displayAreaWidth = imageViewWidth.toFloat()
        val displayAreaHeight = imageViewHeight.toFloat()
        val displayAspectRatio = displayAreaWidth / displayAreaHeight
        val scaledWidth: Float
        val scaledHeight: Float
        // Matches fitCenter: an image wider than the view fills the width, otherwise the height.
        // Example: a 1000x500 base (ratio 2) in an 800x800 view gives 800x400, with offset (0,
        // 200).
        if (imageAspectRatio > displayAspectRatio) {
            scaledHeight = displayAreaWidth / imageAspectRatio
            scaledWidth = displayAreaWidth
        } else {
            scaledWidth = imageAspectRatio * displayAreaHeight
            scaledHeight = displayAreaHeight
        }

        // 计算图片在显示区域中的位置（居中）
        val imageCenterOffsetX = (displayAreaWidth - scaledWidth) / 2f
        val imageCenterOffsetY = (displayAreaHeight - scaledHeight) / 2f

        // 创建一个与显示尺寸一致的临时 Bitmap 并在其上绘制所有贴纸
        // 这个临时 Bitmap 的坐标系统与显示区域一致
        val tempBitmap = Bitmap.createBitmap(
            imageViewWidth,
            imageViewHeight,
            Bitmap.Config.ARGB_8888
        )
        // imageViewWidth and imageViewHeight must be positive, since Bitmap.createBitmap rejects
        // zero sizes. The overlay uses the view's pixel grid, so each sticker's matrix applies
        // unchanged.
        val tempCanvas = android.graphics.Canvas(tempBitmap)
        val clipRect = RectF(0f, 0f, displayAreaWidth, displayAreaHeight)
        
        // 在临时CANVAS上绘制所有贴纸
        stickerList.forEachIndexed { index, sticker  ->
            val stickerBitmap = sticker.getStickerBitmap()
            if (stickerBitmap == null) {
                Log.w("StickerContainerView", "composeStickers: \u8d34\u7eb8 $index \u7684 bitmap \u4e3a null")
                // A sticker without a bitmap is skipped, and the rest are still drawn.
                return@forEachIndexed
            }
                
            // 贴纸的 translateX, translateY 是相对于贴纸容器（与ImageView显示区域相同）
            val stickerMatrix = sticker.getTransformMatrix()
            
            // 绘制贴纸到临时CANVAS（限制在显示区域范围内）
            tempCanvas.save()
            tempCanvas.clipRect(clipRect)
            // save and restore keep the clip scoped to each sticker; any part of a sticker outside
            // the display area is dropped.
            tempCanvas.drawBitmap(stickerBitmap, stickerMatrix, paint)
            tempCanvas.restore()
        }

        // 将临时 Bitmap 中底图所在的区域缩放到目标 Bitmap
        val srcRect = Rect(
            imageCenterOffsetX.toInt().coerceAtLeast(0),
            imageCenterOffsetY.toInt().coerceAtLeast(0),
            (imageCenterOffsetX + scaledWidth).toInt().coerceAtMost(imageViewWidth),
            (imageCenterOffsetY + scaledHeight).toInt().coerceAtMost(imageViewHeight)
        )
        // Continuing the example, srcRect (0, 200, 800, 600) is stretched onto dstRect (0, 0,
        // 1000, 500), a 1.25 scale. Stickers over the letterbox bands are cut off, and those over
        // the image land at base resolution; the coerce calls keep srcRect inside the overlay.
        val dstRect = Rect(0, 0, baseBitmap.width, baseBitmap.height)

        canvas.drawBitmap(tempBitmap, srcRect, dstRect, paint)
        
        // 释放临时 Bitmap
        tempBitmap.recycle()
        
        return resultBitmap
    }
}
