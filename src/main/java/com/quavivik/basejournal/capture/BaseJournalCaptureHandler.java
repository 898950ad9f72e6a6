/*
 * Turns capture intents into DATA on its own HandlerThread, which the constructor starts. capture
 * queues the intent and its extra key through a CountableTaskHandler on the shared TaskCounter,
 * which keeps the message counted as pending until it has been handled. On that thread the
 * serializable extra is read and passed to onHandleCaptureEvent, then to the listener when one is
 * set. off quits the thread's looper.
 */
package com.quavivik.basejournal.capture;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;

/**
 * 日志捕获事件处理
 */
public abstract class BaseJournalCaptureHandler<DATA extends Serializable>
	extends BaseJournalTaskHandler
{
	private static final String TAG = "quavivik:BaseJournalCaptureHandler";

	private volatile CountableTaskHandler mWorkThreadHandler;

	private OnJournalCaptureListener mOnJournalCaptureListener;

	public BaseJournalCaptureHandler(TaskCounter taskCounter,
			OnJournalCaptureListener onJournalCaptureListener)
	{
		super(taskCounter);
		HandlerThread workThread = new HandlerThread("journalHandler");
		workThread.start();
		mWorkThreadHandler = new CountableTaskHandler(taskCounter, workThread.getLooper())
		{

			@SuppressWarnings("unchecked")
			@Override
			protected void onHandleMessage(Message msg)
			{
				JournalDataWrapper wrapper = (JournalDataWrapper) msg.obj;
				// An intent without this extra yields null, which still reaches
				// onHandleCaptureEvent and the listener.
				DATA data = (DATA) wrapper.mIntent
					.getSerializableExtra(wrapper.mExtraKey);
				onHandleCaptureEvent(data);
				if (mOnJournalCaptureListener != null)
				{
					mOnJournalCaptureListener.onJournalCaptureFinished(data);
				}
			}
		};
		// This is set after the handler exists, but no message can arrive before the constructor
		// returns, because only capture sends them.
		mOnJournalCaptureListener = onJournalCaptureListener;
	}

	public void capture(int startId, Intent intent, String extraKey)
	{
		Message msg = mWorkThreadHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = new JournalDataWrapper(intent, extraKey);
		mWorkThreadHandler.sendMessage(msg);
	}

	/**
	 * 处理捕获事件
	 */
	protected abstract void onHandleCaptureEvent(DATA data);

	public void off()
	{
		mWorkThreadHandler.close();
	}

	private class JournalDataWrapper
	{
		Intent mIntent;
		
		String mExtraKey;
		
		JournalDataWrapper(Intent intent, String extraKey)
		{
			mIntent = intent;
			mExtraKey = extraKey;
		}
	}

	public interface OnJournalCaptureListener<T extends Serializable>
	{
		void onJournalCaptureFinished(T t);
	}
}
