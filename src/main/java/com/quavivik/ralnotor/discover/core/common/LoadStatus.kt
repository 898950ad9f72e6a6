package com.quavivik.ralnotor.discover.core.common

/** Where a list's load stands: not started, running, done. */
enum class LoadStatus {
    INIT,
    LOADING,
    COMPLETE
}
