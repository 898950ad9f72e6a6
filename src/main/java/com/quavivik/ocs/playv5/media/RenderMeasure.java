package com.quavivik.ocs.playv5.media;

import android.view.View;

/**
 * The size a render view takes for its video in the space its parent offers.
 */
final class RenderMeasure {

    private int mVideoWidth;
    private int mVideoHeight;
    private int mSarNum = 1;
    private int mSarDen = 1;
    private int mAspectRatio;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    void setSampleAspectRatio(int num, int den) {
        mSarNum = num > 0 ? num : 1;
        mSarDen = den > 0 ? den : 1;
    }

    void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || mAspectRatio == 3) {
            mMeasuredWidth = parentWidth;
            mMeasuredHeight = parentHeight;
            return;
        }
        float videoRatio = mVideoWidth * (float) mSarNum / mSarDen / mVideoHeight;
        if (mAspectRatio == 4) {
            videoRatio = 16f / 9f;
        } else if (mAspectRatio == 5) {
            videoRatio = 4f / 3f;
        }
        if (mAspectRatio == 2) {
            mMeasuredWidth = Math.min((int) (mVideoHeight * videoRatio), parentWidth);
            mMeasuredHeight = Math.min(mVideoHeight, parentHeight);
            return;
        }
        boolean wider = videoRatio > parentWidth / (float) Math.max(parentHeight, 1);
        // Fit keeps the video inside the parent; fill covers it.
        if (wider == (mAspectRatio != 1)) {
            mMeasuredWidth = parentWidth;
            mMeasuredHeight = (int) (parentWidth / videoRatio);
        } else {
            mMeasuredHeight = parentHeight;
            mMeasuredWidth = (int) (parentHeight * videoRatio);
        }
    }
}
