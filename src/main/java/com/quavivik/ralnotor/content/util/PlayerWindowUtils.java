/*
 * Computes the pixel size of the courseware player from the real window size, device type and
 * orientation. Width always equals the window width; height is a 16:9 strip, capped on tablets, or
 * the full window height in landscape outside multi-window mode.
 */
package com.quavivik.ralnotor.content.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.common.util.LogUtils;

/**
 * 课件播放窗口大小辅助类
 */
public class PlayerWindowUtils {
    public static final String TAG = "PlayerUtils";

    /**
     * 获取窗口大小，考虑了平板和横竖屏幕的情况
     * @param context 上下文
     * @return 窗口大小
     */
    public static Point getPlayerSize(Context context) {
        Point size = new Point();

        // A null context yields a 0x0 point.
        if (null == context) {
            return size;
        }

        WindowSizeVo vo = LargeWindowUtils.getWindowRealSize(context);
        int width = vo.getWidthPixels();
        // Integer math truncates: width 1080 gives 1080*9/16 = 607.
        int portraitHeight = width * 9 / 16;

        if (TabletDeviceManager.getInstance().isTablet()) {
            // Tablets also cap the strip at 4/9 of the window height, e.g. width 1600, height 2560
            // give min(900, 1137) = 900.
            portraitHeight = Math.min(width * 9 / 16, vo.getHeightPixels() * 4 / 9);
        }

        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        int height = portraitHeight;
        // In multi-window mode, landscape keeps the strip height.
        if (landscape && !LargeWindowUtils.isInMultiWindowMode(context)) {
            height = vo.getHeightPixels();
        }
        LogUtils.i(TAG, "getPlayerSize->width=" + width + ",height=" + height);
        return new Point(width, height);
    }
}
