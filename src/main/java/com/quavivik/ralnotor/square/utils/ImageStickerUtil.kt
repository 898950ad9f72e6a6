/*
 * Draws a sticker over a base bitmap into a new ARGB_8888 bitmap of the base's size. applySticker
 * draws through a scale-then-translate matrix. The other two methods size the sticker from a
 * fraction of the base width, work out its top-left corner and then call applySticker.
 */
package com.quavivik.ralnotor.square.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

object ImageStickerUtil {
    
    /**
     * 给图片加贴纸
     * @param baseBitmap 底图
     * @param stickerBitmap 贴纸图片
     * @param x 贴纸在底图上的x坐标（相对于底图左上角）
     * @param y 贴纸在底图上的y坐标（相对于底图左上角）
     * @param scale 贴纸缩放比例（1.0 = 原始大小）
     * @return 加贴纸后的图片
     */
    fun applySticker(
        baseBitmap: Bitmap,
        stickerBitmap: Bitmap,
        x: Float,
        y: Float,
        scale: Float = 1f
    ): Bitmap {
        // 创建结果Bitmap（尺寸与底图一致）
        val result = Bitmap.createBitmap(
            baseBitmap.width,
            baseBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // Drawing goes into the new bitmap, so the base bitmap is only read.
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        
        // 绘制底图
        canvas.drawBitmap(baseBitmap, 0f, 0f, paint)
        
        // 贴纸原始尺寸（未使用）
        val stickerWidth = stickerBitmap.width
        val stickerHeight = stickerBitmap.height
        
        // 创建变换矩阵（缩放+平移）
        val matrix = Matrix().apply {
            // Scaling before translating keeps x and y in base pixels: with scale 2 and x 10 the
            // sticker's left edge lands at 10, where translating first would put it at 20.
            postScale(scale, scale)          // 缩放
            postTranslate(x, y)              // 平移到指定位置
        }
        
        // 绘制贴纸（应用变换矩阵）
        canvas.drawBitmap(stickerBitmap, matrix, paint)
        
        return result
    }
    
    /**
     * 居中添加贴纸
     * @param scale 贴纸宽度占底图宽度的比例
     */
    fun applyStickerCenter(
        baseBitmap: Bitmap,
        stickerBitmap: Bitmap,
        scale: Float = 0.3f
    ): Bitmap {
        // 计算贴纸缩放后的尺寸
        val scaledWidth = baseBitmap.width * scale
        // One factor for both axes keeps the aspect ratio: a base 1000 wide, scale 0.3 and a
        // 150x100 sticker give a factor of 2, so the sticker is drawn 300x200.
        val stickerScale = scaledWidth / stickerBitmap.width
        val scaledHeight = stickerBitmap.height * stickerScale
        
        // 计算居中位置
        val x = (baseBitmap.width - scaledWidth) / 2
        // On an 800-high base that gives x 350 and y 300; a sticker larger than the base gives
        // negative values, and its edges are clipped.
        val y = (baseBitmap.height - scaledHeight) / 2
        
        return applySticker(baseBitmap, stickerBitmap, x, y, stickerScale)
    }
    
    /**
     * 根据相对位置添加贴纸
     * @param relativeX X坐标占底图宽度的比例（0-1）
     * @param relativeY Y坐标占底图高度的比例（0-1）
     * @param scale 贴纸宽度占底图宽度的比例
     */
    fun applyStickerRelative(
        baseBitmap: Bitmap,
        stickerBitmap: Bitmap,
        relativeX: Float,
        relativeY: Float,
        scale: Float = 0.3f
    ): Bitmap {
        val scaledWidth = baseBitmap.width * scale
        val stickerScale = scaledWidth / stickerBitmap.width
        val scaledHeight = stickerBitmap.height * stickerScale
        
        // 计算实际坐标（贴纸中心对齐相对位置）
        val x = baseBitmap.width * relativeX - scaledWidth / 2
        val y = baseBitmap.height * relativeY - scaledHeight / 2
        
        return applySticker(baseBitmap, stickerBitmap, x, y, stickerScale)
    }
}
