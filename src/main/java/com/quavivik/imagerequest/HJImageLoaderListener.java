/*
 * Adapts ImageLoadingListener so subclasses handle failures through a two-argument
 * onLoadingFailed. The three-argument callback drops the FailReason and forwards to it.
 */
package com.quavivik.imagerequest;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载监听器
 *
 */
public abstract class HJImageLoaderListener implements ImageLoadingListener {
    /**
     * 将带失败原因的回调转发给不带失败原因的回调
     *
     * @param imageUri
     * @param view
     * @param failReason
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view);
    }

    public abstract void onLoadingFailed(String imageUri, View view);
}
