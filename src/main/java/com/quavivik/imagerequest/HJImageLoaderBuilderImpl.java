/*
 * Chainable wrapper over a DisplayImageOptions.Builder. Each hj setter forwards to the wrapped
 * builder and returns this, and hjBuildUniversalImageImageOptions turns the current settings into
 * options. A custom displayer is also kept in its own field, so HJImageLoader can check through
 * hjGetDisplayer whether one was set. Only hjDisplayer sets that field, so after a fade-in
 * displayer alone hjGetDisplayer still returns null. HJImageLoader.displayImage then replaces that
 * displayer with an HJSimpleBitmapDisplayer.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.HJBaseBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片参数Builder
 *
 */
public class HJImageLoaderBuilderImpl implements IHJImageLoaderBuilder {

    /**
     * Created by the constructor through hjCreate. Replaced, with all its settings dropped,
     * whenever hjCreate is called again.
     */
    private DisplayImageOptions.Builder builder;
    /**
     * Not cleared by hjCreate, so it can outlive a reset of builder.
     */
    private HJBaseBitmapDisplayer baseBitmapDisplayer;

    public HJImageLoaderBuilderImpl() {
        hjCreate();
    }

    public static HJImageLoaderBuilderImpl newInstance() {
        return new HJImageLoaderBuilderImpl();
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnLoading(int drawableRes) {
        builder.showImageOnLoading(drawableRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnLoading(Drawable drawable) {
        builder.showImageOnLoading(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageForEmptyUri(int drawableRes) {
        builder.showImageForEmptyUri(drawableRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageForEmptyUri(Drawable drawable) {
        builder.showImageForEmptyUri(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnFail(int drawableRes) {
        builder.showImageOnFail(drawableRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnFail(Drawable drawable) {
        builder.showImageOnFail(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjCacheInMemory(boolean flag) {
        builder.cacheInMemory(flag);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjCacheOnDisk(boolean flag) {
        builder.cacheOnDisk(flag);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjImageScaleType(HJImageLoaderScaleType imageLoaderScaleType) {
        // The scale type converts itself through its own build method. A null argument throws
        // NullPointerException.
        builder.imageScaleType(imageLoaderScaleType.build(imageLoaderScaleType));
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjBitmapConfig(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjDisplayerWithFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        // Sets the displayer on builder only, leaving baseBitmapDisplayer unchanged.
        builder.displayer(new FadeInBitmapDisplayer(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory));
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjDisplayer(HJBaseBitmapDisplayer baseBitmapDisplayer) {
        this.baseBitmapDisplayer = baseBitmapDisplayer;
        builder.displayer(baseBitmapDisplayer);
        return this;
    }

    @Override
    public HJBaseBitmapDisplayer hjGetDisplayer() {
        return this.baseBitmapDisplayer;
    }

    @Override
    public IHJImageLoaderBuilder hjCreate() {
        // Starts from a fresh builder, so earlier setter calls are lost.
        builder = new DisplayImageOptions.Builder();
        return this;
    }

    @Override
    public DisplayImageOptions hjBuildUniversalImageImageOptions() {
        if (builder == null) {
            hjCreate();
        }
        // Builds from the settings as they stand now, so it can be called again after more setter
        // calls.
        return builder.build();
    }

}
