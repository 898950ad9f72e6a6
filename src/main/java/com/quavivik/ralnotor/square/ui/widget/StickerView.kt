/*
 * Draws one bitmap at a translation offset and, when selected, a border plus a red delete circle
 * at its top-left corner. Touch handling runs in a fixed order. DOWN first tests the delete circle
 * (selected stickers only), then whether the touch lies on the bitmap. MOVE drags after a 10 px
 * slop and pulls the sticker back if it leaves the limit entirely, and UP turns an undragged tap
 * into performClick. getTransformMatrix and deleteButtonRect expose the same geometry so a parent
 * can hit-test and redraw the sticker.
 */
package com.quavivik.ralnotor.square.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

/**
 * 贴纸视图
 * 
 * 支持拖动和删除操作的贴纸视图：
 * - 单指拖动：移动贴纸位置
 * - 删除：点击删除按钮删除贴纸
 * 
 * 使用方式：
 * 1. 调用 setStickerBitmap() 指定贴纸图片
 * 2. 设置 isStickerSelected 控制是否显示选中框和删除按钮
 * 3. 监听 onDeleteListener 处理删除操作
 */
class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 贴纸图片
     */
    private var stickerBitmap: Bitmap? = null
    
    /**
     * 是否选中（显示选中框和删除按钮）
     */
    var isStickerSelected: Boolean = false
        set(value) {
            field = value
            // invalidate makes the border and delete button appear or disappear on the next draw.
            invalidate()
        }
    
    /**
     * 删除回调
     */
    var onDeleteListener: (() -> Unit)? = null

    /**
     * 移动限制区域 (Canvas 区域)
     * 如果不为 null，贴纸移动时将限制在此区域内
     */
    var movementLimitRect: RectF? = null
    
    /**
     * Draws the sticker bitmap, both in onDraw and in getComposedBitmap.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var borderPaint: Paint
    private var deleteButtonPaint: Paint

    /**
     * 删除按钮矩形区域
     */
    var deleteButtonRect: RectF? = null
        /**
         * Only onDraw assigns it, so it holds the circle's area from the last selected draw and
         * keeps that value after deselection.
         */
        private set

    /**
     * 当前平移参数
     */
    private var translateX = 0f
    /**
     * The offset of the bitmap's top-left corner in view coordinates, and the only transform this
     * view applies.
     */
    private var translateY = 0f
    
    /**
     * 拖拽相关变量
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * -1 means no tracked pointer; it is set on DOWN and cleared on UP or CANCEL.
     */
    private var activePointerId = -1
    private var isDragging = false
    
    /**
     * 控件点相关
     */
    private var controlPointRadius = 20f
    /**
     * Set by checkControlPointTouch on DOWN and kept until UP, which stops a delete press from
     * also counting as a click.
     */
    private var controlPointType = ControlPointType.NONE
    
    enum class ControlPointType {
        NONE,
        DELETE
    }

    init {
        // 初始化选中框和删除按钮Paint
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 3f
            color = 0xFFFFFFFF.toInt()
        }
        
        deleteButtonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFF0000.toInt()
            style = Paint.Style.FILL
        }
    }

    fun getStickerBitmap(): Bitmap? = stickerBitmap

    /**
     * 设置贴纸图片，已有边距布局参数时将贴纸居中于父视图
     */
    fun setStickerBitmap(bitmap: Bitmap) {
        stickerBitmap = bitmap
        layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                // Centers the sticker in the parent only when the layout params are margin params.
                // Before the view has layout params, as in addSticker before addView, this is
                // skipped and the offset keeps its current value, (0, 0) for a new view. Example:
                // a parent 1080 wide and a bitmap 200 wide give translateX 440.
                translateX = ((parent as? View)?.let { it.width / 2 - bitmap.width / 2 } ?: 0).toFloat()
                translateY = ((parent as? View)?.let { it.height / 2 - bitmap.height / 2 } ?: 0).toFloat()
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bitmap = stickerBitmap ?: return

        canvas.drawBitmap(bitmap, translateX, translateY, paint)

    
        // 如果选中，绘制选中框和删除按钮
        if (isStickerSelected) {
            // 绘制选中框
            val borderRect = RectF(
                translateX - 10f,
                translateY - 10f,
                translateX + bitmap.width + 10f,
                translateY + bitmap.height + 10f
            )
            // The border sits 10 px outside the bitmap on every side.
            canvas.drawRect(borderRect, borderPaint)
            
            // 绘制删除按钮（左上角）
            val buttonRadius = controlPointRadius * 2 / 2f
            // buttonRadius equals controlPointRadius (20). With translation (100, 100) the rect is
            // (75, 75, 115, 115), centered at (95, 95), just inside the bitmap's corner;
            // checkControlPointTouch rebuilds the same rect for hit testing.
            deleteButtonRect = RectF(
                translateX - buttonRadius - 5f,
                translateY - buttonRadius - 5f,
                translateX + buttonRadius - 5f,
                translateY + buttonRadius - 5f
            )
            
            canvas.drawCircle(
                deleteButtonRect!!.centerX(),
                deleteButtonRect!!.centerY(),
                controlPointRadius,
                deleteButtonPaint
            )
            
            // 绘制删除图标（X）
            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 0xFFFFFFFF.toInt()
                strokeWidth = 4f
                style = Paint.Style.STROKE
            }
            // For a radius of 20, each arm of the X reaches 12 px from the center.
            val iconSize = controlPointRadius * 0.6f
            canvas.drawLine(
                deleteButtonRect!!.centerX() - iconSize,
                deleteButtonRect!!.centerY() - iconSize,
                deleteButtonRect!!.centerX() + iconSize,
                deleteButtonRect!!.centerY() + iconSize,
                iconPaint
            )
            canvas.drawLine(
                deleteButtonRect!!.centerX() - iconSize,
                deleteButtonRect!!.centerY() + iconSize,
                deleteButtonRect!!.centerX() + iconSize,
                deleteButtonRect!!.centerY() - iconSize,
                iconPaint
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val actionMasked = event.actionMasked

        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // At ACTION_DOWN the only finger down is index 0, so its id is the one tracked for
                // the whole gesture.
                activePointerId = event.getPointerId(0)
                lastTouchX = event.x
                lastTouchY = event.y
                
                // 如果已选中，检查控制点
                if (isStickerSelected) {
                    // Only a selected sticker can be deleted.
                    checkControlPointTouch(event.x, event.y)
                    
                    if (controlPointType == ControlPointType.DELETE) {
                        // 删除贴纸
                        onDeleteListener?.invoke()
                        // The container's listener removes this view, and returning true ends
                        // handling here so no drag starts.
                        return true
                    }
                }

                val bitmap = stickerBitmap
                if (bitmap == null || !RectF(translateX, translateY, translateX + bitmap.width, translateY + bitmap.height).contains(event.x, event.y)) {
                    // Returning false on DOWN tells the parent this view declines the gesture. It
                    // then gets no MOVE or UP, and the parent offers the touch to the next child
                    // below, so a tap on empty area of a full-size sticker reaches stickers
                    // underneath.
                    return false
                }
                
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Only single-pointer moves drag; while a second finger is down, the sticker holds
                // still.
                if (event.pointerCount == 1) {
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    if (pointerIndex >= 0) {
                        val x = event.getX(pointerIndex)
                        val y = event.getY(pointerIndex)
                        
                        if (!isDragging) {
                            val dx = abs(x - lastTouchX)
                            val dy = abs(y - lastTouchY)
                            // The slop check compares against the DOWN point, and lastTouch is not
                            // updated until dragging begins, so the first drag step includes the
                            // slop: DOWN at (50, 50) and MOVE to (62, 50) moves the sticker 12 px
                            // at once.
                            if (dx > 10 || dy > 10) {
                                isDragging = true
                            }
                        }
                        
                        if (isDragging) {
                            val deltaX = x - lastTouchX
                            val deltaY = y - lastTouchY
                            
                            translateX += deltaX
                            translateY += deltaY
                            
                            // invalidate only schedules a redraw, so the position after
                            // clampIntoLimit below is the one drawn.
                            invalidate()

                            // 限制移动范围
                            clampIntoLimit()

                            lastTouchX = x
                            lastTouchY = y
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap that neither dragged nor hit delete is a click, which the container's
                // listener takes to select this sticker.
                if (actionMasked == MotionEvent.ACTION_UP && !isDragging && controlPointType == ControlPointType.NONE) {
                    performClick()
                }
                activePointerId = -1
                isDragging = false
                controlPointType = ControlPointType.NONE
            }
        }

        // Consumes the event once the gesture starts on the sticker, so this view keeps receiving
        // MOVE and UP for the whole gesture.
        return true
    }

    /**
     * 如果贴纸完全脱离限制区域，将其拉回到限制区域附近
     */
    private fun clampIntoLimit() {
        val limitRect = movementLimitRect ?: return
        val bitmap = stickerBitmap ?: return

        val stickerRect = RectF(
            translateX,
            translateY,
            translateX + bitmap.width,
            translateY + bitmap.height
        )

        val intersection = RectF(stickerRect)
        // intersect edits its receiver, hence the copy. A rect sharing only an edge counts as no
        // overlap, while partial overlap is allowed, so only a sticker fully outside the limit is
        // moved.
        if (!intersection.intersect(limitRect)) {
            // 与限制区域完全无交集
            // 简单处理：将贴纸中心拉回到限制区域中心
            val stickerCenterX = (stickerRect.left + stickerRect.right) / 2f
            val stickerCenterY = (stickerRect.top + stickerRect.bottom) / 2f

            val limitCenterX = (limitRect.left + limitRect.right) / 2f
            val limitCenterY = (limitRect.top + limitRect.bottom) / 2f

            // Example: a limit of (0, 0, 1000, 1000) and a 100x100 sticker at (1100, 200) have
            // centers (500, 500) and (1150, 250). The shift of (-650, 250) places the sticker at
            // (450, 450), centered in the limit.
            val dx = limitCenterX - stickerCenterX
            val dy = limitCenterY - stickerCenterY

            translateX += dx
            translateY += dy
            invalidate()
        }
    }

    /**
     * 检查控制点触摸
     */
    private fun checkControlPointTouch(x: Float, y: Float) {
        // Without a bitmap, no delete press is possible and the type falls through to NONE.
        if (stickerBitmap != null) {
            // 检查删除按钮
            val buttonRadius = controlPointRadius * 2 / 2f
            val deleteRect = RectF(
                translateX - buttonRadius - 5f,
                translateY - buttonRadius - 5f,
                translateX + buttonRadius - 5f,
                translateY + buttonRadius - 5f
            )
            if (deleteRect.contains(x, y)) {
                controlPointType = ControlPointType.DELETE
                return
            }
        }
        
        controlPointType = ControlPointType.NONE
    }

    /**
     * 获取变换矩阵
     */
    fun getTransformMatrix(): Matrix {
        val matrix = Matrix()
        // 应用平移
        stickerBitmap?.let {
            // Without a bitmap, the identity matrix is returned.
            matrix.postTranslate(translateX, translateY)
        }
        return matrix
    }

    /**
     * 获取贴纸的最终图片（应用变换后的Bitmap）
     * 
     * @param baseWidth 目标图片宽度
     * @param baseHeight 目标图片高度
     * @return 应用变换后的Bitmap
     */
    fun getComposedBitmap(baseWidth: Int, baseHeight: Int): Bitmap? {
        val bitmap = stickerBitmap ?: return null
        
        // The sticker is placed at its view offset on a transparent canvas of the given size, and
        // any part beyond that canvas is cut off.
        val result = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(result)
        val matrix = getTransformMatrix()
        
        canvas.drawBitmap(bitmap, matrix, paint)
        
        return result
    }
}
