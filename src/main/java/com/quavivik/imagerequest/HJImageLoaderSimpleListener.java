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
     * This empty override stops the forward, so the two-argument onLoadingFailed is never called
     * by the loader.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * onLoadingComplete is left abstract, and subclasses must implement it.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
