package com.quavivik.hsrating.recyclerview

/**
 * The state of a list's load-more footer.
 */
enum class LoadMoreStatus {
    HAS_MORE,
    LOADING,
    NO_MORE,
    RETRY
}
