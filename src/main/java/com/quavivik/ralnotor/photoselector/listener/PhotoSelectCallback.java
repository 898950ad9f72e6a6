/*
 * Selection result callback: subclasses must handle a success path and a failure message, while
 * onCancel is optional and does nothing by default.
 */
package com.quavivik.ralnotor.photoselector.listener;

public abstract class PhotoSelectCallback {

    /**
     * 图片选择成功的回调
     *
     * @param photoPath
     */
    public abstract void onSuccess(String photoPath);

    /**
     * 图片选择失败的回调
     *
     * @param error
     */
    public abstract void onFailure(String error);

    /**
     * 取消选择图片
     */
    public void onCancel() {
    }
}
