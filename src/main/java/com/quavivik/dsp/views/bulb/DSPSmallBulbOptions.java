/*
 * Holds the settings for the small bulb view: flags for the red point, network images and the
 * appear animation, the fallback and red-point bitmaps, a click listener and a show callback. The
 * nested Builder wraps one instance and forwards each setter to it. DSPSmallBulbView takes the
 * result through setDSPSmallBulbOptions, and that call must come before its init for the bitmaps
 * and the animation flag to take effect.
 */
package com.quavivik.dsp.views.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

/**
 * 小灯泡的设置类。需要进行相关初始化设置，在{@link DSPSmallBulbView#setDSPSmallBulbOptions(DSPSmallBulbOptions)}中进行设置。
 */
public class DSPSmallBulbOptions extends DSPOptions {
    /**
     * Defaults to true, so the red point may appear unless turned off; the view still shows it
     * only for an image URL not seen before.
     */
    private boolean mEnableRedPoint = true;
    private Bitmap mDefaultBulbImage, mRedPointImage;
    private DSPSmallBulbView.SmallBulbViewListener mSmallBulbViewListener;
    /**
     * Network images are on by default, and the bounce when the bulb appears is off by default.
     */
    private boolean mUseNetworkImage = true, mHasAnimWhenBulbAppear = false;
    /**
     * Notified with the ad's target URL whenever the view shows an ad, whether from fresh data or
     * from the local cache.
     */
    private SmallBulbCallback mSmallBulbCallback;

    /**
     * Protected, so code outside the package goes through Builder; the view in the same package
     * creates a default instance with it.
     */
    protected DSPSmallBulbOptions() {
    }

    public boolean isEnableRedPoint() {
        return mEnableRedPoint;
    }

    public void setEnableRedPoint(boolean enableRedPoint) {
        mEnableRedPoint = enableRedPoint;
    }

    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    public void setUseNetworkImage(boolean useNetworkImage) {
        mUseNetworkImage = useNetworkImage;
    }

    public boolean isHasAnimWhenBulbAppear() {
        return mHasAnimWhenBulbAppear;
    }

    public void setHasAnimWhenBulbAppear(boolean hasAnimWhenBulbAppear) {
        mHasAnimWhenBulbAppear = hasAnimWhenBulbAppear;
    }

    public Bitmap getDefaultBulbImage() {
        return mDefaultBulbImage;
    }

    public void setDefaultBulbImage(Bitmap defaultBulbImage) {
        mDefaultBulbImage = defaultBulbImage;
    }

    public Bitmap getRedPointImage() {
        return mRedPointImage;
    }

    public void setRedPointImage(Bitmap redPointImage) {
        mRedPointImage = redPointImage;
    }

    public DSPSmallBulbView.SmallBulbViewListener getSmallBulbViewListener() {
        return mSmallBulbViewListener;
    }

    public void setSmallBulbViewListener(
            DSPSmallBulbView.SmallBulbViewListener smallBulbViewListener) {
        mSmallBulbViewListener = smallBulbViewListener;
    }

    public SmallBulbCallback getSmallBulbCallback() {
        return mSmallBulbCallback;
    }

    public void setSmallBulbCallback(SmallBulbCallback smallBulbCallback) {
        mSmallBulbCallback = smallBulbCallback;
    }

    /**
     * Receives the shown ad's target URL, which may be used to prepare its own handling of that
     * ad.
     */
    public interface SmallBulbCallback {
        void onShow(String targetUrl);
    }

    /**
     * 设置选项时请使用该 {@link Builder}。
     */
    public static class Builder {
        /**
         * The single instance that every Builder setter writes to and that build returns.
         */
        private DSPSmallBulbOptions mDSPSmallBulbOptions;

        public Builder() {
            mDSPSmallBulbOptions = new DSPSmallBulbOptions();
        }

        /**
         * 监听事件 {@link DSPSmallBulbView.SmallBulbViewListener}。
         */
        public Builder setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener smallBulbViewListener) {
            mDSPSmallBulbOptions.setSmallBulbViewListener(smallBulbViewListener);
            return this;
        }

        public Builder setRedPointImage(Bitmap redPointImage) {
            mDSPSmallBulbOptions.setRedPointImage(redPointImage);
            return this;
        }

        public Builder setDefaultBulbImage(Bitmap defaultBulbImage) {
            mDSPSmallBulbOptions.setDefaultBulbImage(defaultBulbImage);
            return this;
        }

        public Builder setHasAnimWhenBulbAppear(boolean hasAnimWhenBulbAppear) {
            mDSPSmallBulbOptions.setHasAnimWhenBulbAppear(hasAnimWhenBulbAppear);
            return this;
        }

        public Builder setUseNetworkImage(boolean useNetworkImage) {
            mDSPSmallBulbOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public Builder setEnableRedPoint(boolean enableRedPoint) {
            mDSPSmallBulbOptions.setEnableRedPoint(enableRedPoint);
            return this;
        }

        public Builder setSmallBulbCallback(SmallBulbCallback smallBulbCallback) {
            mDSPSmallBulbOptions.setSmallBulbCallback(smallBulbCallback);
            return this;
        }

        /**
         * Returns the same instance rather than a copy, so Builder calls made after build still
         * change options already handed out, and calling build twice gives one object.
         */
        public DSPSmallBulbOptions build() {
            return mDSPSmallBulbOptions;
        }
    }
}
