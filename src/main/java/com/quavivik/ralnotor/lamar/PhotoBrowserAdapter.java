/*
 * Lets Lamar pick up to maxNum images through the shared image-selector screen and returns the
 * full path list or an error. Compression uses the same ImageSelectorHelper call as CameraAdapter.
 */
package com.quavivik.ralnotor.lamar;

import android.app.Activity;
import android.content.Context;

import com.quavivik.ralnotor.utils.ImageSelectorHelper;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.SelectCameraOrAlbumBlankActivity;
import com.quavivik.lamar.imageselector.PhotoBrowserModule;
import com.quavivik.lamar.imageselector.interal.ImageItem;

import java.util.ArrayList;

/**
 * 图片选择器
 */

public class PhotoBrowserAdapter implements PhotoBrowserModule.if_ {
    @Override
    public void onShowImagesBrowser(Context context, boolean isShowCamera, int maxNum, final PhotoBrowserModule.u2ca onPhotoBrowserCallback) {

        // Installed on the shared ImageSelector before the screen opens, so a later request's
        // callback receives its result instead.
        ImageSelector.getInstance().setCallback(new ImageSelector.if_() {
            @Override
            public void onSuccess(ArrayList<String> list) {
                onPhotoBrowserCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String error) {
                // Reports an empty error code, unlike CameraAdapter, which passes "error".
                onPhotoBrowserCallback.onFailure("", error);
            }
        });
        // The context must be an Activity or the cast throws ClassCastException.
        SelectCameraOrAlbumBlankActivity.start((Activity) context, null, maxNum, 1);
    }

    @Override
    public ImageItem onCompressPicture(Context context, String localPath, boolean isUseSystemCamera, int width, int height) {
        return ImageSelectorHelper.getImageItem(context, localPath, isUseSystemCamera, width, height);
    }
}
