/*
 * Holds the display settings for an image ad: a fallback bitmap, a network-image flag, an
 * entry-animation flag, and callbacks for click, show and show-finish events. Instances come from
 * the nested Builder, which writes each value straight into one options object and hands that same
 * object back from build(). The banner view reads the values through the getters when it
 * initialises and when it reports events.
 */
package com.quavivik.dsp.views.image;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

/**
 * Desc: 图片类型广告的Options
 */

public class DSPImageTypeOptions extends DSPOptions {
    /**
     * 默认图片的bitmap
     */
    private Bitmap mDefaultViewImage;
    /**
     * 点击事件的回调
     */
    private ImageTypeClickListener mImageTypeClickListener;
    /**
     * The banner view calls onShow with the ad's target URL after a network response yields an
     * image to load.
     */
    private ImageTypeCallback mImageTypeCallback;
    private ImageTypeShowFinishCallback mImageTypeShowFinishCallback;
    /**
     * Defaults to true, while the entry animation defaults to false, so an options object built
     * with no setters requests no animation.
     */
    private boolean mUseNetworkImage = true;
    private boolean mHasAnimWhenViewAppear = false;

    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    /**
     * 是否使用网络图片，还是只是使用内置的做广告
     */
    public void setUseNetworkImage(boolean useNetworkImage) {
        this.mUseNetworkImage = useNetworkImage;
    }

    public boolean isHasAnimWhenViewAppear() {
        return mHasAnimWhenViewAppear;
    }

    public void setHasAnimWhenViewAppear(boolean hasAnimWhenViewAppear) {
        this.mHasAnimWhenViewAppear = hasAnimWhenViewAppear;
    }

    /**
     * Reads the bitmap stored by setDefaultViewImage or Builder.setDefaultImage; null when none
     * was given.
     */
    public Bitmap getDefaultImage() {
        return mDefaultViewImage;
    }

    public void setDefaultViewImage(Bitmap defaultViewImage) {
        this.mDefaultViewImage = defaultViewImage;
    }

    public ImageTypeClickListener getImageTypeClickListener() {
        return mImageTypeClickListener;
    }

    public void setClickListener(ImageTypeClickListener clickListener) {
        this.mImageTypeClickListener = clickListener;
    }

    /**
     * Protected, so code outside this package and its subclasses obtains instances through
     * Builder.
     */
    protected DSPImageTypeOptions() {

    }

    public interface ImageTypeClickListener {
        /**
         * Receives the ad's target URL, which the banner view passes as an empty string when the
         * ad has none.
         */
        void onClick(String targetImageUrl);
    }

    public interface ImageTypeShowFinishCallback {
        void onShowFinished(String targetImageUrl);
    }

    public interface ImageTypeCallback {
        /**
         * 展示回调，只要SDK返回了图片数据，就会进行回调
         */
        void onShow(String targetImageUrl);
    }

    public ImageTypeCallback getImageTypeCallback() {
        return mImageTypeCallback;
    }

    public void setImageTypeCallback(ImageTypeCallback imageTypeCallback) {
        mImageTypeCallback = imageTypeCallback;
    }

    public ImageTypeShowFinishCallback getImageTypeShowFinishCallback() {
        return mImageTypeShowFinishCallback;
    }

    public void setImageTypeShowFinishCallback(ImageTypeShowFinishCallback imageTypeShowFinishCallback) {
        mImageTypeShowFinishCallback = imageTypeShowFinishCallback;
    }

    public static class Builder {

        /**
         * Created eagerly and mutated by every setter, so calling build() twice returns the same
         * object and setter calls after build() change options already handed out.
         */
        protected DSPImageTypeOptions mDSPImageTypeOptions = new DSPImageTypeOptions();

        /**
         * 点击事件的回调
         */
        public Builder setClickListener(ImageTypeClickListener clickListener) {
            mDSPImageTypeOptions.setClickListener(clickListener);
            return this;
        }

        /**
         * 默认图片的bitmap
         */
        public Builder setDefaultImage(Bitmap bitmap) {
            mDSPImageTypeOptions.setDefaultViewImage(bitmap);
            return this;
        }

        /**
         * 设置View出现时是否带有弹跳进来的动画
         */
        public Builder setHasAnimWhenAppear(boolean hasAnim) {
            mDSPImageTypeOptions.setHasAnimWhenViewAppear(hasAnim);
            return this;
        }

        public Builder setUseNetworkImage(boolean useNetworkImage) {
            mDSPImageTypeOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public Builder setImageTypeCallback(ImageTypeCallback imageTypeCallback) {
            mDSPImageTypeOptions.setImageTypeCallback(imageTypeCallback);
            return this;
        }

        public Builder setImageTypeShowFinishCallback(ImageTypeShowFinishCallback imageTypeShowFinishCallback) {
            mDSPImageTypeOptions.setImageTypeShowFinishCallback(imageTypeShowFinishCallback);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy.
         */
        public DSPImageTypeOptions build() {
            return mDSPImageTypeOptions;
        }
    }

}
