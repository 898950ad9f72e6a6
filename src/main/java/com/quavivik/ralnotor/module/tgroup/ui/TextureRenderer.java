/*
 * Draws a supplied bitmap once, centered, onto a SurfaceTexture from its own thread using OpenGL
 * ES 2.0. run creates an EGL context and a window surface on that texture and makes them current.
 * It then calls drawTextBitmap, which uploads the bitmap as a texture, clears to the background
 * color and draws a textured rectangle sized to the bitmap's pixels. After one buffer swap the
 * surface and EGL context are released, so each instance renders a single frame.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.hjav.videoengine.gles.Drawable2d;
import org.hjav.videoengine.gles.EglBase;
import org.hjav.videoengine.gles.GlUtil;
import org.hjav.videoengine.gles.Sprite2d;
import org.hjav.videoengine.gles.Texture2dProgram;
import org.hjav.videoengine.gles.WindowSurface;

/**
 * 在SurfaceTexture上绘制文字
 */

public class TextureRenderer extends Thread {

    private final String TAG = "TextureRendererThread";

    //SurfaceTexture
    private SurfaceTexture mSurfaceTexture;
    //EGL核心
    private EglBase mEglCore;
    //要显示的view的宽高
    private int mViewWidth;
    private int mViewHeight;
    //背景色
    private int mBackgroundColor;


    /**
     * Uploaded and then recycled by loadTexture, so it can be drawn only once.
     */
    private Bitmap mBitamp;

    public TextureRenderer(SurfaceTexture surfaceTexture,int viewWidth, int viewHeight, int backgroundColor,Bitmap bitmap) {
        super("TextureViewGL Renderer");
        mSurfaceTexture = surfaceTexture;
        mBitamp = bitmap;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        // Initialize EGL for this thread
        mEglCore = EglBase.create(null,0);
        WindowSurface windowSurface = new WindowSurface(mEglCore, mSurfaceTexture);
        // GL calls in drawTextBitmap go to the context that is current on the calling thread, so
        // drawTextBitmap works only after this call and only on this thread.
        windowSurface.makeCurrent();

        // Bind texture
        drawTextBitmap();
        // glFinish inside drawTextBitmap has already waited for the GPU, so the frame posted here
        // is complete.
        windowSurface.swapBuffers();

        // The window surface is released before the EGL core it was created with.
        windowSurface.release();
        mEglCore.release();
    }

    /**
     * 加载纹理，生成一个纹理id，返回给调用者
     */
    private int loadTexture() {
        int[] textures = new int[1];

        // 指定活动的纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 生成纹理
        GLES20.glGenTextures(1, textures, 0);
        // 将此纹理ID绑定到纹理目标，使后面所作的纹理调用能够到达当前纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // 指定缩小过滤为双线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 指定放大过滤为双线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // Clamping to the edge on both axes lets a non-power-of-two bitmap form a complete texture
        // in GLES 2.0 without mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // 根据以上指定的参数，从图片中加载纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitamp, 0);
        // 回收Bitmap
        mBitamp.recycle();
        // The bitmap is recycled just above, so callers must read its size before they call this
        // method.
        return textures[0];
    }

    /**
     * 绘制外部传入的bitmap文字
     */
    public void drawTextBitmap() {
        //创建program
        Texture2dProgram program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        //创建Drawable2d；在NDC中定义的形状。对象包含模型数据和变换状态。
        Drawable2d circle = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
        //创建Sprite2d，用于定位和渲染Drawable2d（在NDC中定义的形状）。
        Sprite2d sprite = new Sprite2d(circle);

        //加载纹理
        int bitmapWidth = mBitamp.getWidth();
        int bitmapHeight = mBitamp.getHeight();
        // Width and height are read before loadTexture because loadTexture recycles the bitmap.
        int texId = loadTexture();

        //背景颜色
        GLES20.glClearColor(
                Color.red(mBackgroundColor) / 255f,
                Color.green(mBackgroundColor) / 255f,
                Color.blue(mBackgroundColor) / 255f,
                Color.alpha(mBackgroundColor) / 255f);
        //清除缓存
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        //设置sprite属性
        sprite.setScale(bitmapWidth * 2f/ mViewWidth, bitmapHeight * 2f/ mViewHeight);
        // The identity matrix makes coordinates NDC, where the view spans 2 units per axis and 0,0
        // is its center. The scale above turns pixels into those units: a 200 px bitmap in a 400
        // px view gives 1.0.
        sprite.setPosition(0, 0);
        sprite.setTexture(texId);

        //绘制
        sprite.draw(program, GlUtil.IDENTITY_MATRIX);

        //同步GPU指令
        GLES20.glFinish();
    }







    /**
     * 重新设置VIEW宽高
     * @param width
     * @param height
     */
    public void changeWH(int width, int height) {
        // Only the next drawTextBitmap uses the new size; a frame already drawn keeps the old
        // scale.
        mViewWidth = width;
        mViewHeight = height;
    }

}
