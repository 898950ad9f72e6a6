/*
 * Holds the one LMSThreadPoolExecutor that BaseTask.execute() submits to, created on the first
 * getInstance() call. The pool takes from a shared PriorityBlockingQueue, so waiting tasks leave
 * in the order ComparableFutureTask gives, and cancelAll() hands straight to the executor.
 */
package com.quavivik.ocs.bullethell.task;

import com.quavivik.common.util.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务分发者，单例模式，线程池的可访问变量定义在这个类中，使用单例控制。
 * 
 */
public final class TaskManager {

	private static final int CORE_POOL_SIZE = 2;
	private static final int MAXIMUM_POOL_SIZE = 9;
	private static final int KEEP_ALIVE = 10;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			// Threads are named Task #1, Task #2 and so on, and the AtomicInteger keeps the
			// numbers unique when threads are created concurrently.
			return new Thread(r, "Task #" + mCount.getAndIncrement());
		}
	};

	private static TaskManager instance;
	// A manager deals with priority
	private final static BlockingQueue<Runnable> sWorkQueue = new PriorityBlockingQueue<Runnable>();
	private LMSThreadPoolExecutor executor;

	private TaskManager() {
		// The queue is unbounded, so ThreadPoolExecutor adds threads beyond the two core ones only
		// when an offer fails, which this queue does not. The maximum, for example 36 on four
		// processors, and the DiscardOldestPolicy therefore matter only for rejected work.
		this.executor = new LMSThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE * Runtime.getRuntime().availableProcessors(),
				KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 获取单例
	 */
	public static TaskManager getInstance() {
		if (null == instance) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * 执行任务
	 * 
	 * @param task
	 *            任务
	 */
	public final Future<?> execute(final BaseTask task) {
		LogUtils.d("Execute a new task: " + task.getClass().getName());
		return executor.submit(task);
	}

	/**
	 * 插队的任务执行完成后需要将其他任务的优先级都还原
	 */
	public final void resetTaskPriority() {
		for (LMSTask lmsHandlerTask : (BlockingQueue<LMSTask>) (BlockingQueue) executor.getQueue()) {
			lmsHandlerTask.setDefaultPriority();
		}
	}

	/**
	 * 清空所有任务
	 */
	public final void cancelAll() {
		executor.cancelAll();
	}
}
