/*
 * Wraps callbacks so the wrapper returned to callers hands each result to a handler object, whose
 * overrides then call the original callback. For NotifyCallBack the handler is an
 * AsyncNotifyHandler, so onNotify reaches the original callback on the main thread.
 */
package com.quavivik.ralnotor.common.executor;

import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;

/**
 * 将{@link NotifyCallBack}/{@link ProxyCallBack}的回调从当前线程切换至主线程
 */
public class ThreadTransformUtils {
    /**
     * 将{@link ProxyCallBack}的回调切换到主线程中进行
     *
     * @param callBack 原回调接口对象
     * @param <T>
     * @return 修改了回调所在线程的接口
     */
    public static <T> ProxyCallBack<T> CurrentThread2MainThread(final ProxyCallBack<T> callBack) {

        // Built when the wrapper is made; its onSuccess and onFailure overrides forward to the
        // original callback.
        final AsyncResponseHandler handler = new AsyncResponseHandler<T>() {
            @Override
            public void onSuccess(T body) {
                callBack.onSuccess(body);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                callBack.onFailure(errorCode, errorMsg);
            }
        };

        return new ProxyCallBack<T>() {
            @Override
            public void onSuccess(T bodyObject) {
                // Results go through setSuccess and setFailure rather than straight to callBack.
                handler.setSuccess(bodyObject);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                handler.setFailure(errorCode, errorMsg);
            }
        };
    }


    /**
     * 将{@link NotifyCallBack}的回调切换到主线程中进行
     *
     * @param callback 原回调接口对象
     * @param <T>
     * @return 修改了回调所在线程的接口
     */
    public static <T> NotifyCallBack<T> CurrentThread2MainThread(final NotifyCallBack<T> callback) {

        // Bound to the main looper in its constructor, regardless of the calling thread.
        final AsyncNotifyHandler handler = new AsyncNotifyHandler<T>() {
            @Override
            public void onNotify(T bodyObject) {
                callback.onNotify(bodyObject);
            }
        };

        return new NotifyCallBack<T>() {

            @Override
            public void onNotify(T bodyObject) {
                // Posts to the main thread and returns at once.
                handler.notify(bodyObject);
            }
        };
    }
}
