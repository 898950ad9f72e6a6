/*
 * Rewrites image URLs so that the server returns a resized, blurred or WebP copy, and computes
 * fitted display sizes. The rewrite applies only to URLs whose prefix matches one of the hosts
 * checked in isQiNiuImageUrl, and it works by appending a query. The small, medium and screen
 * helpers all pass into getSpecSizeImageUrl with width 200, 600 or the screen width, and toWebp
 * defaults to true. An empty URL, a URL from another host, or one that already contains "?" comes
 * back unchanged, so an existing query is never replaced.
 */
package org.wordpress.aztec.glideloader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class ImageSizeUtils {
    /**
     * Shrinks the image to containerWidth and keeps its aspect ratio, never enlarging it; for
     * example, 1200x800 in a 600 container gives 600x400, with integer division truncating the
     * height. If either dimension is zero or negative, or the image already fits, the input is
     * returned as given.
     */
    public static int[] getImageSizeAsArea(int imageWidth, int imageHeight, int containerWidth) {
        int[] targetSize = new int[2];

        if (imageWidth > 0 && imageHeight > 0) {
            if (imageWidth > containerWidth) {
                // The height must be scaled before the width is overwritten, because the formula
                // needs the original width.
                imageHeight = imageHeight * containerWidth / imageWidth;
                imageWidth = containerWidth;
            }
        }
        targetSize[0] = imageWidth;
        targetSize[1] = imageHeight;

        return targetSize;
    }

    public static String getScreenImageUrl(final Context context, final String url) {
        return getScreenImageUrl(context, url, true);
    }

    /**
     * @param url     original url
     */
    public static String getScreenImageUrl(final Context context, final String url, final boolean toWebp) {
        // The target width is the x component of the screen size reported by ScreenUtils.
        return getSpecSizeImageUrl(url, ScreenUtils.getScreenSize(context).x, toWebp);
    }

    public static String getSmallImageUrl(final String url) {
        return getSmallImageUrl(url, true);
    }

    public static String getSmallImageUrl(final String url, final boolean toWebp) {
        return getSpecSizeImageUrl(url, 200, toWebp);
    }

    public static String getMediumImageUrl(final String url) {
        return getMediumImageUrl(url, true);
    }

    public static String getMediumImageUrl(final String url, final boolean toWebp) {
        return getSpecSizeImageUrl(url, 600, toWebp);
    }

    public static String getSpecSizeImageUrl(final String url, final int width) {
        return getSpecSizeImageUrl(url, width, true);
    }

    /**
     * @param url     original image url
     */
    public static String getSpecSizeImageUrl(final String url, final int width, final boolean toWebp) {
        // Null or empty input is returned here, so isQiNiuImageUrl never receives null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String newUrl = url;
        if (isQiNiuImageUrl(url)) {
            if (!url.contains("?")) {
                StringBuilder stringBuilder = new StringBuilder(url);
                // For example, width 200 with toWebp gives the suffix
                // "?imageView2/2/w/200/format/webp".
                stringBuilder.append("?imageView2/2/w/").append(width).append(toWebp ? "/format/webp" : "");
                newUrl = stringBuilder.toString();
            }
        }

        return newUrl;
    }

    public static String getBlurImageUrl(final String url, int thumbnailWidth, int blurWidth, int blurHeight, boolean
            toWebp) {
        if (TextUtils.isEmpty(url) || !isQiNiuImageUrl(url) || url.contains("?")) {
            return url;
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        // For example, thumbnail 100, blur 10 by 10 and WebP give
        // "?imageMogr2/thumbnail/100x/blur/10x10/format/webp".
        stringBuilder.append("?imageMogr2/thumbnail/").append(thumbnailWidth).append("x");
        stringBuilder.append("/blur/").append(blurWidth).append("x").append(blurHeight);
        stringBuilder.append(toWebp ? "/format/webp" : "");

        return stringBuilder.toString();
    }

    private static boolean isQiNiuImageUrl(String url) {
        return url.startsWith("https://img1.cdn.example") ||
                url.startsWith("https://img2.cdn.example") ||
                url.startsWith("https://img3.cdn.example") ||
                url.startsWith("http://img4.cdn.example") ||
                url.startsWith("https://img5.cdn.example") ||
                url.startsWith("https://img6.cdn.example");
    }

    public static int getScreenWithGap(Context context) {
        // Screen width in pixels minus 32dp converted to pixels.
        return ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(context, 32.0F);
    }
}
