/*
 * Derives resized or blurred variants of image URLs by appending processing parameters as a query
 * string. This happens only when isQiNiuImageUrl accepts the prefix and the URL has no query yet;
 * every other URL comes back unchanged. Also scales dimensions down to a maximum width and
 * computes screen-based widths.
 */
package com.quavivik.ralnotor.core.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class ImageSizeUtils {

    private static final String SIZE_SEPARATOR = "x";

    /**
     * Keeps the aspect ratio when width exceeds maxWidth, using truncating integer division.
     * Example: 1200x800 with max 600 gives height 600*800/1200 = 400 and width 600. Non-positive
     * sizes, or widths already within the limit, are returned as given.
     */
    public static int[] getImageSizeAsArea(int width, int height, int maxWidth) {
        if (width > 0 && height > 0 && width > maxWidth) {
            height = (maxWidth * height) / width;
            width = maxWidth;
        }
        return new int[]{width, height};
    }

    public static String getScreenImageUrl(Context mContext, String url) {
        return getScreenImageUrl(mContext, url, true);
    }

    public static String getScreenImageUrl(Context mContext, String url, boolean webp) {
        // The target width is the screen width in pixels.
        return getSpecSizeImageUrl(url, ScreenUtils.getScreenSize(mContext).x, webp);
    }

    public static String getSmallImageUrl(String url) {
        return getSmallImageUrl(url, true);
    }

    public static String getSmallImageUrl(String url, boolean webp) {
        return getSpecSizeImageUrl(url, 200, webp);
    }

    public static String getMediumImageUrl(String url) {
        return getMediumImageUrl(url, true);
    }

    public static String getMediumImageUrl(String url, boolean webp) {
        return getSpecSizeImageUrl(url, 600, webp);
    }

    public static String getSpecSizeImageUrl(String url, int size) {
        return getSpecSizeImageUrl(url, size, true);
    }

    public static String getSpecSizeImageUrl(String url, int size, boolean webp) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!isQiNiuImageUrl(url) || url.contains("?")) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?imageView2/2/w/").append(size).append(webp ? "/format/webp" : "");
        return urlBuilder.toString();
    }

    public static String getBlurImageUrl(String url, int size, int blurRadius, int sigma, boolean webp) {
        if (TextUtils.isEmpty(url) || !isQiNiuImageUrl(url) || url.contains("?")) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // Example: size 100, radius 20, sigma 10, webp false appends
        // "?imageMogr2/thumbnail/100x/blur/20x10".
        urlBuilder.append("?imageMogr2/thumbnail/").append(size).append(SIZE_SEPARATOR).append("/blur/").append(blurRadius).append(SIZE_SEPARATOR).append(sigma).append(webp ? "/format/webp" : "");
        return urlBuilder.toString();
    }

    /**
     * Plain prefix match, so the scheme must match exactly as listed; one prefix uses http rather
     * than https.
     */
    private static boolean isQiNiuImageUrl(String url) {
        if (url.startsWith("https://img1.example") || url.startsWith("https://img2.example") || url.startsWith("https://img3.example") || url.startsWith("http://img4.example") || url.startsWith("https://img5.example") || url.startsWith("https://img6.example")) {
            return true;
        }
        return false;
    }

    public static String getBlurImageUrl(String url) {
        if (TextUtils.isEmpty(url) || !isQiNiuImageUrl(url) || url.contains("?")) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // Fixed blur only, with no resize or format change.
        urlBuilder.append("?imageMogr2/blur/40x40");
        return urlBuilder.toString();
    }

    public static int getScreenWithGap(Context context) {
        // Screen width minus 32dp, converted to pixels.
        return ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(context, 32.0f);
    }
}
