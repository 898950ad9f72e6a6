/*
 * Carries a value from any thread to the main thread. notify() wraps the value in a Message and
 * sends it to a Handler bound to the main looper. Later, EHandler's handleMessage hands it to the
 * subclass's onNotify. The constructor takes the Looper from getMainLooper(), so it can run on any
 * thread.
 */
package com.quavivik.ralnotor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 异步消息通知Handler，用法 {@link #notify(Object)}通知传入参数 ，{@link #onNotify(Object)} 在UI线程上处理消息
 */
public abstract class AsyncNotifyHandler<T> {
	private static final int WHAT_NOTIFY = 0x1;
	private static final String TAG = AsyncNotifyHandler.class.getSimpleName();

	public Handler mHandler;

	public AsyncNotifyHandler() {
		LogUtil.d(TAG, String.format("AsyncResponseHandler " + "实例化时：" + " thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
		Looper mLooper = Looper.getMainLooper();
		mHandler = new EHandler(mLooper);
	}

	public void notify(T data) {

		LogUtil.d(TAG, String.format("setSuccess " + "消息转换前：" + " thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
		// obtainMessage() ties the message to mHandler, and obj carries the value as is; a null
		// value reaches onNotify as null.
		Message msg = mHandler.obtainMessage();
		msg.what = WHAT_NOTIFY;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	public abstract void onNotify(T data);

	private class EHandler extends Handler {
		public EHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, String.format("handleMessage " + "处理消息时：" + "thread:id=[%d],name=[%s]", Thread.currentThread().getId(), Thread.currentThread().getName()));
			switch (msg.what) {
				case WHAT_NOTIFY:
					((AsyncNotifyHandler<T>) AsyncNotifyHandler.this).onNotify((T) msg.obj);
					break;
				// Messages with any other what code are dropped without calling onNotify.
				default:
					break;
			}
		}
	}
}
