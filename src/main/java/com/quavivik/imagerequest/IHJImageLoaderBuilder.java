package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.HJBaseBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of HJImageLoader, built up by chained calls and turned into the image library's
 * options by hjBuildUniversalImageImageOptions.
 */
public interface IHJImageLoaderBuilder {

    IHJImageLoaderBuilder hjShowImageOnLoading(int drawableRes);

    IHJImageLoaderBuilder hjShowImageOnLoading(Drawable drawable);

    IHJImageLoaderBuilder hjShowImageForEmptyUri(int drawableRes);

    IHJImageLoaderBuilder hjShowImageForEmptyUri(Drawable drawable);

    IHJImageLoaderBuilder hjShowImageOnFail(int drawableRes);

    IHJImageLoaderBuilder hjShowImageOnFail(Drawable drawable);

    IHJImageLoaderBuilder hjCacheInMemory(boolean flag);

    IHJImageLoaderBuilder hjCacheOnDisk(boolean flag);

    IHJImageLoaderBuilder hjImageScaleType(HJImageLoaderScaleType imageLoaderScaleType);

    IHJImageLoaderBuilder hjBitmapConfig(Bitmap.Config config);

    IHJImageLoaderBuilder hjDisplayerWithFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory);

    IHJImageLoaderBuilder hjDisplayer(HJBaseBitmapDisplayer baseBitmapDisplayer);

    HJBaseBitmapDisplayer hjGetDisplayer();

    IHJImageLoaderBuilder hjCreate();

    DisplayImageOptions hjBuildUniversalImageImageOptions();
}
