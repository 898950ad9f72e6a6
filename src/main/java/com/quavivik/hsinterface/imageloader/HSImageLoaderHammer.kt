/*
 * Forwards image display, load and cache calls to HJImageLoaderHammer, and passes each URI through
 * a converter before displaying or loading it. Every displayImage and loadImage overload narrows
 * to the five-argument version, which chooses the converter through HSImageConvertHelper and hands
 * on only the converted URI. loadImageSync and the pause, resume and cache methods pass straight
 * through. inject stores the loader in HJImageLoaderHammer, so this object holds no loader of its
 * own and uses that shared one.
 */
package com.quavivik.hsinterface.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderHammer
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderListener
import com.quavivik.hsinterface.common.imageloader.HJImageLoaderOption
import com.quavivik.hsinterface.common.imageloader.IHJImageLoader

/**
 * @Description: 图片加载Hammer
 */
object HSImageLoaderHammer: IHSImageLoader{

    /**
     * Registration goes to HJImageLoaderHammer, so all image calls made through this object use
     * that loader.
     */
    fun inject(imageLoader: IHJImageLoader){
        HJImageLoaderHammer.inject(imageLoader)
    }

    fun displayImage(uri: String?, imageView: ImageView?){
        displayImage(uri, imageView, null, null, null)
    }

    fun displayImage(uri: String?, imageView: ImageView?, convert: IHSImageUriConvert? = HSImageUriConvertDefaultImpl()){
        displayImage(uri, imageView, convert, null, null)
    }

    /**
     * A null convert is passed on, so HSImageConvertHelper later chooses the default converter.
     */
    fun displayImage(uri: String?, imageView: ImageView?, option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption()){
        displayImage(uri, imageView, null, option, null)
    }

    fun displayImage(uri: String?, imageView: ImageView?, option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption(), loaderListener: HJImageLoaderListener?){
        displayImage(uri, imageView, null, option, loaderListener)
    }

    fun displayImage(uri: String?, imageView: ImageView?, convert: IHSImageUriConvert?, option: HJImageLoaderOption?){
        displayImage(uri, imageView, convert, option, null)
    }


    override fun displayImage(uri: String?, imageView: ImageView?, convert: IHSImageUriConvert?, option: HJImageLoaderOption?, loaderListener: HJImageLoaderListener?) {
        // With a null convert, the default converter returns the URI unchanged, so "a.png" stays
        // "a.png". The URIType of the result is ignored.
        val nGUri = HSImageConvertHelper.getReallyConvert(convert).convertUri(uri).imageUri

        HJImageLoaderHammer.displayImage(nGUri, imageView, option, loaderListener)
    }

    fun loadImage(context: Context, uri: String?, loaderListener: HJImageLoaderListener){
        // A null option is passed on, and HJImageLoaderHammer decides how to handle it.
        loadImage(context, uri, loaderListener, null, null)
    }

    fun loadImage(context: Context, uri: String?, loaderListener: HJImageLoaderListener, option: HJImageLoaderOption? = HJImageLoaderOption.defaultOption()){
        loadImage(context, uri, loaderListener, null, option)
    }

    fun loadImage(context: Context, uri: String?, loaderListener: HJImageLoaderListener, convert: IHSImageUriConvert? = null){
        loadImage(context, uri, loaderListener, convert, null)
    }

    override fun loadImage(
            context: Context,
            uri: String?,
            loaderListener: HJImageLoaderListener,
            convert: IHSImageUriConvert?,
            option: HJImageLoaderOption?,
    ) {

        val nGUri = HSImageConvertHelper.getReallyConvert(convert).convertUri(uri).imageUri

        HJImageLoaderHammer.loadImage(context, nGUri, option, loaderListener)
    }

    /**
     * Unlike loadImage, this method passes the uri through without converting it.
     */
    override fun loadImageSync(context: Context, uri: String?): Bitmap? {
        return HJImageLoaderHammer.loadImageSync(context, uri)
    }

    override fun pauseLoader(context: Context) {
        HJImageLoaderHammer.pauseLoader(context)
    }

    override fun resumeLoader(context: Context) {
        HJImageLoaderHammer.resumeLoader(context)
    }

    override fun removeAllCache(context: Context) {
        HJImageLoaderHammer.removeAllCache(context)
    }

    override fun removeDiskCache(context: Context) {
        HJImageLoaderHammer.removeDiskCache(context)
    }


}
