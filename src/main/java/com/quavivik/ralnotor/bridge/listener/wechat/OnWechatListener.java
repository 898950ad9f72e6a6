/*
 * Single callback that reports a subscription state as a boolean.
 */
package com.quavivik.ralnotor.bridge.listener.wechat;

public interface OnWechatListener {
    void isSubscribe(boolean isSubscribe);
}
