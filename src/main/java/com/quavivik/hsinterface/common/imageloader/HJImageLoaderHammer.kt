package com.quavivik.hsinterface.common.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import java.io.File

/**
 * 图片加载
 */
object HJImageLoaderHammer : IHJImageLoader {
    
    /**
     * This stays null until inject is called. Before then every call does nothing, and
     * loadImageSync and getDirectory return null.
     */
    private var imageLoaderImpl: IHJImageLoader? = null

    fun inject(imageLoader: IHJImageLoader) {
        // A later inject replaces the loader for every caller of this object.
        imageLoaderImpl = imageLoader
    }

    /**
     * 加载图片
     *
     * @param uri            图片Uri
     * @param imageView      图像View
     * @param option         图片加载参数
     * @param loaderListener 图片加载监听
     */
    override fun displayImage(uri: String?, imageView: ImageView?, option: HJImageLoaderOption?, loaderListener: HJImageLoaderListener?) {
        imageLoaderImpl?.displayImage(uri, imageView, option, loaderListener)
    }

    /**
     * 加载图片
     *
     * @param context        Context
     * @param uri            图片Uri
     * @param loaderListener 图片加载监听
     */
    fun loadImage(context: Context, uri: String?, loaderListener: HJImageLoaderListener) {
        // This passes a null option rather than the interface default, so the injected loader
        // decides what a missing option means.
        loadImage(context, uri, null, loaderListener)
    }

    /**
     * 加载图片
     *
     * @param context        Context
     * @param uri            图片Uri
     * @param option         图片加载参数
     * @param loaderListener 图片加载监听
     */
    override fun loadImage(context: Context, uri: String?, option: HJImageLoaderOption?, loaderListener: HJImageLoaderListener) {
        imageLoaderImpl?.loadImage(context, uri, option, loaderListener)
    }

    /**
     * 加载图片同步方法(UI线程执行此方法会抛出异常)
     *
     * @param context Context
     * @param uri     图片Uri
     */
    override fun loadImageSync(context: Context, uri: String?): Bitmap? {
        // Returns null both when no loader is injected and when the loader yields no bitmap.
        return imageLoaderImpl?.loadImageSync(context, uri)
    }

    /**
     * 暂停图片加载
     *
     * @param context Context
     */
    override fun pauseLoader(context: Context) {
        imageLoaderImpl?.pauseLoader(context)
    }

    /**
     * 继续图片加载
     *
     * @param context Context
     */
    override fun resumeLoader(context: Context) {
        imageLoaderImpl?.resumeLoader(context)
    }

    /**
     * 清除所有缓存
     *
     * @param context
     */
    override fun removeAllCache(context: Context) {
        imageLoaderImpl?.removeAllCache(context)
    }

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    override fun removeDiskCache(context: Context) {
        imageLoaderImpl?.removeDiskCache(context)
    }

    /**
     * 获取缓存目录
     *
     * @param context
     */
    override fun getDirectory(context: Context): File? {
        return imageLoaderImpl?.getDirectory(context)
    }
}
