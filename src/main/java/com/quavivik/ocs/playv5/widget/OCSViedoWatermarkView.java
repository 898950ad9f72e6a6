/*
 * A watermark view that scales a y value by the smaller of the screen's width and height ratios
 * against a 1280 by 720 reference.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;

import com.quavivik.ocs.playv5.utils.CoordinateUtils;

public class OCSViedoWatermarkView extends WatermarkView {

    public OCSViedoWatermarkView(Context context) {
        super(context);
    }

    @Override
    public int getScaledY(float y) {
        int wideScreenWidth = CoordinateUtils.getInstance().getScreenWidth(getContext());
        int wideScreenHeight = CoordinateUtils.getInstance().getScreenHeight(getContext());

        // A missing dimension is derived 16:9 from the other one; a height of 720 with no width
        // gives a width of 1280.
        if (wideScreenWidth <= 0 && wideScreenHeight > 0) {
            wideScreenWidth = (int) (wideScreenHeight * 1280 * 1.0f / 720);
        }

        final float ratioWidth = (float) wideScreenWidth / 1280;
        if (wideScreenHeight <= 0 && wideScreenWidth > 0) {
            wideScreenHeight = (int) (wideScreenWidth * 720 * 1.0f / 1280);
        }
        final float ratioHeight = (float) wideScreenHeight / 720;
        // Using the smaller ratio keeps placement inside both axes: 2560 by 1080 gives ratios of
        // 2.0 and 1.5, so y = 10 returns 15.
        float scaleSize = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
        return (int) Math.ceil(y * scaleSize);
    }
}
