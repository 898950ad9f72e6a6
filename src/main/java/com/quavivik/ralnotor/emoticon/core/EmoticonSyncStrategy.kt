package com.quavivik.ralnotor.emoticon.core

/**
 * What EmoticonProxy.reload loads: the recent and favourite emoticons kept on the device, those
 * and then the favourites of the server, or the favourites on the device alone.
 */
enum class EmoticonSyncStrategy {
    LOAD_RECENT_AND_FAVORITE_LOCAL_ONLY,
    LOAD_RECENT_AND_FAVORITE_LOCAL_AND_SYNC_SERVER,
    LOAD_FAVORITE_LOCAL_ONLY
}
