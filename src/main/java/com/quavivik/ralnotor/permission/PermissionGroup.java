/*
 * Holds the READ_MEDIA image and video permissions, introduced in Android API 33, as one shared
 * array.
 */
package com.quavivik.ralnotor.permission;

import android.Manifest;

/**
 * 类的介绍：权限分组
 */
public class PermissionGroup {

    public static final String[] PERMISSIONS_STORAGE_TIRAMISU = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

}
