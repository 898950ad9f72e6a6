/*
 * Callback that turns an external URL into an app scheme link; callers treat null or empty as no
 * match.
 */
package com.quavivik.ralnotor.scheme;

import android.content.Context;

/**
 * url转换接口
 */
public interface OnSchemeConverter {
    String onConvert(Context context, String url);
}
