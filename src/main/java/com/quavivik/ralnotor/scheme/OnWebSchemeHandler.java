package com.quavivik.ralnotor.scheme;

import android.content.Context;

/**
 * processLink calls openWeb with an empty title and the raw link.
 */
public interface OnWebSchemeHandler
{
    /**
     * web实现处理
     * @param context
     * @param title
     * @param url
     */
    void openWeb(Context context,String title,String url);
}
