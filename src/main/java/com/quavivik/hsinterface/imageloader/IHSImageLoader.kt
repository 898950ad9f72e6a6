package com.quavivik.hsinterface.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderListener
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderOption

/**
 * @Description: 图片加载接口
 */
interface IHSImageLoader {

    /**
     * 拉取、显示图片（支持加魔法转化）
     */
    fun displayImage(uri: String?, imageView: ImageView?, convert: IHSImageUriConvert? = HSImageUriConvertDefaultImpl(), option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption(), loaderListener: HJImageLoaderListener?)

    /**
     * 拉取图片（支持加魔法转化）
     */
    fun loadImage(context: Context, uri: String?, loaderListener: HJImageLoaderListener, convert: IHSImageUriConvert? = HSImageUriConvertDefaultImpl(), option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption())

    /**
     * 同步拉取图片
     */
    fun loadImageSync(context: Context, uri: String?): Bitmap?
    /**
     * 停止加载
     */
    fun pauseLoader(context: Context)

    /**
     * 恢复加载
     */
    fun resumeLoader(context: Context)

    /**
     * 清空缓存
     */
    fun removeAllCache(context: Context)

    /**
     * 清空磁盘缓存
     */
    fun removeDiskCache(context: Context)
}
