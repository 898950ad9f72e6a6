/*
 * Holds display options for one image load, built with the nested Builder. Setters on the Builder
 * record values and return it for chaining, and build copies them once into an option whose
 * properties cannot be changed from outside. The companion offers presets that turn caching on and
 * use one drawable as both placeholder and error image.
 */
package com.quavivik.hsinterface.common.imageloader

import android.graphics.Bitmap

import com.quavivik.hsinterface.R

/**
 * desc：图⽚片加载及显示选项
 */
class HJImageLoaderOption(builder: HJImageLoaderOption.Builder) {
    companion object {
        fun createSimple(): HJImageLoaderOption {
            // Keeps every Builder default: no placeholder or error drawable (0), caching on,
            // ARGB_8888 and no displayer.
            return Builder().build()
        }

        fun defaultOption(): HJImageLoaderOption {
            return Builder().cacheEnable(true).defaultImgResId(R.drawable.pic_default_dark_middle).errorImgResId(R.drawable.pic_default_dark_middle).build()
        }

        fun largeOption(): HJImageLoaderOption {
            return Builder().cacheEnable(true).defaultImgResId(R.drawable.pic_default_large).errorImgResId(R.drawable.pic_default_large).build()
        }

        fun avatarOption(): HJImageLoaderOption {
            return Builder().cacheEnable(true).defaultImgResId(R.drawable.pic_avatar_default).errorImgResId(R.drawable.pic_avatar_default).build()
        }
    }

    /**
     * Stays 0 unless the Builder set a resource ID.
     */
    var defaultImgResId: Int = 0
        private set

    var errorImgResId: Int = 0
        private set

    var isCacheEnable: Boolean = true
        private set

    var bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
        private set

    /**
     * Null unless bitmapDisplayer was called on the Builder; no preset sets it.
     */
    var mDisplayer: IHJBitmapDisplayer? = null
        private set

    /**
     * Copies the Builder's values at build time, so later Builder calls do not change an option
     * already built.
     */
    init {
        this.defaultImgResId = builder.defaultImgResId
        this.errorImgResId = builder.errorImgResId
        this.isCacheEnable = builder.isCacheEnable
        this.bitmapConfig = builder.bitmapConfig
        this.mDisplayer = builder.mDisplayer
    }

    class Builder {

        /**
         * Internal with private setters, so only this module reads these values and only the
         * chainable methods below change them.
         */
        internal var defaultImgResId: Int = 0
            private set

        internal var errorImgResId: Int = 0
            private set

        internal var mDisplayer: IHJBitmapDisplayer? = null
            private set

        internal var isCacheEnable: Boolean = true
            private set

        internal var bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
            private set

        /**
         * 设置默认图片资源ID
         *
         * @param defaultImgResId
         * @return
         */
        fun defaultImgResId(defaultImgResId: Int): Builder {
            this.defaultImgResId = defaultImgResId
            return this
        }

        /**
         * 设置错误图片资源ID
         *
         * @param errorImgResId
         * @return
         */
        fun errorImgResId(errorImgResId: Int): Builder {
            this.errorImgResId = errorImgResId
            return this
        }

        /**
         * 设置是否启动缓存
         *
         * @param isCacheEnable
         * @return
         */
        fun cacheEnable(isCacheEnable: Boolean): Builder {
            this.isCacheEnable = isCacheEnable
            return this
        }

        fun bitmapDisplayer(displayer: IHJBitmapDisplayer): Builder {
            this.mDisplayer = displayer
            return this
        }

        fun bitmapConfig(bitmapConfig: Bitmap.Config): Builder {
            this.bitmapConfig = bitmapConfig
            return this
        }

        /**
         * Each call makes a new option from the current values, so one Builder can produce several
         * options.
         */
        fun build(): HJImageLoaderOption {
            return HJImageLoaderOption(this)
        }
    }
}
