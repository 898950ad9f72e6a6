/*
 * Factory for preset option builders. The default preset turns on memory and disk caching and uses
 * one dark middle drawable for loading, failure and empty URI. It also sets RGB_565 and NONE_SAFE
 * scaling. The avatar and big-image presets start from the default and swap only the three
 * placeholders. getOptionsBuilder sets just placeholders and caching.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;

/**
 * ImageLoader的帮助类
 *
 */
public class HJImageLoaderHelper {

    /**
     * 生成默认的ImageLoader图片加载策略
     *
     * @return
     */
    public static IHJImageLoaderBuilder getDefaultDisplayImageOptionsBuilder() {
        // A new builder is made on every call, so a caller that changes the returned builder does
        // not affect other callers.
        IHJImageLoaderBuilder defaultImageLoaderOptions = HJImageLoaderBuilderImpl.newInstance();
        defaultImageLoaderOptions.hjCacheInMemory(true)
                .hjCacheOnDisk(true)
                .hjShowImageOnLoading(R.drawable.pic_default_dark_middle)
                .hjShowImageOnFail(R.drawable.pic_default_dark_middle)
                .hjShowImageForEmptyUri(R.drawable.pic_default_dark_middle)
                .hjBitmapConfig(Bitmap.Config.RGB_565)
                .hjImageScaleType(HJImageLoaderScaleType.NONE_SAFE);

        return defaultImageLoaderOptions;
    }

    /**
     * 头像默认操作类
     *
     * @return
     */
    public static IHJImageLoaderBuilder getUserIconDisplayImageOptionsBuilder() {
        IHJImageLoaderBuilder defaultImageLoaderOptions = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
        // Only the placeholders change; caching, RGB_565 and NONE_SAFE come from the default
        // preset.
        defaultImageLoaderOptions.hjShowImageOnLoading(R.drawable.pic_avatar_default).hjShowImageOnFail(R.drawable.pic_avatar_default).hjShowImageForEmptyUri(R.drawable.pic_avatar_default);

        return defaultImageLoaderOptions;
    }

    /**
     * 大图默认操作类
     *
     * @return
     */
    public static IHJImageLoaderBuilder getBigImageDisplayImageOptionsBuilder() {
        IHJImageLoaderBuilder defaultImageLoaderOptions = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
        defaultImageLoaderOptions.hjShowImageOnLoading(R.drawable.pic_default_large).hjShowImageOnFail(R.drawable.pic_default_large).hjShowImageForEmptyUri(R.drawable.pic_default_large);

        return defaultImageLoaderOptions;
    }

    /**
     * 创建一个带有默认资源Id的builder
     *
     * @param drawableRes
     * @return
     */
    public static IHJImageLoaderBuilder getOptionsBuilder(int drawableRes) {
        // Bitmap config, scale type and displayer are left unset, unlike the default preset.
        IHJImageLoaderBuilder defaultImageLoaderOptions = HJImageLoaderBuilderImpl.newInstance();
        defaultImageLoaderOptions.hjShowImageOnLoading(drawableRes)
                .hjShowImageOnFail(drawableRes)
                .hjShowImageForEmptyUri(drawableRes)
                .hjCacheInMemory(true)
                .hjCacheOnDisk(true);

        return defaultImageLoaderOptions;
    }

}
