package com.quavivik.ralnotor.module.tgroup.live.exception

/**
 * 直播引擎的连接状态：还没有结果、连接成功、连接失败
 */
enum class EngineConnectStatus {
    NONE,
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
