/*
 * Rewrites image URLs and sizes for display: getImageSizeAsArea scales a width and height down to
 * a width limit, and the URL methods append an image-processing query to URLs that start with one
 * of a fixed set of host prefixes. Every URL overload funnels into getSpecSizeImageUrl or a blur
 * builder, with screen, small (200) and medium (600) widths as presets and WebP output on by
 * default. URLs that are empty, from other hosts or already carrying a query come back unchanged.
 */
package com.quavivik.ralnotor.imageloader.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

public class ImageSizeUtils {

    /**
     * Keeps the aspect ratio when shrinking to limitwidth, and height is computed before width is
     * overwritten because it needs the old width. Example: 1200x800 with limit 600 gives
     * 600*800/1200 = 400, so {600, 400}, with integer division truncating any fraction. Sizes at
     * or under the limit, or with a zero or negative side, are returned as given.
     */
    public static int[] getImageSizeAsArea(int width, int height, int limitwidth) {
        int[] result = new int[2];
        if (width > 0 && height > 0) {
            if (width > limitwidth) {
                height = limitwidth * height / width;
                width = limitwidth;
            }
        }

        result[0] = width;
        result[1] = height;
        return result;
    }
    
    public static String getScreenImageUrl(Context context, String originImageUrl){
        return getScreenImageUrl(context, originImageUrl, true);
    }
    
    public static String getScreenImageUrl(Context context, String originImageUrl, boolean webpEnable) {
        // Without a context no screen size can be read, so the URL is returned as is.
        if (context == null) {
            return originImageUrl;
        }
        Point point = ScreenUtils.getScreenSize(context);
        
        // The x component of the size from ScreenUtils.getScreenSize becomes the requested width.
        return getSpecSizeImageUrl(originImageUrl, point.x, webpEnable);
    }

    public static String getSmallImageUrl(String originImageUrl) {
        return getSmallImageUrl(originImageUrl, true);
    }
    
    public static String getSmallImageUrl(String originImageUrl, boolean webpEnable) {
        return getSpecSizeImageUrl(originImageUrl, 200, webpEnable);
    }
    
    public static String getMediumImageUrl(String originImageUrl) {
        return getMediumImageUrl(originImageUrl, true);
    }
    
    public static String getMediumImageUrl(String originImageUrl, boolean webpEnable) {
        return getSpecSizeImageUrl(originImageUrl, 600, webpEnable);
    }
    
    public static String getSpecSizeImageUrl(String originImageUrl, int width) {
        return getSpecSizeImageUrl(originImageUrl, width, true);
    }
    
    /**
     * The '?' check stops a second query from being appended after an existing one. With width 200
     * and webpEnable, a matching URL gains "?imageView2/2/w/200/format/webp".
     */
    public static String getSpecSizeImageUrl(String originImageUrl, int width, boolean webpEnable) {
        if (TextUtils.isEmpty(originImageUrl)) {
            return originImageUrl;
        }
        if (isQiNiuImageUrl(originImageUrl) && !originImageUrl.contains("?")) {
            StringBuilder sb = new StringBuilder(originImageUrl);
            sb.append("?imageView2/2/w/").append(width)
            .append(webpEnable ? "/format/webp" : "");
            return sb.toString();
        } else {
            return originImageUrl;
        }
    }
    
    /**
     * Same guards as the width-only version, but the query uses mode 1 with both sizes. For
     * example, width 300, height 200 and no WebP give "?imageView2/1/w/300/h/200".
     */
    public static String getSpecSizeImageUrl(String originImageUrl, int width, int height, boolean webpEnable) {
        if (TextUtils.isEmpty(originImageUrl)) {
            return originImageUrl;
        }
        if (isQiNiuImageUrl(originImageUrl) && !originImageUrl.contains("?")) {
            StringBuilder sb = new StringBuilder(originImageUrl);
            sb.append("?imageView2/1/w/").append(width).append("/h/").append(height)
            .append(webpEnable ? "/format/webp" : "");
            return sb.toString();
        } else {
            return originImageUrl;
        }
    }
    
    public static String getBlurImageUrl(String originImageUrl, int maxWidth, int radius, int sigma, boolean webpEnable) {
        // isEmpty is tested first, so startsWith is never called on null. Example: maxWidth 400,
        // radius 10 and sigma 5 with WebP give "?imageMogr2/thumbnail/400x/blur/10x5/format/webp".
        if (TextUtils.isEmpty(originImageUrl) || !isQiNiuImageUrl(originImageUrl) || originImageUrl.contains("?")) {
            return originImageUrl;
        }
        StringBuilder sb = new StringBuilder(originImageUrl);
        sb.append("?imageMogr2/thumbnail/").append(maxWidth).append("x")
        .append("/blur/").append(radius).append("x").append(sigma)
        .append(webpEnable ? "/format/webp" : "");
        return sb.toString();
    }
    
    /**
     * Prefixes match exactly, scheme included: one host is recognised only over plain http and the
     * others only over https.
     */
    private static boolean isQiNiuImageUrl(String originImageUrl) {
        return originImageUrl.startsWith("https://img-a.files.example")
                || originImageUrl.startsWith("https://img-b.cdn.example")
                || originImageUrl.startsWith("https://img-c.files.example")
                || originImageUrl.startsWith("http://img-d.files.example")
                || originImageUrl.startsWith("https://img-e.files.example")
                || originImageUrl.startsWith("https://img-f.files.example");
    }
    
    /**
     * Applies a fixed 30x20 blur with no thumbnail step and no format change, behind the same
     * guards as the parameterised version.
     */
    public static String getBlurImageUrl(String originImageUrl) {
        if (TextUtils.isEmpty(originImageUrl) || !isQiNiuImageUrl(originImageUrl) || originImageUrl.contains("?")) {
            return originImageUrl;
        }
        StringBuilder sb = new StringBuilder(originImageUrl);
        sb.append("?imageMogr2/blur/30x20");
        return sb.toString();
    }
}
