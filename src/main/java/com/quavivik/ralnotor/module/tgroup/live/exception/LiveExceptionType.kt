package com.quavivik.ralnotor.module.tgroup.live.exception

/**
 * 直播间的异常状态：观众网络断开、不稳定、连接中，主播网络不稳定、离开、回来，媒体出错，连接恢复
 */
enum class LiveExceptionType {
    NETWORK_CONNECT_SUCCESS,
    AUDIENCE_NETWORK_BROKEN,
    AUDIENCE_NETWORK_UNSTABLE,
    AUDIENCE_NETWORK_CONNECTING,
    BROADCASTER_NETWORK_UNSTABLE,
    BROADCASTER_OFFLINE,
    BROADCASTER_JOIN,
    MEDIA_ERROR
}
