package com.quavivik.ralnotor.discover.core.common.service

/**
 * Where a request's answer comes from: the network only, the cache only, the cache then the
 * network, or the network with its answer saved to the cache.
 */
enum class CachePolicy {
    NET_ONLY,
    CACHE_ONLY,
    CACHE_AND_NET,
    NET_AND_SAVE_CACHE
}
