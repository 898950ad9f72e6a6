package com.quavivik.ralnotor.account;

/**
 * 长链接状态枚举
 */
public enum ConnectStatus {
    /**
     * 初始化状态
     */
    STATUS_CONNECTED_NONE,

    /**
     * 已经建立长链接
     */
    STATUS_CONNECTED_OK,

    /**
     * 建立连接失败
     */
    STATUS_CONNECT_BROKEN
}
