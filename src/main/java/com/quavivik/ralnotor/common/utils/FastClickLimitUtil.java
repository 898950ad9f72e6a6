/*
 * Flags a click as fast when it comes less than 500 ms after the last accepted click; one static
 * timestamp is shared by all callers.
 */
package com.quavivik.ralnotor.common.utils;

/**
 * 功能描述：防止按钮快速切换
 */
public class FastClickLimitUtil {
    /**
     * 点击时间间隔
     */
    private static int gapMs = 500;

    /**
     * 点击时间
     */
    private static long lastClickTime = 0;

    /**
     * 功能描述：判断是否是快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < gapMs) {
            return true;
        }
        // Only accepted clicks update the time, so a run of fast clicks is measured from the last
        // accepted one.
        lastClickTime = time;
        return false;
    }
}
