/*
 * Wraps an Android Handler so a TaskCounter tracks queued work. Each send or post raises the count
 * by one as it queues, and the count drops by one once the message has been handled or the posted
 * runnable has run. Posted runnables are wrapped so they end their own count, while plain messages
 * end it in processHandleMessage after onHandleMessage. removeMessages and removeCallbacks lower
 * the count by exactly one per call, and close quits the looper the handler runs on.
 */
package com.quavivik.basejournal.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 对Handler之上的封装，在发送和处理消息时维护TaskCounter的计数
 * 
 * 封装了TaskCounter的action之后可以使得方便判断一个Service或者Task的生命周期，参考TaskCounter
 * 
 * 提供关闭方法，这样就可以不用关心HandlerThread
 */
public class CountableTaskHandler
{

	private Handler mHandler;

	private TaskCounter mTaskCounter;

	public CountableTaskHandler(TaskCounter taskCounter)
	{
		this(taskCounter, null, null);
	}

	public CountableTaskHandler(TaskCounter taskCounter, Handler.Callback callback)
	{
		this(taskCounter, null, callback);
	}

	public CountableTaskHandler(TaskCounter taskCounter, Looper looper)
	{
		this(taskCounter, looper, null);
	}

	public CountableTaskHandler(TaskCounter taskCounter, Looper looper,
			Handler.Callback callback)
	{
		mTaskCounter = taskCounter;
		if (looper != null)
		{
			mHandler = new Handler(looper, callback)
			{
				@Override
				public void handleMessage(Message msg)
				{
					processHandleMessage(msg);
				}
			};
		}
		else
		{
			// Without a looper, the Handler binds to the calling thread's Looper, so these
			// constructors must run on a thread that has one.
			mHandler = new Handler(callback)
			{
				@Override
				public void handleMessage(Message msg)
				{
					processHandleMessage(msg);
				}
			};
		}

		// A null counter is replaced by a private one, so counting never hits null, but no other
		// code sees the count.
		if (mTaskCounter == null)
		{
			mTaskCounter = new TaskCounter();
		}
	}

	/**
	 * Reached only through handleMessage, so messages that carry a callback, such as the posted
	 * wrappers, skip this endTask and lower the count inside the wrapper instead. A
	 * Handler.Callback that returns true also skips it.
	 */
	private void processHandleMessage(Message msg)
	{
		onHandleMessage(msg);
		mTaskCounter.endTask();
	}

	protected void onHandleMessage(Message msg)
	{

	}

	public void dispatchMessage(Message msg)
	{
		mTaskCounter.beginTask();
		// Delivers the message at once on the calling thread instead of queuing it.
		mHandler.dispatchMessage(msg);
		mTaskCounter.endTask();
	}

	/**
	 * The runnable is wrapped so the count drops right after it runs on the handler's thread. The
	 * wrapper is posted with the runnable as its token, so removeCallbacks can find it.
	 */
	public void post(final Runnable runnable)
	{
		mTaskCounter.beginTask();
		mHandler.postAtTime(new Runnable()
		{
			@Override
			public void run()
			{
				runnable.run();
				mTaskCounter.endTask();
			}
		}, runnable, SystemClock.uptimeMillis());
	}

	public void postAtFrontOfQueue(final Runnable runnable)
	{
		mTaskCounter.beginTask();
		Message msg = Message.obtain(mHandler, new Runnable()
		{

			@Override
			public void run()
			{
				runnable.run();
				mTaskCounter.endTask();
			}
		});
		// Using the caller's runnable as obj lets removeCallbacks, which removes by token, find
		// this front-of-queue wrapper too.
		msg.obj = runnable;
		mHandler.sendMessageAtFrontOfQueue(msg);
	}

	public void postAtTime(final Runnable runnable, long uptimeMillis)
	{
		mTaskCounter.beginTask();
		mHandler.postAtTime(new Runnable()
		{

			@Override
			public void run()
			{
				runnable.run();
				mTaskCounter.endTask();
			}
		}, runnable, uptimeMillis);
	}

	public void postAtTime(final Runnable runnable, Object token, long uptimeMillis)
	{
		mTaskCounter.beginTask();
		mHandler.postAtTime(new Runnable()
		{

			@Override
			public void run()
			{
				runnable.run();
				mTaskCounter.endTask();
			}
		}, token, uptimeMillis);
	}

	public void postDelay(final Runnable runnable, long delayMillis)
	{
		mTaskCounter.beginTask();
		// The delay becomes an absolute uptime, with the runnable as token as in post. For
		// example, a 500 ms delay at uptime 10000 runs at 10500.
		mHandler.postAtTime(new Runnable()
		{

			@Override
			public void run()
			{
				runnable.run();
				mTaskCounter.endTask();
			}
		}, runnable, SystemClock.uptimeMillis() + delayMillis);
	}

	public boolean hasMessage(int what)
	{
		return mHandler.hasMessages(what);
	}

	public boolean hasMessage(int what, Object object)
	{
		return mHandler.hasMessages(what, object);
	}

	/**
	 * Obtaining a message does not count; the count rises only when the message is sent.
	 */
	public Message obtainMessage()
	{
		return mHandler.obtainMessage();
	}

	public Message obtainMessage(int what)
	{
		return mHandler.obtainMessage(what);
	}

	public Message obtainMessage(int what, int arg1, int arg2)
	{
		return mHandler.obtainMessage(what, arg1, arg2);
	}

	public Message obtainMessage(int what, int arg1, int arg2, Object obj)
	{
		return mHandler.obtainMessage(what, arg1, arg2, obj);
	}

	public Message obtainMessage(int what, Object obj)
	{
		return mHandler.obtainMessage(what, obj);
	}

	public void sendMessage(Message msg)
	{
		// The count is raised before queuing. If the looper has already quit, the message is not
		// delivered and the count stays raised.
		mTaskCounter.beginTask();
		mHandler.sendMessage(msg);
	}

	public void sendEmptyMessage(int what)
	{
		mTaskCounter.beginTask();
		mHandler.sendEmptyMessage(what);
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis)
	{
		mTaskCounter.beginTask();
		mHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void sendEmptyMessageAtTime(int what, long uptimeMillis)
	{
		mTaskCounter.beginTask();
		mHandler.sendEmptyMessageAtTime(what, uptimeMillis);
	}

	public void sendMessageAtFrontOfQueue(Message msg)
	{
		mTaskCounter.beginTask();
		mHandler.sendMessageAtFrontOfQueue(msg);
	}

	public void sendMessageDelayed(Message msg, long delayMillis)
	{
		mTaskCounter.beginTask();
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendMessageAtTime(Message msg, long uptimeMillis)
	{
		mTaskCounter.beginTask();
		mHandler.sendMessageAtTime(msg, uptimeMillis);
	}

	public void removeMessages(int what)
	{
		mHandler.removeMessages(what);
		mTaskCounter.endTask();
	}

	/**
	 * Drops the wrappers posted with this runnable as their token (all but postAtTime with a
	 * token of the caller's) and, like removeMessages, lowers the count by exactly one.
	 */
	public void removeCallbacks(Runnable runnable)
	{
		mHandler.removeCallbacksAndMessages(runnable);
		mTaskCounter.endTask();
	}

	public void close()
	{
		// Quitting drops any queued messages and posts without lowering the count for them.
		mHandler.getLooper().quit();
	}
}
