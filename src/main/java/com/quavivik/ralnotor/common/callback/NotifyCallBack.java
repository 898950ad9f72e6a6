package com.quavivik.ralnotor.common.callback;

/**
 * 通知回调接口
 */
public interface NotifyCallBack<T> {
    /**
     * 通知回调
     */
    void onNotify(T bodyObject);
}
