package com.quavivik.ralnotor.common.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * 将 {@link com.quavivik.ralnotor.common.callback.ProxyCallBack} 的结果切换到主线程回调: setSuccess and
 * setFailure may be called on any thread; onSuccess and onFailure run on the main thread, in the
 * order the results were set.
 */
public abstract class AsyncResponseHandler<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 将成功结果发送到主线程
     */
    public void setSuccess(final T body) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(body);
            }
        });
    }

    /**
     * 将失败结果发送到主线程
     */
    public void setFailure(final Integer errorCode, final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 在主线程中接收成功结果
     */
    public abstract void onSuccess(T body);

    /**
     * 在主线程中接收失败结果
     */
    public abstract void onFailure(Integer errorCode, String errorMsg);
}
