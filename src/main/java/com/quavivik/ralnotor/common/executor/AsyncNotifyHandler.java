/*
 * Delivers values to an abstract onNotify on the main thread. notify may be called from any
 * thread; it wraps the value in a Message and sends it to a Handler bound to the main looper. That
 * Handler's handleMessage unwraps the value and calls onNotify. The main looper is chosen at
 * construction whatever thread builds the instance, and values arrive in the order they were sent.
 */
package com.quavivik.ralnotor.common.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavivik.ralnotor.common.utils.LogUtils;

/**
 * 将 {@link com.quavivik.ralnotor.common.callback.NotifyCallBack} 回调切换到主线程执行
 *
 * @see android.os.Handler
 */

public abstract class AsyncNotifyHandler<T> {
    /**
     * 通知消息类型
     */
    private static final int WHAT_NOTIFY = 1;

    private static final String TAG = "AsyncNotifyHandler";
    public Handler mHandler;

    /**
     * 回调在主线程中执行
     */
    public AsyncNotifyHandler() {
        LogUtils.d(TAG, String.format("AsyncResponseHandler 实例化时：" +
                " thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
        // The main looper, not the caller's, so construction on a worker thread that has no looper
        // still works.
        Looper looper = Looper.getMainLooper();
        mHandler = new EHandler(looper);
    }

    /**
     * 将结果发送到主线程
     *
     * @param body 请求结果实体封装对象
     */
    public void notify(T body) {
        LogUtils.d(TAG, String.format("setSuccess 消息转换前：" +
                " thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
        Message msg = mHandler.obtainMessage();
        // The what code tags the message so handleMessage ignores any other codes.
        msg.what = WHAT_NOTIFY;
        msg.obj = body;
        mHandler.sendMessage(msg);
    }

    /**
     * 主线程中处理通知消息
     */
    private class EHandler extends Handler {
        public EHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            LogUtils.d(TAG, String.format("handleMessage 处理消息时：" +
                    "thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
            switch (message.what) {
                case WHAT_NOTIFY:
                    AsyncNotifyHandler.this.onNotify((T) message.obj);
                    break;
            }
        }
    }

    /**
     * 在主线程中接收回调
     */
    public abstract void onNotify(T bodyObject);

}
