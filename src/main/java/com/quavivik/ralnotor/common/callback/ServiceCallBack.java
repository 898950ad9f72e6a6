/*
 * Service-side request result: a success object, or error code and message.
 */
package com.quavivik.ralnotor.common.callback;

/**
 * Service(Server)进程部分，对请求结果的回调机制接口
 *
 * @param <T> - 对请求结果的实体封装对象
 */
public interface ServiceCallBack<T> {
    void onSuccess(T obj);

    void onFailure(Integer errorCode, String errorMsg);
}
