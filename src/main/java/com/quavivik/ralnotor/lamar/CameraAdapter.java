/*
 * Takes a photo for Lamar through the shared image-selector screen and relays its result to the
 * camera callback. Compression goes through ImageSelectorHelper.
 */
package com.quavivik.ralnotor.lamar;

import android.app.Activity;
import android.content.Context;

import com.quavivik.ralnotor.utils.ImageSelectorHelper;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.SelectCameraOrAlbumBlankActivity;
import com.quavivik.lamar.imageselector.CameraModule;
import com.quavivik.lamar.imageselector.interal.ImageItem;

import java.util.ArrayList;

/**
 * 拍照
 */
public class CameraAdapter implements CameraModule.if_ {

    @Override
    public void onTakePicture(Context context, final boolean isUseSystemCamera, final CameraModule.u2ca onCameraCallback) {
        // The callback is placed on the shared ImageSelector instance before the screen starts, so
        // its result can be delivered back here.
        ImageSelector.getInstance().setCallback(new ImageSelector.if_() {
            @Override
            public void onSuccess(ArrayList<String> list) {
                // Only the first path is reported, so the list must hold at least one entry or
                // get(0) throws.
                onCameraCallback.onSuccess(list.get(0));
            }

            @Override
            public void onFailure(String s) {
                onCameraCallback.onFailure("error", s);
            }
        });
        // The context must be an Activity or the cast throws ClassCastException.
        SelectCameraOrAlbumBlankActivity.start((Activity) context, 0);
    }

    @Override
    public ImageItem onCompressPicture(Context context, String localPath, boolean isUseSystemCamera, int width, int height) {
        return ImageSelectorHelper.getImageItem(context, localPath, isUseSystemCamera, width, height);
    }
}
