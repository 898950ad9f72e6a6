/*
 * Displays emoticon images in an ImageView from a local file path, an asset, a drawable or mipmap
 * resource name, or an http/https URL. It can also measure the size of a downloaded file. Every
 * displayImage overload fills in defaults and funnels into the six-argument version, which asks
 * Scheme.ofUri for the source type and dispatches to one private loader per scheme. File, asset
 * and network loaders build Glide requests with placeholder and error drawables taken from
 * PlaceHolderConfig or the module defaults, and report the outcome through an optional
 * LoadImageCompleteListener. Drawable names are resolved synchronously through
 * Resources.getIdentifier, while getFileOriginSize downloads through Glide on a worker thread and
 * hands the result back on the main thread.
 */
package com.quavivik.ralnotor.emoticon.core.utils.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.ImageBase.Scheme
import java.io.File
import kotlin.concurrent.thread

/**
 * Stateless singleton that keeps no fields between calls, so every call builds its own Glide
 * request; Glide itself replaces any earlier request made into the same ImageView.
 */
object EmoticonImageLoader : ImageBase {

    /**
     * Receives true from a Glide onResourceReady callback and false from onLoadFailed. It is not
     * invoked when a load stops early (null uri or view, missing file, null context, drawable
     * scheme) or when building the request throws.
     */
    interface LoadImageCompleteListener {
        // 加载图片完成事件
        fun onLoadImageComplete(success: Boolean)
    }

    /**
     * show image  suitable for local and network url
     * @param imageUri image source from local url or network url,can't be null
     * @param imageView show image into imageView , can't be null
     */
    fun displayImage(imageUri: String?, imageView: ImageView?) {
        // Defaults to a static, non-gif load.
        displayImage(imageUri, imageView, false)
    }

    /**
     * show image  suitable for local and network url
     * @param imageUri image source from local url or network url,can't be null
     * @param imageView show image into imageView , can't be null
     * @param context context
     */
    fun displayImage(imageUri: String?, imageView: ImageView?, context: Context) {
        // Same as above, but the caller chooses the context that Glide uses for network and asset
        // loads.
        displayImage(imageUri, imageView, context, false)
    }

    fun displayImage(imageUri: String?, imageView: ImageView?, context: Context, showGif: Boolean) {
        // No placeholder config, so the module's default loading and retry drawables apply, and no
        // completion listener is attached.
        displayImage(imageUri, imageView, context, showGif, null, null)
    }

    override fun displayImage(imageUri: String?, imageView: ImageView?, showGif: Boolean) {
        // The cast selects the PlaceHolderConfig overload; a bare null would be ambiguous because
        // both four-argument overloads take a nullable last parameter.
        displayImage(imageUri, imageView, showGif, null as PlaceHolderConfig?)
    }

    fun displayImage(imageUri: String?, imageView: ImageView?, showGif: Boolean, holderConfig: PlaceHolderConfig?) {
        // Passes the application context, so network and asset requests follow the application's
        // Glide lifecycle rather than that of the view's screen.
        displayImage(imageUri, imageView, imageView?.context?.applicationContext, showGif, holderConfig, null)
    }

    fun displayImage(imageUri: String?, imageView: ImageView?, showGif: Boolean, loadImageCompleteListener: LoadImageCompleteListener?) {
        displayImage(imageUri, imageView, imageView?.context?.applicationContext, showGif, null, loadImageCompleteListener)
    }

    fun displayImage(imageUri: String?, imageView: ImageView?, showGif: Boolean,
                     holderConfig: PlaceHolderConfig?, loadImageCompleteListener: LoadImageCompleteListener?) {
        // Unlike the two overloads above, this passes the view's own context instead of the
        // application context.
        displayImage(imageUri, imageView, imageView?.context, showGif, holderConfig, loadImageCompleteListener)
    }

    fun displayImage(imageUri: String?, imageView: ImageView?, context: Context?, showGif: Boolean,
                     holderConfig: PlaceHolderConfig?, loadImageCompleteListener: LoadImageCompleteListener?) {
        // A null uri ends the call silently, without notifying any listener.
        if (imageUri == null) {
            return
        }

        // A null view likewise returns without a listener call.
        if (imageView == null) {
            return
        }

        // fall back to the view's context when none is given
        val targetContext = context ?: imageView.context
        // The scheme picks the loader. Only the network and asset loaders receive targetContext,
        // while the file and drawable loaders use imageView.context directly.
        val scheme = Scheme.ofUri(imageUri)
        when (scheme) {
            Scheme.FILE -> {
                displayImageFromFile(imageUri, imageView, showGif, holderConfig, loadImageCompleteListener)
            }
            Scheme.DRAWABLE -> {
                displayImageFromDrawable(imageUri, imageView)
            }
            Scheme.HTTP, Scheme.HTTPS -> {
                displayImageFromNetwork(imageUri, imageView, targetContext, showGif, holderConfig, loadImageCompleteListener)
            }
            Scheme.ASSETS -> {
                displayImageFromAssets(imageUri, imageView, targetContext, showGif, holderConfig, loadImageCompleteListener)
            }
            Scheme.UNKNOWN -> {
                //  unknown image scheme
                Log.d("EmoticonImageLoader", "displayImage unknown image uir: $imageUri")
            }
            else -> {
                // empty match.
            }
        }
    }

    /**
     * The cropped remainder of the uri is treated as a filesystem path and checked with
     * File.exists before any Glide work starts.
     */
    fun displayImageFromFile(imageUri: String, imageView: ImageView, showGif: Boolean,
                             holderConfig: PlaceHolderConfig?, loadImageCompleteListener: LoadImageCompleteListener?) {
        // 1 get image file url
        val imageUrlWithoutPrefix = Scheme.FILE.crop(imageUri)
        // 2 check file path is available
        // 判断文件是否存在
        val isExists = File(imageUrlWithoutPrefix).exists()
        //  3 show image image into imageView by schema gif or bitmap
        if (isExists.not()) {
            // A missing file returns without showing the error drawable and without calling the
            // listener.
            return
        }
        try {
            //  gif show need use Drawable
            when {
                // Gif mode loads as a Drawable so Glide can return an animated drawable, and it
                // skips the disk cache because the source is already local. The bitmap branch
                // below sets no disk strategy, which leaves Glide's default in place.
                showGif -> Glide.with(imageView.context).load(imageUrlWithoutPrefix)
                        .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                                ?: R.drawable.emoticon_image_show_loading, null)))
                        .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                                ?: R.drawable.emoticon_image_show_retry, null)))
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .listener(object:RequestListener<Drawable>{
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                                          isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(false)
                                    // Returning false lets Glide go on to show the error drawable
                                    // in the view; the listener only observes the result.
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                                             dataSource: DataSource?,
                                                             isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(true)
                                    // Returning false here likewise lets Glide set the loaded
                                    // image into the view itself.
                                    return false
                                }
                            })
                        .into(imageView)
                else -> Glide.with(imageView.context).asBitmap().load(imageUrlWithoutPrefix)
                        .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                                ?: R.drawable.emoticon_image_show_loading, null)))
                        .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                                ?: R.drawable.emoticon_image_show_retry, null)))
                            .listener(object:RequestListener<Bitmap>{
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                                          isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(false)
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                                             dataSource: DataSource?,
                                                             isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(true)
                                    return false
                                }
                            })
                        .into(imageView)
            }
        } catch (e: Exception) {
            // Only exceptions thrown while building or starting the request land here.
            // Asynchronous decode failures arrive through onLoadFailed instead, and no listener is
            // called for exceptions caught here.
            e.printStackTrace()
        }
    }

    private fun displayImageFromAssets(imageUri: String, imageView: ImageView, context: Context?,
                                       showGif: Boolean, holderConfig: PlaceHolderConfig?, loadImageCompleteListener: LoadImageCompleteListener?) {
        try {
            // 1 get image file url
            val imageUrlWithFilePrefix = "file:///android_asset" + "/" + Scheme.ASSETS.crop(imageUri)
            // 2 ensure context is nonull
            if(context == null){
                // With no context, nothing is loaded and the listener is not called.
                return
            }
            // 2 show image image into imageView by schema gif or bitmap
            when {
                // Gif assets are scaled with centerInside to fit a square of bounds pixels per
                // side, keeping their aspect ratio. If bounds came out as 240, a 480×240 gif would
                // be decoded at 240×120.
                showGif -> {
                    // limit gif bounds to 80dp
                    val bounds = DisplayUtils.dp2px(context, 80.0f)
                    // Glide is bound to the passed context, while the placeholder and error
                    // drawables are resolved from the view's own resources.
                    Glide.with(context).load(imageUrlWithFilePrefix)
                            .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                                    ?: R.drawable.emoticon_image_show_loading, null)))
                            .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                                    ?: R.drawable.emoticon_image_show_retry, null)))
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.centerInsideTransform())
                                .apply(RequestOptions.overrideOf(bounds, bounds))
                                .listener(object : RequestListener<Drawable>{
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                                              isFirstResource: Boolean): Boolean {
                                        loadImageCompleteListener?.onLoadImageComplete(false)
                                        return false
                                    }

                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                                                 dataSource: DataSource?,
                                                                 isFirstResource: Boolean): Boolean {
                                        loadImageCompleteListener?.onLoadImageComplete(true)
                                        return false
                                    }
                                })
                            .into(imageView)
                }
                else -> {
                    // Static assets are loaded as a Bitmap with no size override, so Glide decodes
                    // them at the view's laid-out size.
                    Glide.with(context).asBitmap().load(imageUrlWithFilePrefix)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                                    ?: R.drawable.emoticon_image_show_loading, null)))
                            .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                                    ?: R.drawable.emoticon_image_show_retry, null)))
                            .listener(object : RequestListener<Bitmap>{
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                                          isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(false)
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                                             dataSource: DataSource?,
                                                             isFirstResource: Boolean): Boolean {
                                    loadImageCompleteListener?.onLoadImageComplete(true)
                                    return false
                                }
                            })
                        .into(imageView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves a resource name to an id and sets it on the view synchronously, with no Glide
     * request, placeholder or listener.
     */
    private fun displayImageFromDrawable(imageUri: String, imageView: ImageView) {
        // look up the resource id by name, drawable first, then mipmap
        val resName:String = Scheme.DRAWABLE.crop(imageUri)
        // getIdentifier returns 0 when no resource matches the name, so a 0 from the drawable
        // lookup triggers a second lookup in mipmap.
        var id: Int = imageView.context.resources.getIdentifier(resName, "drawable",
                imageView.context.packageName)
        if (id <= 0) {
            id = imageView.context.resources.getIdentifier(resName, "mipmap",
                    imageView.context.packageName)
        }
        // show image imageView
        if (id > 0) {
            // If neither resource type matches, the view is left unchanged: no placeholder, no
            // error image and no listener call.
            imageView.setImageResource(id)
        }
    }

    /**
     * Ids of 0 or below are ignored, since getIdentifier reports "not found" as 0 and real
     * resource ids are positive.
     */
    private fun displayImageFromResource(resID: Int, imageView: ImageView) {
        if (resID > 0) {
            imageView.setImageResource(resID)
        }
    }

    /**
     * Loads http and https URLs through Glide bound to the given context, using Drawable for gifs
     * and Bitmap otherwise.
     */
    private fun displayImageFromNetwork(imageUri: String, imageView: ImageView, context: Context?,
                                        showGif: Boolean, holderConfig: PlaceHolderConfig?, loadImageCompleteListener: LoadImageCompleteListener?) {
        if(context == null){
            // A null context stops the load before any request is built, and the listener is not
            // notified.
            return
        }
        try {
            // gif needs Drawable, otherwise load as Bitmap
            if (showGif) {
                // Network images use AUTOMATIC disk caching, letting Glide choose what to cache
                // for a remote source, unlike the local file and asset gif loads that skip the
                // disk cache.
                Glide.with(context).load(imageUri).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                            ?: R.drawable.emoticon_image_show_loading, null)))
                    .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                            ?: R.drawable.emoticon_image_show_retry, null)))
                    .listener(object:RequestListener<Drawable>{
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                                  isFirstResource: Boolean): Boolean {
                            loadImageCompleteListener?.onLoadImageComplete(false)
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                                     dataSource: DataSource?,
                                                     isFirstResource: Boolean): Boolean {
                            loadImageCompleteListener?.onLoadImageComplete(true)
                            return false
                        }
                    })
                    .into(imageView)
            } else {
                // Static loads go through asBitmap, so an animated remote file shows only its
                // first frame.
                Glide.with(context).asBitmap().load(imageUri).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .apply(RequestOptions().placeholder(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.loading
                            ?: R.drawable.emoticon_image_show_loading, null)))
                    .apply(RequestOptions().error(ResourcesCompat.getDrawable(imageView.context.resources, holderConfig?.error
                            ?: R.drawable.emoticon_image_show_retry, null)))
                    .listener(object:RequestListener<Bitmap>{
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                                  isFirstResource: Boolean): Boolean {
                            loadImageCompleteListener?.onLoadImageComplete(false)
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                                     dataSource: DataSource?,
                                                     isFirstResource: Boolean): Boolean {
                            loadImageCompleteListener?.onLoadImageComplete(true)
                            return false
                        }
                    })
                    .into(imageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs the uri and view; no image is displayed.
     */
    private fun displayImageFromOtherSource(imageUri: String?, imageView: ImageView?) {
        //  dispatch display image from other source
        Log.d("EmoticonImageLoader", "displayImageFromOtherSource image uir: $imageUri, imageView: $imageView")
    }

    /**
     * The callback runs on the main thread. It receives true with the byte length of Glide's
     * downloaded file, or false and 0 when the download throws or yields no existing file.
     */
    fun getFileOriginSize(context: Context, url: String, callback: (isSuccess: Boolean, fileSize: Long) -> Unit) {
        // Each call starts its own thread, because the blocking get() below must stay off the main
        // thread.
        thread {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the file is fetched at full
            // size without resizing. get() blocks, which is why this runs on a worker thread. If
            // get() throws, the callback reports (false, 0).
            val targetFile = try {
                // downloadOnly fetches the source bytes into Glide's disk cache and returns that
                // cache file, so the reported length is the size of the original encoded file, not
                // of a decoded bitmap.
                Glide.with(context).downloadOnly().load(url).submit(Integer.MIN_VALUE,Integer.MIN_VALUE).get() as File
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Success requires both a returned file and exists() being true at this moment;
            // otherwise the failure branch reports 0.
            if (targetFile != null && targetFile.exists()) {
                // A new Handler on the main looper hands the result to the UI thread, so callers
                // may touch views inside the callback.
                Handler(Looper.getMainLooper()).post{
                    // length() is evaluated inside the posted block, so the file size is read on
                    // the main thread when the post runs.
                    callback.invoke(true, targetFile.length())
                }
            } else {
                Handler(Looper.getMainLooper()).post{
                    callback.invoke(false, 0)
                }
            }
        }
    }
}
