package com.quavivik.ocs.playv5.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Maps the lesson's design coordinates onto the player view. refresh sets the lesson's design size
 * (its style, or 1280 x 720 for a video lesson), resize the size the player shows it at; the
 * lesson is fitted inside the player keeping its aspect ratio.
 */
public class CoordinateUtils {

    private static CoordinateUtils instance;

    private static float mScale = 1.0f;

    private int mOriginalWidth = 985;
    private int mOriginalHeight = 625;
    private int mWindowsWidth;
    private int mWindowsHeight;

    private CoordinateUtils() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        mWindowsWidth = dm.widthPixels;
        mWindowsHeight = dm.heightPixels;
        updateScale();
    }

    public static synchronized CoordinateUtils getInstance() {
        if (instance == null) {
            instance = new CoordinateUtils();
        }
        return instance;
    }

    /**
     * Sets the lesson's design size.
     */
    public void refresh(int originalWidth, int originalHeight) {
        if (originalWidth > 0 && originalHeight > 0) {
            mOriginalWidth = originalWidth;
            mOriginalHeight = originalHeight;
        }
        updateScale();
    }

    /**
     * Sets the size the player shows the lesson at.
     */
    public void resize(int width, int height) {
        mWindowsWidth = width;
        mWindowsHeight = height;
        updateScale();
    }

    private void updateScale() {
        float sx = mWindowsWidth / (float) mOriginalWidth;
        float sy = mWindowsHeight / (float) mOriginalHeight;
        mScale = Math.min(sx, sy);
    }

    /**
     * Player pixels per design unit.
     */
    public static float getScale() {
        return mScale;
    }

    /**
     * The same ratio; views compare it with the one they last laid out with.
     */
    public static float getRate() {
        return mScale;
    }

    public int getScaledX(float x) {
        return (int) (x * mScale);
    }

    public int getScaledY(float y) {
        return (int) (y * mScale);
    }

    public int getWindowsWidth() {
        return mWindowsWidth;
    }

    public int getWindowsHeight() {
        return mWindowsHeight;
    }

    public int getPlayerWidth() {
        return mWindowsWidth;
    }

    public int getOriginalFullWidth() {
        return mOriginalWidth;
    }

    public int getOriginalFullHeight() {
        return mOriginalHeight;
    }

    /**
     * The factor an element of this design size is drawn at: an auto-adjusted element is fitted
     * into the lesson area keeping its aspect ratio, any other keeps its size.
     */
    public static float getImageScale(int width, int height, boolean isAutoAdjust) {
        if (!isAutoAdjust || width <= 0 || height <= 0) {
            return 1f;
        }
        CoordinateUtils utils = getInstance();
        return Math.min(utils.mOriginalWidth / (float) width, utils.mOriginalHeight / (float) height);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
