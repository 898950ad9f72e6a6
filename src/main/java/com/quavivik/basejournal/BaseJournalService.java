/*
 * Runs as a started service that sends capture intents to a lazily built capture handler and stays
 * alive while a shared TaskCounter shows pending work. onCreate makes the counter before the
 * subclass hook runs and schedules a check every 10 seconds, which calls stopSelf once the count
 * is zero or below and otherwise checks again later. Intents whose action equals the subclass's
 * capture action go to the handler with their start id; other non-null intents go to
 * onHandleOtherIntent, and null ones are ignored. onDestroy cancels the pending check and quits
 * the handler's looper if a handler exists.
 */
package com.quavivik.basejournal;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.common.util.LogUtils;

import java.io.Serializable;

/**
 * 提供处理日志事件的服务
 */
public abstract class BaseJournalService<DATA extends Serializable>
	extends Service
{
	private static final String TAG = "quavivik:BaseJournalService";
	
	private static final int WHAT_SERVICE_LIFE_END = 0x01;
	
	private static final long DELAY_SERVICE_LIFE_CYCLE_CHECK = 10000L;
	
	private BaseJournalCaptureHandler<DATA> mBaseJournalCaptureHandler;
	
	/**
	 * Created in onCreate and handed to the capture handler, so messages that handler has queued
	 * count as pending work here and keep the service running.
	 */
	public volatile TaskCounter mTaskCounter;
	
	protected abstract void onCreated();
	
	protected abstract BaseJournalCaptureHandler<DATA> onCreateJournalCaptureHandler(
		TaskCounter taskCounter);
	
	protected abstract String onCreateJournalCaptureAction();
	
	protected abstract String onCreateJournalCaptureDataExtraKey();
	
	protected abstract void onHandleOtherIntent(Intent intent, int startId);
	
	private boolean mRedelivery;
	
	public void setIntentRedelivery(boolean enabled)
	{
		mRedelivery = enabled;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mServiceLifeCycleHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			LogUtils.i(TAG, "taskCount:" + mTaskCounter.getCount());
			if (mTaskCounter.getCount() <= 0)
			{
				// 不需要再继续，则关闭服务
				stopSelf();
			}
			else
			{
				mServiceLifeCycleHandler.sendEmptyMessageDelayed(WHAT_SERVICE_LIFE_END,
					DELAY_SERVICE_LIFE_CYCLE_CHECK);
			}
		};
	};
	
	@Override
	public final void onCreate()
	{
		super.onCreate();
		mTaskCounter = new TaskCounter();
		mServiceLifeCycleHandler.sendEmptyMessageDelayed(WHAT_SERVICE_LIFE_END,
			DELAY_SERVICE_LIFE_CYCLE_CHECK);
		onCreated();
	}
	
	protected TaskCounter getTaskCounter()
	{
		return mTaskCounter;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		if (intent != null)
		{
			// 处理捕获事件
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) && action.equals(onCreateJournalCaptureAction()))
			{
				getJournalCaptureHandler().capture(startId,
					intent,
					onCreateJournalCaptureDataExtraKey());
			}
			else
			{
				// 处理其他Intent
				onHandleOtherIntent(intent, startId);
			}
			
			// Runs after either branch, so the first non-null intent of any kind builds the
			// handler and starts its work thread.
			tryToCreateCaptureHandler();
		}
	}
	
	private BaseJournalCaptureHandler<DATA> getJournalCaptureHandler()
	{
		tryToCreateCaptureHandler();
		return mBaseJournalCaptureHandler;
	}
	
	private void tryToCreateCaptureHandler()
	{
		if (mBaseJournalCaptureHandler == null)
		{
			mBaseJournalCaptureHandler = onCreateJournalCaptureHandler(mTaskCounter);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		onStart(intent, startId);
		
		// With redelivery on, a killed service is restarted and gets its last intent again;
		// otherwise it is not restarted.
		return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}
	
	public void onDestroy()
	{
		mServiceLifeCycleHandler.removeMessages(WHAT_SERVICE_LIFE_END);
		if (mBaseJournalCaptureHandler != null)
		{
			mBaseJournalCaptureHandler.off();
		}
	};
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
