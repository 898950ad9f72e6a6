/*
 * UI-side request result: a success body or failure code and message.
 */
package com.quavivik.ralnotor.common.callback;

/**
 * Ui进程部分，对请求结果的回调机制接口
 *
 * @param <T> - 对请求结果的实体封装对象
 */
public interface ProxyCallBack<T> {
    void onSuccess(T bodyObject);

    void onFailure(Integer code, String msg);
}
