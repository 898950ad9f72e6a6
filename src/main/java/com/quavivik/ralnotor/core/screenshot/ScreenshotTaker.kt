/*
 * Captures a view hierarchy into an ARGB_8888 bitmap, saves it to the gallery and hands it back
 * through an RxJava Observable. The root view is drawn onto a canvas on the calling thread. The
 * tree is then walked depth-first, and the current frame of each TextureView and GLSurfaceView is
 * composited at its window position. The gallery save picks a store by SDK level and runs on the
 * scheduler from HJExecutorManager, and results are delivered on the Android main thread.
 */
package com.quavivik.ralnotor.core.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.opengl.GLSurfaceView
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld
import com.quavivik.framework.app.RunTimeManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.nio.IntBuffer
import java.util.concurrent.CountDownLatch

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

object ScreenshotTaker {

    /**
     * Same as the two-argument overload with ignoreInvisibleViews set to false.
     */
    fun takeScreenshot(rootView: View?): Observable<Bitmap> {
        return takeScreenshot(rootView, false)
    }

    fun takeScreenshot(rootView: View?, ignoreInvisibleViews: Boolean): Observable<Bitmap> {
        // The view tree is drawn on the calling thread; a null rootView still errors inside.
        val captured: Bitmap? = if (rootView == null) null else getScreenshotBitmap(rootView, ignoreInvisibleViews)
        // Observable.create is cold, so the gallery save runs once per subscription and each
        // subscriber stores another copy of the same captured bitmap.
        val o = Observable.create<Bitmap> { emitter ->

            // 截屏并保存到相册
            val bitmap: Bitmap? = if (rootView == null) getScreenshotBitmap(rootView, ignoreInvisibleViews) else captured
            // Android 10 (Q) and later use ImageStoreImpl30 and older versions use
            // ImageStoreImplOld; both get the application context from RunTimeManager.
            val result: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ImageStoreImpl30().saveImageToGallery(RunTimeManager.instance().applicationContext, bitmap)
            } else {
                ImageStoreImplOld().saveImageToGallery(RunTimeManager.instance().applicationContext, bitmap)
            }

            // By the time disposal is checked the save has already happened; a disposed subscriber
            // only misses the notification.
            if (!emitter.isDisposed) {
                // A null bitmap, as from a zero-sized view, or a null or empty result from the
                // store is reported as onError.
                if (bitmap == null || result == null || result.isEmpty()) {
                    emitter.onError(RuntimeException("take screenshot failed"))
                } else {
                    emitter.onNext(bitmap)
                    emitter.onComplete()
                }
            }
        }

        // Only the create block runs on the executor scheduler, because the capture has already
        // happened; onNext and onError arrive on the main thread.
        return o.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun getScreenshotBitmap(rootView: View?, ignoreInvisibleViews: Boolean): Bitmap? {

        if (rootView == null) {
            throw IllegalArgumentException("Parameter rootView cannot be null.")
        }

        // createBitmap throws IllegalArgumentException when the width or height is 0, for example
        // before layout, and that becomes a null result.
        val bitmap: Bitmap = try {
            Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            return null
        }

        drawRootToBitmap(rootView, bitmap, ignoreInvisibleViews)

        return bitmap
    }

    const val TAG = "Screenshot"


    private fun hideIgnoredViews(ignoredViews: Array<View?>?): IntArray {
        val originalVisibilities: IntArray
        if (ignoredViews != null) {
            originalVisibilities = IntArray(ignoredViews.size)
            var count = 0
            for (v in ignoredViews) {
                if (v != null) {
                    originalVisibilities[count] = v.visibility
                    v.postInvalidate()
                    v.visibility = View.INVISIBLE
                }
                count++
            }
        } else {
            originalVisibilities = IntArray(0)
        }
        return originalVisibilities
    }


    /**
     * 截屏
     */
    private fun drawRootToBitmap(rootView: View, bitmap: Bitmap, ignoreInvisibleViews: Boolean) {
        // The normal draw must come first, because the TextureView and GLSurfaceView images are
        // composited onto what it has already drawn.
        val canvas = Canvas(bitmap)
        rootView.postInvalidate()
        rootView.draw(canvas)
        // The window positions of TextureView and GLSurfaceView are made relative to the root view.
        val rootLocation = IntArray(2)
        rootView.getLocationInWindow(rootLocation)
        // For example, with the root at window (0, 75) and a TextureView at (0, 200), the shift of
        // -75 places the TextureView at y 125 in the bitmap.
        canvas.translate(-rootLocation[0].toFloat(), -rootLocation[1].toFloat())
        drawUnDrawableViews(rootView, canvas, ignoreInvisibleViews)
    }

    /**
     * Recurses depth-first and draws each TextureView or GLSurfaceView child after its own
     * subtree; a view that is not a group returns a list holding only itself.
     */
    private fun drawUnDrawableViews(v: View, canvas: Canvas, ignoreInvisibleViews: Boolean): ArrayList<View> {
        val result: ArrayList<View> = ArrayList()

        if (v !is ViewGroup) {
            result.add(v)
            return result
        }
        val count = v.childCount
        for (i in 0 until count) {
            val child = v.getChildAt(i)
            val viewAndParents: MutableList<View> = ArrayList()
            viewAndParents.add(v)
            val tree = drawUnDrawableViews(child, canvas, ignoreInvisibleViews)


            viewAndParents.addAll(tree)
            if (child is TextureView) {
                drawTextureView(child, canvas)
            }
            if (child is GLSurfaceView) {
                // Zero-sized GL views are skipped, since createBitmap rejects a zero width or
                // height.
                if (child.width > 0 && child.height > 0) {
                    drawGLSurfaceView(child, canvas)
                }

            }
            result.addAll(viewAndParents)
        }

        return result
    }

    /**
     * 处理frameLayout +GLSurfaceview的截图
     */
    private fun drawGLSurfaceView(surfaceView: GLSurfaceView, canvas: Canvas) {
        // A detached view, which has no window token, is not drawn at all.
        if (surfaceView.windowToken != null) {
            // 获取GLSurfaceView在window中的位置坐标
            val location = IntArray(2)
            surfaceView.getLocationInWindow(location)
            // surfaceView 为需要截屏的GLSurfaceView
            val w = surfaceView.width
            val h = surfaceView.height
            val bitmapBuffer = IntArray(w * (0 + h))
            val mapLock = CountDownLatch(1)

            val bitmapSource = IntBuffer.wrap(bitmapBuffer)
            bitmapSource.position(0)
            // glReadPixels has to run on the GL thread that holds the current EGL context, so the
            // read is queued there and this thread blocks on mapLock until the event counts down.
            surfaceView.queueEvent {
                val egl = EGLContext.getEGL() as EGL10
                egl.eglWaitGL()
                val gl = egl.eglGetCurrentContext().gl as GL10
                gl.glFinish() //请求完成
                //延迟200ms后再读取像素
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                //截取坐标(0，0)，宽为w,高为h的图像内容到 bitmapSource 中
                gl.glReadPixels(0, 0, w, 0 + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmapSource)
                mapLock.countDown()
            }
            try {
                mapLock.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            //显示的bitmap需要上下倒置 所以反转下bitmapBuffer
            val bitmapData = IntArray(w * h)
            var offset1: Int
            var i = 0
            // GL rows start at the bottom, so source row i is written to row h-i-1; for example,
            // with h = 4, row 0 goes to row 3.
            while (i < h) {
                var k = 0
                while (k < w) {
                    val texturePixel = bitmapBuffer[i * w + k]
                    // Swaps the byte in bits 16-23 with the low byte, while the mask -0xff0100
                    // (0xFF00FF00) keeps alpha and green. This turns the GL channel order into the
                    // ARGB layout Bitmap expects.
                    val blue = texturePixel shr 16 and 0xff
                    val red = texturePixel shl 16 and 0x00ff0000
                    val pixel = texturePixel and -0xff0100 or red or blue
                    offset1 = (h - i - 1) * w + k
                    bitmapData[offset1] = pixel
                    ++k
                }
                i++
            }
            // Draws into an offscreen layer that is restored right afterwards, so the transfer
            // mode acts only within that layer.
            val saveCount = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            val bitmap = Bitmap.createBitmap(bitmapData, w, h, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            //                    PorterDuff.Mode.DST_ATOP: 只显示2层底部与1层的相交部分的1层和2层未相交部分
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
            canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), paint)

            canvas.restoreToCount(saveCount)
            bitmap.recycle()
        }
    }


    /**
     * textureView 截图处理
     */
    private fun drawTextureView(textureView: TextureView, canvas: Canvas) {
        val location = IntArray(2)
        //获取TextureView位于Window中的位置
        //左上角坐标
        textureView.getLocationInWindow(location)
        // getBitmap returns a copy of the current frame, or null when the surface is not
        // available, in which case nothing is drawn; the copy is recycled after drawing.
        val bitmap = textureView.bitmap
        if (bitmap != null) {
            val paint = Paint()
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
            canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), paint)
            bitmap.recycle()
        }

    }
}
