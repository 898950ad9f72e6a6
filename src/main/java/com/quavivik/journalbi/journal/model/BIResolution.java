/*
 * Holds a width and height written as "WxH", parsing that form in the string constructor and
 * producing it again in toString.
 */
package com.quavivik.journalbi.journal.model;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class BIResolution {

    private int mWidth;
    private int mHeight;

    public BIResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public BIResolution(String resolution) {
        if (!TextUtils.isEmpty(resolution)) {

            // For "1080x1920" the split gives two parts, so width 1080 and height 1920; inputs
            // like "1080" or "1x2x3" leave both at 0.
            String[] resolutionArray = resolution.split("x");

            if (resolutionArray.length == 2) {
                mWidth = NumberUtils.toInt(resolutionArray[0]);
                mHeight = NumberUtils.toInt(resolutionArray[1]);
            }
        }
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

}
