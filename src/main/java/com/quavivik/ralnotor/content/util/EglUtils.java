package com.quavivik.ralnotor.content.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * OpenGL 的纹理尺寸上限：图片高于它时硬件加速的 View 画不出来，所以富文本里的长图按它限制高度
 */
public class EglUtils {

    /**
     * 没有可用的 EGL（取不到上限）时使用的值，大多数设备都支持
     */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

    private static int sMaxTextureSize;

    private EglUtils() {
    }

    /**
     * 用一个 1x1 的离屏 EGL 上下文查询 GL_MAX_TEXTURE_SIZE，结果缓存
     */
    public static synchronized int getMaxTextureSize2() {
        if (sMaxTextureSize > 0) {
            return sMaxTextureSize;
        }
        int size = 0;
        EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        EGLContext context = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display != EGL14.EGL_NO_DISPLAY && EGL14.eglInitialize(display, version, 0, version, 1)) {
                int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
                    context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                            new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                    surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                            new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                    if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                        int[] maxSize = new int[1];
                        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                        size = maxSize[0];
                    }
                }
            }
        } catch (Throwable e) {
            size = 0;
        } finally {
            try {
                if (display != EGL14.EGL_NO_DISPLAY) {
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                    if (surface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(display, surface);
                    }
                    if (context != EGL14.EGL_NO_CONTEXT) {
                        EGL14.eglDestroyContext(display, context);
                    }
                    EGL14.eglTerminate(display);
                }
            } catch (Throwable ignored) {
                // 释放失败不影响查询结果
            }
        }
        sMaxTextureSize = size > 0 ? size : DEFAULT_MAX_TEXTURE_SIZE;
        return sMaxTextureSize;
    }
}
