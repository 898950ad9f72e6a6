package com.quavivik.ralnotor.square.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * The picture editor's effects (ImageEffectActivity) and filters (ImageFilterActivity): each gives a
 * new ARGB_8888 bitmap of the source's size and leaves the source as it is. The colour looks are
 * colour matrices; sketch, blur and sharpen work on each pixel's neighbours.
 */
object ImageEffectUtil {

    fun applyBlackWhite(source: Bitmap): Bitmap = withMatrix(source, ColorMatrix().apply { setSaturation(0f) })

    fun applyVintage(source: Bitmap): Bitmap = withMatrix(source, ColorMatrix(floatArrayOf(
            0.393f, 0.769f, 0.189f, 0f, 0f,
            0.349f, 0.686f, 0.168f, 0f, 0f,
            0.272f, 0.534f, 0.131f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f)))

    fun applyWarm(source: Bitmap): Bitmap = withMatrix(source, scale(1.1f, 1.0f, 0.85f, 10f))

    fun applyCool(source: Bitmap): Bitmap = withMatrix(source, scale(0.85f, 1.0f, 1.15f, 0f))

    fun applyNatural(source: Bitmap): Bitmap = withMatrix(source, saturated(1.15f, 1.0f, 1.0f, 1.0f, 0f))

    fun applyFresh(source: Bitmap): Bitmap = withMatrix(source, saturated(1.1f, 0.95f, 1.05f, 1.1f, 15f))

    fun applyRetro(source: Bitmap): Bitmap = withMatrix(source, saturated(0.6f, 1.1f, 1.0f, 0.8f, 10f))

    fun applyFilm(source: Bitmap): Bitmap = withMatrix(source, saturated(0.8f, 1.05f, 1.0f, 0.9f, -10f))

    fun applyJapanese(source: Bitmap): Bitmap = withMatrix(source, saturated(0.75f, 1.0f, 1.02f, 1.08f, 25f))

    fun applyKorean(source: Bitmap): Bitmap = withMatrix(source, saturated(0.9f, 1.08f, 1.0f, 1.05f, 20f))

    fun applyWestern(source: Bitmap): Bitmap = withMatrix(source, saturated(1.3f, 1.1f, 1.0f, 0.9f, -5f))

    /** Edges drawn dark on white: one minus the grey difference of each pixel to its neighbours. */
    fun applySketch(source: Bitmap): Bitmap {
        val grey = convolve(applyBlackWhite(source), floatArrayOf(-1f, -1f, -1f, -1f, 8f, -1f, -1f, -1f, -1f))
        return withMatrix(grey, ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f)))
    }

    fun applySimpleBlur(source: Bitmap): Bitmap = convolve(source, FloatArray(9) { 1f / 9f })

    fun applySharpen(source: Bitmap): Bitmap = convolve(source, floatArrayOf(0f, -1f, 0f, -1f, 5f, -1f, 0f, -1f, 0f))

    /** Each channel multiplied, with [offset] added to all three. */
    private fun scale(red: Float, green: Float, blue: Float, offset: Float) = ColorMatrix(floatArrayOf(
            red, 0f, 0f, 0f, offset,
            0f, green, 0f, 0f, offset,
            0f, 0f, blue, 0f, offset,
            0f, 0f, 0f, 1f, 0f))

    private fun saturated(saturation: Float, red: Float, green: Float, blue: Float, offset: Float): ColorMatrix =
            ColorMatrix().apply {
                setSaturation(saturation)
                postConcat(scale(red, green, blue, offset))
            }

    private fun withMatrix(source: Bitmap, matrix: ColorMatrix): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = ColorMatrixColorFilter(matrix) }
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }

    /** A 3x3 kernel over each pixel's red, green and blue; the edge pixels reuse their nearest neighbour. */
    private fun convolve(source: Bitmap, kernel: FloatArray): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val out = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0f
                var g = 0f
                var b = 0f
                for (ky in -1..1) {
                    for (kx in -1..1) {
                        val pixel = pixels[(y + ky).coerceIn(0, height - 1) * width + (x + kx).coerceIn(0, width - 1)]
                        val weight = kernel[(ky + 1) * 3 + kx + 1]
                        r += Color.red(pixel) * weight
                        g += Color.green(pixel) * weight
                        b += Color.blue(pixel) * weight
                    }
                }
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        r.toInt().coerceIn(0, 255), g.toInt().coerceIn(0, 255), b.toInt().coerceIn(0, 255))
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)
    }
}
