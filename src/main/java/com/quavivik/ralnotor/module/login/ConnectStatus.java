/*
 * Connection states: not yet connected, connected, or broken.
 */
package com.quavivik.ralnotor.module.login;

public enum ConnectStatus {
    STATUS_CONNECTED_NONE,
    STATUS_CONNECTED_OK,
    STATUS_CONNECT_BROKEN
}
