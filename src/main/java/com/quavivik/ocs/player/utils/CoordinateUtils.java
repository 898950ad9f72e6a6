/*
 * Maps positions and sizes from a fixed 985 by 625 courseware space onto the device screen,
 * keeping the aspect ratio and centering the result. The single instance computes one scale and
 * two margins from the display metrics on the first getInstance call. Later calls reuse that
 * instance.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class CoordinateUtils {
    private final static int HJCLASS_HEIGHT = 625;
    private final static int HJCLASS_WIDTH = 985;

    // 显示window 横向分辨率
    private int mWindowsWidth = 0;
    // 显示window 纵向分辨率
    private int mWindowsHeight = 0;
    /**
     * Static, so getScale returns 1.0 until getInstance has been called once.
     */
    private static float mScale = 1.0f;
    private int mOffsetX = 0;
    private int mOffsetY = 0;

    private static CoordinateUtils instance;

    private CoordinateUtils(int width, int height) {
        mWindowsWidth = width;
        mWindowsHeight = height;
        float sx = mWindowsWidth / (float) HJCLASS_WIDTH;
        float sy = mWindowsHeight / (float) HJCLASS_HEIGHT;
        // The smaller ratio keeps the whole area on screen. For a 1920 by 1080 screen, sx is about
        // 1.949 and sy is 1.728, so the scale is 1.728. The scaled width is then 1702, giving
        // offsets of 109 and 0.
        mScale = (sx < sy) ? sx : sy;
        mOffsetX = (mWindowsWidth - (int) (HJCLASS_WIDTH * mScale)) / 2;
        mOffsetY = (mWindowsHeight - (int) (HJCLASS_HEIGHT * mScale)) / 2;
    }

    public static CoordinateUtils getInstance(Context context){
        // The metrics read here stay fixed in the static instance; a later change in screen size
        // is not picked up.
        if(instance == null){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            instance = new CoordinateUtils(widthPixels, heightPixels);
        }
        return instance;
    }

    public static float getScale() {
        return mScale;
    }

    /**
     * x = x'*s + offsetX
     */
    public int getConvertedX(int x) {
        // Adds the centering margin to the scaled value. For scale 1.728 and offset 109, an x of
        // 100 maps to 281. The getScaled methods omit the margin and suit widths and heights.
        return (int) ((x * mScale) + mOffsetX);
    }

    /**
     * x = x'*s
     */
    public int getScaledX(int x) {
        return (int) (x * mScale);
    }

    /**
     * y = y'*s + offsetY
     */
    public int getConvertedY(int y) {
        return (int) ((y * mScale) + mOffsetY);
    }

    /**
     * y = y'*s
     */
    public int getScaledY(int y) {
        return (int) (y * mScale);
    }

    /**
     * 获取window窗口高度
     */
    public int getWindowsHeight() {
        return mWindowsHeight;
    }


    /**
     * 获取课件原始高度
     */
    public int getOriginalFullHeight() {
        return HJCLASS_HEIGHT;
    }


    /**
     * 获取课件原始宽度
     */
    public int getOriginalFullWidth() {
        return HJCLASS_WIDTH;
    }

}
