/*
 * Runs a unit of work on the shared pool and reports the outcome on the thread whose Looper the
 * task was built on. execute() passes the task to TaskManager and keeps the returned Future. A
 * pool thread then calls run(), which marks the task RUNNING, calls doInBackground() and posts the
 * result or the exception message to the task's own Handler. handleMessage() turns that message
 * into onSuccess or onFailure. mStatus is volatile because pool threads write it while other
 * threads read it, and mPriority only sets the order of waiting tasks.
 */
package com.quavivik.ocs.bullethell.task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.quavivik.common.util.LogUtils;

import java.util.concurrent.Future;

/**
 * 任务抽象类
 * 
 */
public abstract class BaseTask implements Runnable, Comparable<BaseTask>,
		Handler.Callback {

	public static final int DEFAULT_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;
	// 错误消息
	public static final int MSG_ERROR = -1;
	// 失败消息
	public static final int MSG_FAILURE = 0;
	// 成功消息
	public static final int MSG_SUCCESS = 1;

	protected Future<?> mFuture;
	protected Handler handler;
	private int mPriority; // 任务优先级
	private volatile Status mStatus = Status.PENDING;

	public BaseTask() {
		this(DEFAULT_PRIORITY);
	}

	public BaseTask(int priority) {
		mPriority = priority;
		// new Handler(this) binds to the calling thread's Looper, so a task must be constructed on
		// a thread that has one, and both callbacks then run on that thread.
		handler = new Handler(this);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Any other what value, MSG_FAILURE among them, gets no callback but is still reported as
		// handled.
		switch (msg.what) {
		case MSG_SUCCESS:
			onSuccess(msg.obj);
			break;
		case MSG_ERROR:
			// An exception with no message arrives as a null obj and becomes an empty string; arg1
			// carries the code, which run() sets to MSG_ERROR.
			String message = (msg.obj == null) ? "" : msg.obj.toString();
			onFailure(msg.arg1, message);
			break;
		}
		return true;
	}

	protected void setPriority(int priority) {
		mPriority = priority;
	}

	public int getPriority() {
		return mPriority;
	}

	public final boolean isCancelled() {
		return mStatus == Status.CANCELED;
	}

	public final boolean isFinished() {
		return mStatus == Status.FINISHED;
	}

	public final boolean isRunning() {
		return mStatus == Status.RUNNING;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		if (mFuture != null) {
			LogUtils.d("The waiting task, " + mFuture.getClass()
					+ ", will be canceled.");
			// The status becomes CANCELED only after execute() has stored a Future; before that
			// the call changes nothing and returns false.
			mStatus = Status.CANCELED;
			return mFuture.cancel(mayInterruptIfRunning);
		}
		return false;
	}

	private void finish() {
		mStatus = Status.FINISHED;
	}

	/**
	 * 执行任务
	 */
	public BaseTask execute() {
		mFuture = TaskManager.getInstance().execute(this);
		return this;
	}

	@Override
	public final void run() {
		// The OS priority is the background default for every task, whatever mPriority holds.
		Process.setThreadPriority(DEFAULT_PRIORITY);
		try {
			mStatus = Status.RUNNING;
			Object result = doInBackground();
			sendCallbackMessage(MSG_SUCCESS, result);
		} catch (InterruptedException e) {
			LogUtils.e("Running task " + getClass().getCanonicalName()
					+ " is interrupted");
			sendCallbackMessage(BaseTask.MSG_ERROR, BaseTask.MSG_ERROR,
					e.getMessage());
		} catch (Exception e) {
			LogUtils.e("Error on running the task: " + e.getMessage());
			sendCallbackMessage(BaseTask.MSG_ERROR, BaseTask.MSG_ERROR,
					e.getMessage());
		} finally {
			// This runs whether doInBackground returns or throws, and it replaces any earlier
			// status, CANCELED included, with FINISHED.
			finish();
		}
	}

	protected final void sendEmptyCallbackMessage(int what) {
		// While the status is CANCELED nothing is posted, so a task cancelled during
		// doInBackground delivers no callback.
		if (handler != null && !isCancelled()) {
			handler.obtainMessage(what).sendToTarget();
		}
	}

	protected final void sendCallbackMessage(int what, Object obj) {
		if (handler != null && !isCancelled()) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	protected final void sendCallbackMessage(int what, int code, Object obj) {
		if (handler != null && !isCancelled()) {
			handler.obtainMessage(what, code, 0, obj).sendToTarget();
		}
	}

	/**
	 * 设置为高优先级任务
	 */
	public final void setHighPriority() {
		setPriority(DEFAULT_PRIORITY - 1);
	}

	/**
	 * 设置为低优先级任务
	 */
	public final void setLowPriority() {
		setPriority(DEFAULT_PRIORITY + 1);
	}

	/**
	 * 设置为默认的优先级
	 */
	public final void setDefaultPriority() {
		setPriority(DEFAULT_PRIORITY);
	}

	@Override
	public final int compareTo(BaseTask another) {
		int otraPriority = another.getPriority();
		// A smaller number ranks first. With THREAD_PRIORITY_BACKGROUND at 10, setHighPriority
		// gives 9, and 9 against 10 returns -1, so a priority queue hands out the high task first.
		if (mPriority > otraPriority) {
			return 1;
		} else if (mPriority < otraPriority) {
			return -1;
		}
		return 0;
	}

	public abstract Object doInBackground() throws Exception;

	public abstract void onSuccess(Object obj);

	public abstract void onFailure(int code, String error);

	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,

		/**
		 * Indicates that the task is running.
		 */
		RUNNING,

		/**
		 * Indicates that the task has been canceled
		 */
		CANCELED,

		/**
		 * Indicates that the task has finished.
		 */
		FINISHED,
	}
}
