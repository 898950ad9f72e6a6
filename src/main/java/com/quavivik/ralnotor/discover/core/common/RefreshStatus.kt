package com.quavivik.ralnotor.discover.core.common

/** Why a list loads: its first load, a pull to refresh, or the next page. */
enum class RefreshStatus {
    INIT,
    PULL_REFRESH,
    LOAD_MORE
}
