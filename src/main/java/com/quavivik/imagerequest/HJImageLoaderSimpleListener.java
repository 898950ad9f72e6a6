package com.quavivik.imagerequest;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 简易的图片请求监听
 *
 */
public abstract class HJImageLoaderSimpleListener extends HJImageLoaderListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    /**
     * This override forwards to the two-argument onLoadingFailed, so subclasses overriding it
     * are told of the failure.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view);
    }

    /**
     * onLoadingComplete is left abstract, and subclasses must implement it.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
