/*
 * Declares the two GIF drawable lookups, by url alone or by url with width and height, each able
 * to throw IOException.
 */
package com.quavivik.ralnotor.emoticon.core.resource.cache

import android.content.Context
import pl.droidsonroids.gif.GifDrawable
import java.io.IOException

internal interface MemoryCache {
    @Throws(IOException::class)
    fun getDrawable(context: Context, url: String): GifDrawable?

    @Throws(IOException::class)
    fun getDrawable(context: Context, url: String, width: Int, height: Int): GifDrawable?
}
