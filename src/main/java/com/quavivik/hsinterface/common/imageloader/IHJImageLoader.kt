package com.quavivik.hsinterface.common.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import java.io.File

/**
 * desc:图片加载接口
 */
interface IHJImageLoader {

    /**
     * 加载图片
     *
     * @param uri            图片Uri
     * @param imageView      图像View
     * @param option         图片加载参数
     * @param loaderListener 图片加载监听
     */
    fun displayImage(uri: String?,
                     imageView: ImageView?,
                     option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption(),
                     loaderListener: HJImageLoaderListener? = null)

    /**
     * 加载图片
     *
     * @param context        Context
     * @param uri            图片Uri
     * @param option         图片加载参数
     * @param loaderListener 图片加载监听
     */
    fun loadImage(context: Context,
                  uri: String?,
                  option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption(),
                  loaderListener: HJImageLoaderListener)

    /**
     * 加载图片同步方法(UI线程执行此方法会抛出异常)
     *
     * @param context Context
     * @param uri     图片Uri
     */
    fun loadImageSync(context: Context, uri: String?): Bitmap?

    /**
     * 暂停图片加载
     *
     * @param context Context
     */
    fun pauseLoader(context: Context)

    /**
     * 继续图片加载
     *
     * @param context Context
     */
    fun resumeLoader(context: Context)

    /**
     * 清除所有缓存
     *
     * @param context
     */
    fun removeAllCache(context: Context)

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    fun removeDiskCache(context: Context)

    /**
     * 获取缓存目录
     *
     * @param context
     */
    fun getDirectory(context: Context): File?
}
