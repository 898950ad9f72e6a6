package com.quavivik.hsinterface.common.imageloader

/** Where a loaded image came from. */
enum class HJImageLoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
