/*
 * Declares settable upper limits for the memory and disk image caches.
 */
package com.quavivik.hsinterface.common.imageloader

interface IHJImageLoaderGlobalConfig {

    /**
     * 获取内存缓存区最大值
     */
    var memCacheSize: Long

    /**
     * 获取磁盘缓存区最大值
     */
    var diskCacheSize: Long
}
