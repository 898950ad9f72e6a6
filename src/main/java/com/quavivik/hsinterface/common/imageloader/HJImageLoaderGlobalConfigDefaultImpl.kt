package com.quavivik.hsinterface.common.imageloader

/**
 * @desc 图片加载全局配置
 */
class HJImageLoaderGlobalConfigDefaultImpl : IHJImageLoaderGlobalConfig {

    /**
     * 获取内存缓存区最大值
     */
    override var memCacheSize: Long
        get() = 13
        set(value) {}

    /**
     * 获取磁盘缓存区最大值
     * 单位：字节
     */
    override var diskCacheSize: Long
        get() = 200 * 1024 * 1024
        set(value) {}
}
