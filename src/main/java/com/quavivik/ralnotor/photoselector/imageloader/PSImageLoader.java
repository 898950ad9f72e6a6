/*
 * Pluggable loader contract: turn an image path into a bitmap, and report it, a failure or a
 * cancellation through the given listener.
 */
package com.quavivik.ralnotor.photoselector.imageloader;

public interface PSImageLoader {

    /**
     * 图片加载完成后需要返回Bitmap，否则图片无法显示
     *
     * @param imagePath 加载的文件路径
     * @param listener  加载结果的回调，加载成功后回传bitmap，失败需要调用PSImageLoadingListener#onLoadingFail,如果取消需要调用PSImageLoadingListener#onLoadingCancel
     */
    void loadImage(String imagePath, PSImageLoadingListener listener);
}
