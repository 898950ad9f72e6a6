/*
 * Stores journal data in the background: as a capture listener it receives each captured DATA and
 * hands it to store. store runs onHandleStoreEvent with the configured StorePolicy through
 * CountableTaskManager. It then passes the boolean result to the optional store listener in the
 * foreground step. The shared TaskCounter counts each store as pending from submission until that
 * foreground step ends, so the service does not stop in the middle of a store.
 */
package com.quavivik.basejournal.store;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.common.concurrent.Task;

import java.io.Serializable;

/**
 * 日志存储实现
 */
public abstract class BaseJournalStoreHandler<DATA extends Serializable>
	extends BaseJournalTaskHandler
	implements
		BaseJournalCaptureHandler.OnJournalCaptureListener<DATA>
{
	private static final String TAG = "quavivik:BaseJournalStoreHandler";

	private StorePolicy mStorePolicy;
	
	private OnJournalStoreListener mOnJournalStoreListener;

	public BaseJournalStoreHandler(TaskCounter taskCounter, StorePolicy storePolicy,
			OnJournalStoreListener onJournalStoreListener)
	{
		super(taskCounter);
		mStorePolicy = storePolicy;
		mOnJournalStoreListener = onJournalStoreListener;
	}

	public StorePolicy getStorePolicy()
	{
		return mStorePolicy;
	}

	/**
	 * 保存数据
	 */
	public void store(final DATA data)
	{
		// Null data is dropped without touching the count or calling the listener.
		if (data != null)
		{
			CountableTaskManager.runTaskAsync(getTaskCounter(), new Task<DATA, Boolean>(data)
			{

				@Override
				protected Boolean onDoInBackground(DATA input)
				{
					return onHandleStoreEvent(data, mStorePolicy);
				}

				@Override
				protected void onPostExecuteForeground(Boolean result)
				{
					if (mOnJournalStoreListener != null)
					{
						mOnJournalStoreListener.onJournalStoreFinished(data, result);
					}
				}
			});
		}
	}
	
	@Override
	public void onJournalCaptureFinished(DATA data)
	{
		store(data);
	}

	/**
	 * 处理保存事件
	 */
	protected abstract boolean onHandleStoreEvent(DATA data, StorePolicy storePolicy);

	/**
	 * 存储完毕回调
	 */
	public interface OnJournalStoreListener<T extends Serializable>
	{
		/**
		 * @param result
		 *            存储结果
		 */
		void onJournalStoreFinished(T t, boolean result);
	}
}
