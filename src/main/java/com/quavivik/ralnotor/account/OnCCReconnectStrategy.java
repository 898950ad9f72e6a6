/*
 * Decides whether to reconnect and how long to wait first.
 */
package com.quavivik.ralnotor.account;

public interface OnCCReconnectStrategy {
    boolean needReconnect();

    long reconnectDelay();
}
