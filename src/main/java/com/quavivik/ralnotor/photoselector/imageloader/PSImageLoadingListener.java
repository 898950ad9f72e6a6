/*
 * Callback an image loader uses to report one load's outcome: a bitmap on success, or a failure or
 * cancellation signal.
 */
package com.quavivik.ralnotor.photoselector.imageloader;

import android.graphics.Bitmap;

public interface PSImageLoadingListener {

    /**
     * 图片加载完成，需要返回图片的bitmap
     * @param loadedImage
     */
    void onLoadingComplete(Bitmap loadedImage);

    /**
     * 图片加载失败
     */
    void onLoadingFail();

    /**
     * 图片加载取消
     */
    void onLoadingCancel();
}
