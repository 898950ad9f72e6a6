/*
 * Sends the lifecycle of JS-initiated network requests to registered observers through one lazily
 * created singleton. Callers report start, success or failure, and finish on the manager. Each
 * call goes to every observer in the shared list, in registration order. JSNetworkRequestObserver
 * has empty defaults. Its four-argument success and failure methods drop the APIResponse and pass
 * through to the three-argument forms, so a subclass may override either form.
 */
package com.quavivik.js.util;

import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.model.NetworkRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * JS的网络请求分发类
 */
public class JSNetworkRequestManager {

    /**
     * Double-checked locking: volatile makes the instance built inside the synchronized block
     * visible to threads that read it without taking the lock.
     */
    private static volatile JSNetworkRequestManager sInstance;
    private List<JSNetworkRequestObserver> mObservers = new ArrayList<>();

    public static JSNetworkRequestManager getInstance() {
        if (null == sInstance) {
            synchronized (JSNetworkRequestManager.class) {
                if (null == sInstance) {
                    sInstance = new JSNetworkRequestManager();
                }
            }
        }
        return sInstance;
    }

    private JSNetworkRequestManager() {

    }

    /**
     * 注册观察者
     */
    public void registerObserver(JSNetworkRequestObserver observer) {
        // contains uses equals, so registering the same observer twice keeps one entry, and that
        // observer is notified once per event.
        if (null != mObservers && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * 取消注册
     */
    public void unRegisterObserver(JSNetworkRequestObserver observer) {
        if (null != mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * 开始请求
     * @param params {@link NetworkRequestData} 请求描述对象
     */
    public void onStart(NetworkRequestData params) {
        // Iterates the live ArrayList, so an observer must not register or unregister from inside
        // a callback. Doing so makes the iterator throw ConcurrentModificationException.
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onStart(params);
        }
    }

    /**
     * 请求成功
     * @param params    {@link NetworkRequestData} 请求描述对象
     * @param result    返回的结果
     */
    public void onSuccess(NetworkRequestData params, String result, int isFirst, APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onSuccess(params, result, isFirst, response);
        }
    }

    /**
     * 请求失败
     * @param params    {@link NetworkRequestData} 请求描述对象
     * @param error     失败原因
     */
    public void onFail(NetworkRequestData params, String error, int isFirst, APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFail(params, error, isFirst, response);
        }
    }

    /**
     * 请求结束
     * @param params    {@link NetworkRequestData} 请求描述对象
     */
    public void onFinish(NetworkRequestData params) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFinish(params);
        }
    }

    public static abstract class JSNetworkRequestObserver {

        public void onStart(NetworkRequestData params) {
        }

        public void onFinish(NetworkRequestData params) {
        }

        public void onSuccess(NetworkRequestData params, String response, int isFirst) {
        }

        public void onFail(NetworkRequestData params, String errorMessage, int isFirst) {
        }

        /**
         * Default bridge: ignores networkTransport and passes the int through, as isFirst, to the
         * three-argument onSuccess. onFail below works the same way.
         */
        public void onSuccess(NetworkRequestData params, String response, int internalResponseTransport, APIResponse<String> networkTransport) {
            onSuccess(params, response, internalResponseTransport);
        }

        public void onFail(NetworkRequestData params, String errorMessage, int internalResponseTransport, APIResponse<String> networkTransport) {
            onFail(params, errorMessage, internalResponseTransport);
        }
    }
}
