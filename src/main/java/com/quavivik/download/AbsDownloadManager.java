/*
 * Base for download managers over item type T. It keeps the observer list and sends progress and
 * status notifications on the main thread. Querying, adding, deleting, pausing and resuming are
 * left to subclasses, which report results through the callback interfaces declared below.
 * Notifications are posted, not called directly, so observers always run on the main looper
 * whatever thread calls the notify methods.
 */
package com.quavivik.download;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.concurrent.WorkThreadHandler;
import com.quavivik.common.db.QueryParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsDownloadManager<T, OBSERVER extends AbsDownloadManager.IDownloadObserver> {
	
	/**
	 * Bound to the main looper, so observer methods run on the UI thread.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A worker-thread handler made available to subclasses.
	 */
	protected WorkThreadHandler mWorkThreadHandler = new WorkThreadHandler();
	/**
	 * A copy-on-write list lets observers register or unregister from any thread, even from inside
	 * a callback, while a notification loop walks its own snapshot.
	 */
	protected List<OBSERVER> mObservers = new CopyOnWriteArrayList<OBSERVER>();
	
	/**
	 * 清除所有观察者
	 */
	public void clearAllObserver() {
		mObservers.clear();
	}
	
	/**
	 * 注册下载观察者
	 */
	public void registerDownloadObserver(OBSERVER observer) {
		// Null observers and observers already present, judged by equals, are ignored, so each
		// observer is notified once per event.
		if (null != observer && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}
	
	/**
	 * 反注册观察者
	 */
	public void unregisterDownloadObserver(OBSERVER observer) {
		// Removing an observer that is not registered does nothing.
		mObservers.remove(observer);
	}
	
	/**
	 * 通知下载进度
	 */
	protected void notifyProgress(final T... items) {
		// The list is read when the posted runnable runs, not when this is called. An observer
		// removed in between is therefore skipped. The varargs array is passed by reference to
		// every observer.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OBSERVER observer: mObservers) {
					observer.onDownloadProgress(items);
				}
			}
		});
	}
	
	/**
	 * 更新下载状态
	 */
	protected void notifyUpdateStatus(final T item) {
		// Same posting rule as notifyProgress, with one item per call.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OBSERVER observer: mObservers) {
					observer.onUpdateDownloadStatus(item);
				}
			}
		});
	}
	
	/**
	 * 关闭
	 */
	public abstract void close();
	/**
	 * 查询所有未完成下载
	 */
	public abstract void queryUnCompleteItems(final QueryCallback<T> callback);

	/**
	 * 查询已经完成下载的列表
	 */
	public abstract void queryCompleteItems(final QueryCallback<T> callback);
	
	/**
	 * 查询所有列表
	 */
	public abstract void queryAllItems(final QueryCallback<T> callback);
	
	/**
	 * 查询
	 */
	public abstract void query(final QueryParameter param, final QueryCallback<T> callback);
	
	/**
	 * 添加下载
	 */
	public abstract void add(T item, final AddCallback<T> callback);
	
	/**
	 * 添加下载列表
	 */
	public abstract void add(final AddCallback<T> callback, final T... items);

	/**
	 * 删除下载
	 */
	public abstract void delete(final long id, final DeleteCallback<T> callback);
	
	/**
	 * 删除下载列表
	 */
	public abstract void delete(final DeleteCallback<T> callback, final long... ids);
	
	/**
	 * 根据条件删除下载
	 */
	public abstract void delete(final QueryParameter param, final DeleteCallback<T> callback);

	/**
	 * 暂停下载列表
	 */
	public abstract void pause(final QueryParameter param);

	/**
	 * 暂停下载任务
	 */
	public abstract void pause(final long id);
	
	/**
	 * 暂停所有下载任务
	 */
	public abstract void pauseAll();

	/**
	 * 恢复下载列表
	 */
	public abstract void resume(final QueryParameter param);

	/**
	 * 恢复下载任务
	 */
	public abstract void resume(final long id);
	
	/**
	 * 恢复所有下载任务
	 */
	public abstract void resumeAll();

	/**
	 * 删除之后回调
	 */
	public interface DeleteCallback<Data> {
		public boolean onDeleteFinished(int result, Data[] errorIds);
	}

	/**
	 * 添加完成回调
	 */
	public interface AddCallback<Data> {
		public boolean onAddFinished(int result, Data[] errorIds);
	}
	
	/**
	 * 暂停完成回调
	 */
	public interface PauseCallback<Data> {
		public void onPaused(Data[] data);
	}
	
	/**
	 * 恢复完成回调
	 */
	public interface ResumeCallback<Data> {
		public void onResumed(Data[] data);
	}

	/**
	 * 下载相关信息更新
	 */
	public interface UpdateCallback {
		public boolean onUpdateFinished();
	}

	/**
	 * 查询回调操作
	 */
	public interface QueryCallback<Data> {
		public boolean onQueryFinished(int code, Data[] data);
	}
	
	/**
	 * 下载观察者
	 */
	public interface IDownloadObserver<Data> {
		/**
		 * Observers receive the array given to notifyProgress and the single item given to
		 * notifyUpdateStatus.
		 */
		public void onDownloadProgress(Data[] data);
		public void onUpdateDownloadStatus(Data data);
	}
}
