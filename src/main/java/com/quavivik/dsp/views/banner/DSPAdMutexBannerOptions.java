/*
 * Settings for DSPAdMutexBannerView, collected by the Builder and copied into a new options object
 * by build. The view reads the load listener and the default bitmap through the getters, and a
 * value never set stays null.
 */
package com.quavivik.dsp.views.banner;

import android.graphics.Bitmap;

public class DSPAdMutexBannerOptions {

    /**
     * Bitmap handed to each item view's builder as its default image.
     */
    private Bitmap mDefaultViewImage;

    private DSPAdMutexBannerView.OnLoadListener mOnLoadListener;

    /**
     * Field values are copied from the builder here, so setting the builder again later does not
     * change this object.
     */
    public DSPAdMutexBannerOptions(Builder builder) {
        this.mOnLoadListener = builder.mOnLoadListener;
        this.mDefaultViewImage = builder.mDefaultViewImage;
    }

    public DSPAdMutexBannerView.OnLoadListener getOnLoadListener() {
        return mOnLoadListener;
    }

    public Bitmap getDefaultViewImage() {
        return mDefaultViewImage;
    }

    public static class Builder {
        private Bitmap mDefaultViewImage;
        private DSPAdMutexBannerView.OnLoadListener mOnLoadListener;

        public Builder setOnLoadListener(DSPAdMutexBannerView.OnLoadListener onLoadListener) {
            this.mOnLoadListener = onLoadListener;
            return this;
        }

        public Builder setDefaultViewImage(Bitmap defaultViewImage) {
            this.mDefaultViewImage = defaultViewImage;
            return this;
        }

        public DSPAdMutexBannerOptions build() {
            return new DSPAdMutexBannerOptions(this);
        }
    }
}
