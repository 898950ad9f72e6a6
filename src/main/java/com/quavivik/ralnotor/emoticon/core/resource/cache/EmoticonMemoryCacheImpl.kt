/*
 * Serves GIF emoticons from app assets through an LruCache of GifDrawable objects keyed by url. On
 * a miss it passes the url through ImageBase.Scheme.cropScheme, opens that asset's file
 * descriptor, decodes it and caches the result. Both overloads decode the same asset, but the
 * sized one stores it under its own key.
 */
package com.quavivik.ralnotor.emoticon.core.resource.cache

import android.content.Context
import android.util.LruCache
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.ImageBase
import pl.droidsonroids.gif.GifDrawable
import java.io.IOException

internal class EmoticonMemoryCacheImpl : MemoryCache {
    /**
     * sizeOf is not overridden, so the cache counts entries: it holds at most CACHE_SIZE (35)
     * drawables and evicts the least recently used.
     */
    private val cache: LruCache<String, GifDrawable> = LruCache(CACHE_SIZE)

    @Throws(IOException::class)
    override fun getDrawable(context: Context, url: String): GifDrawable {
        var gifDrawable = cache.get(url)
        if (gifDrawable == null) {
            // If openFd throws IOException, nothing is cached and the exception reaches the
            // caller.
            gifDrawable = GifDrawable(context.applicationContext.assets.openFd(ImageBase.Scheme.cropScheme((url))))
            cache.put(url, gifDrawable)
        }

        return gifDrawable
    }

    @Throws(IOException::class)
    override fun getDrawable(context: Context, url: String, width: Int, height: Int): GifDrawable {
        // the requested size only distinguishes the cache entry
        val newUrl = "$url${"_"}${width}*${height}"
        var gifDrawable = cache.get(newUrl)
        if (gifDrawable == null) {
            gifDrawable = GifDrawable(context.applicationContext.assets.openFd(ImageBase.Scheme.cropScheme((url))))
            cache.put(newUrl, gifDrawable)
        }
        return gifDrawable
    }

    companion object {
        const val CACHE_SIZE = 35
    }
}
