/*
 * Runs BaseOCSTask work on one process-wide thread pool that getInstance creates on first use.
 * Waiting work sits in a shared PriorityBlockingQueue, which hands out elements by their natural
 * ordering. When the pool rejects new work, it drops the oldest queued item. Callers submit
 * through execute, can reset the priority of tasks still queued, and cancel all work through the
 * executor.
 */
package com.quavivik.ocs.playv5.core;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.core.task.BaseOCSTask;
import com.quavivik.ocs.playv5.core.task.OCSTask;
import com.quavivik.ocs.playv5.core.task.OCSThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskManager {
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 9;
    private static final int KEEP_ALIVE = 10;

    private static final BlockingQueue<Runnable> sWorkQueue = new PriorityBlockingQueue<Runnable>();
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Numbering starts at 1, so threads are named "Task #1", "Task #2" and so on.
        private final AtomicInteger mCount = new AtomicInteger(1);
        public Thread newThread(Runnable r) { return new Thread(r, "Task #" + mCount.getAndIncrement()); }
    };

    private OCSThreadPoolExecutor executor = null;

    private static volatile TaskManager instance;

    private TaskManager() {
        // The maximum scales with the device: 4 processors give 4 × 9 = 36 threads. Idle threads
        // above the core count of 2 end after 10 seconds.
        executor = new OCSThreadPoolExecutor(CORE_POOL_SIZE,
                Runtime.getRuntime().availableProcessors() * MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                sWorkQueue,
                sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static TaskManager getInstance() {
        if (null == instance) {
            // Checked again under the lock, with instance volatile, so concurrent first calls
            // build only one executor.
            synchronized (TaskManager.class) {
                if (null == instance) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    public final Future<?> execute(BaseOCSTask task) {
        LogUtils.d("Execute a new task: " + task.getClass().getName());
        return executor.submit(task);
    }

    /**
     * Touches only tasks still waiting in the queue, since running tasks have already left it;
     * each queued element is cast to OCSTask.
     */
    public final void resetTaskPriority() {
        for (OCSTask task: (BlockingQueue<OCSTask>) (BlockingQueue) executor.getQueue()) {
            task.setDefaultPriority();
        }
    }

    public final void cancelAll() {
        executor.cancelAll();
    }
}
