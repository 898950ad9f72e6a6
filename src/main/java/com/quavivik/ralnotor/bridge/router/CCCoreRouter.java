/*
 * Opens the photo viewer at one path within a list of photo paths, optionally flagged as coming
 * from a group.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

import java.util.ArrayList;

/**
 * @description 公共
 */
public interface CCCoreRouter {

    void gotoPhotoViewActivity(Context context, String path, ArrayList<String> photoPaths);

    void gotoPhotoViewActivity(Context context, String path, ArrayList<String> photoPaths, boolean isFromGroup);
}
