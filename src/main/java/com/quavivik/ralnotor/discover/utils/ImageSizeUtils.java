/*
 * Scales image dimensions and rewrites image URLs so that hosts on a fixed prefix list serve
 * resized, optionally WebP, or blurred variants. Each URL helper leads to getSpecSizeImageUrl or
 * getBlurImageUrl. These append a processing query only when the URL is non-empty, starts with a
 * listed prefix and has no query yet; any other URL is returned unchanged. Screen-based widths
 * come from ScreenUtils.
 */
package com.quavivik.ralnotor.discover.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.quavivik.imagerequest.utils.ScreenUtils;

/**
 * 对图片的尺寸缩放
 */

public class ImageSizeUtils {

    public static int[] getImageSizeAsArea(int width, int height, int screenWidth) {
        int newWidth = width;
        int newHeight = height;
        // Only positive dimensions wider than the screen are scaled: width is clamped to the
        // screen and height keeps the aspect ratio by integer division, e.g. 2000x1000 on a 1080
        // screen gives 1080x540.
        if (width > 0 && height > 0) {
            if (width > screenWidth) {
                newWidth = screenWidth;
                newHeight = newWidth * height / width;
            }
        }
        return new int[]{newWidth, newHeight};
    }

    /**
     * 按照屏幕自适应图片宽度生成地址
     */
    public static String getScreenImageUrl(Context context, String url) {
        return getScreenImageUrl(context, url, true);
    }

    /**
     * 按照屏幕自适应图片宽度生成地址
     */
    public static String getScreenImageUrl(Context context, String url, boolean needWebp) {
        // The requested width is the screen's full width in pixels.
        return getSpecSizeImageUrl(url, ScreenUtils.getScreenSize(context).x, needWebp);
    }

    /**
     * 小图(200)
     */
    public static String getSmallImageUrl(String url) {
        return getSmallImageUrl(url, true);
    }

    public static String getSmallImageUrl(String url, boolean needWebp) {
        return getSpecSizeImageUrl(url, 200, needWebp);
    }

    /**
     * 中图(600)
     */
    public static String getMediumImageUrl(String url) {
        return getMediumImageUrl(url, true);
    }

    public static String getMediumImageUrl(String url, boolean needWebp) {
        return getSpecSizeImageUrl(url, 600, needWebp);
    }

    public static String getSpecSizeImageUrl(String url, int imageWidth) {
        return getSpecSizeImageUrl(url, imageWidth, true);
    }

    public static String getSpecSizeImageUrl(String url, int imageWidth, boolean needWebp) {
        // e.g. width 600 with WebP appends ?imageView2/2/w/600/format/webp; the '?' check keeps a
        // URL that already has a query from getting a second one.
        if (!TextUtils.isEmpty(url) && isQiNiuImageUrl(url) && !url.contains("?")) {
            return new StringBuilder(url)
                    .append("?imageView2/2/w/")
                    .append(imageWidth)
                    .append(needWebp ? "/format/webp" : "")
                    .toString();
        }
        return url;
    }

    public static String getBlurImageUrl(String url, int imageWidth,int blurWidth,int blurSigma,boolean needWebp) {
        if (TextUtils.isEmpty(url) || !isQiNiuImageUrl(url) || url.contains("?")) {
            return url;
        }
        // e.g. width 300, blur 50 and sigma 20 append
        // ?imageMogr2/thumbnail/300x/blur/50x20/format/webp; the thumbnail size gives only a
        // width.
        return new StringBuilder(url)
                .append("?imageMogr2/thumbnail/")
                .append(imageWidth)
                .append("x")
                .append("/blur/")
                .append(blurWidth)
                .append("x")
                .append(blurSigma)
                .append(needWebp ? "/format/webp" : "")
                .toString();
    }

    private static boolean isQiNiuImageUrl(String url) {
        // Matching is by exact prefix, scheme included, so http and https forms of a host are not
        // interchangeable.
        return url.startsWith("https://img1.example")
                || url.startsWith("https://img2.example")
                || url.startsWith("https://img3.example")
                || url.startsWith("http://img4.example")
                || url.startsWith("https://img5.example");
    }

    public static int getScreenWithGap(Context context) {
        Point point = ScreenUtils.getScreenSize(context);
        // Subtracts 32dp, converted to pixels, from the screen width.
        return point.x - ScreenUtils.dp2px(context, 32.0F);
    }
}
