package com.quavivik.ralnotor.core.imagepick.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.photoselector.imageloader.PSImageLoader;
import com.quavivik.ralnotor.photoselector.imageloader.PSImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The photo selector's image loader: decodes the picked image through the app's Universal Image
 * Loader (HJImageLoader) and hands the bitmap, a failure or a cancel to the selector's listener.
 */
public class PhotoSelectorImageLoaderImpl implements PSImageLoader {

    @Override
    public void loadImage(String imagePath, final PSImageLoadingListener listener) {
        HJImageLoader loader = HJImageLoader.getInstance_v2();
        loader.loadImage(UILImageLoader.toUri(imagePath), null, loader.getDefaultOriginImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFail();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancel();
                }
            }
        }, null);
    }
}
