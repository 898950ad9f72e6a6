package com.quavivik.ralnotor.live.flow

/**
 * What the live flow window shows: the live animation, or the paused cover.
 */
enum class FlowStatus {
    LIVE,
    PAUSE,
    UNKNOWN
}
