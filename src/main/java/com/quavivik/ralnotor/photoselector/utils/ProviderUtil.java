package com.quavivik.ralnotor.photoselector.utils;

import android.content.Context;

/**
 * @ClassName ProviderUtil.java
 * @Description 获取 fileProvider 名称的工具类
 */
public class ProviderUtil {

    /**
     * Must match the FileProvider authority declared in the manifest, or getUriForFile throws.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".photoselect.provider";
    }
}
