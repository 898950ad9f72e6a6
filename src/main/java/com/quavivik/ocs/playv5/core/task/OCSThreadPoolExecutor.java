/*
 * A thread pool that wraps each submitted job in a ComparableFutureTask and tracks the wrappers
 * now running, so cancelAll can stop both running and queued work. newTaskFor builds the wrapper,
 * which orders jobs by the wrapped object's own compareTo. beforeExecute adds a wrapper to the
 * running list and afterExecute removes it, under the same lock that cancelAll takes. Because the
 * wrappers are Comparable, a priority queue given as the work queue can order BaseOCSTask jobs by
 * priority.
 */
package com.quavivik.ocs.playv5.core.task;

import com.quavivik.common.util.LogUtils;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class OCSThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Guards executingTasks so cancelAll walks a stable list while workers add and remove entries.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Vector<ComparableFutureTask> executingTasks;

    public OCSThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> runnableQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableQueue);
        // maximumPoolSize is only the initial capacity. Entries are added just before a job runs
        // and removed just after, so the list holds at most one per busy worker.
        executingTasks = new Vector<>(maximumPoolSize);
    }

    public OCSThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> runnableQueue, RejectedExecutionHandler rejectHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableQueue, rejectHandler);
        executingTasks = new Vector<>(maximumPoolSize);
    }

    public OCSThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> runnableQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableQueue, threadFactory);
        executingTasks = new Vector<>(maximumPoolSize);
    }

    public OCSThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> runnableQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableQueue, threadFactory, rejectHandler);
        executingTasks = new Vector<>(maximumPoolSize);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(task);
    }

    /**
     * Called by submit, so every submitted Runnable, a BaseOCSTask included, is wrapped with the
     * original object kept for comparison.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new ComparableFutureTask<>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new ComparableFutureTask<>(callable);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        try {
            lock.lock();
            // The cast requires r to have come through submit. A plain Runnable handed straight to
            // execute would throw ClassCastException here.
            executingTasks.add((ComparableFutureTask) r);
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        try {
            lock.lock();
            executingTasks.remove(r);
        } finally {
            lock.unlock();
        }
    }


    /**
     * 取消所有正在执行和排队的任务
     */
    public void cancelAll() {
        try {
            lock.lock();
            /**
             * 首先，取消正在执行的任务
             */
            for (ComparableFutureTask task : executingTasks) {
                if (task != null) {
                    LogUtils.d("The executing task: " + task.getClass() + " will be canceled!");
                    // Passing true interrupts the worker thread, which the wrapped task sees as an
                    // interrupt in its own work.
                    task.cancel(true);
                }
            }

            /**
             * 亦然，需要将队列中等待的任务作废
             */
            BlockingQueue<Runnable> runnableQueue = getQueue();
            // Cancelled entries stay in the queue, and a cancelled FutureTask returns at once when
            // a worker later takes it. Jobs added through submit appear here as
            // ComparableFutureTask.
            for (Runnable runnable : runnableQueue) {
                if (runnable instanceof OCSTask) {
                    ((OCSTask) runnable).cancel(true);
                } else if (runnable instanceof ComparableFutureTask) {
                    ((ComparableFutureTask) runnable).cancel(true);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    protected class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<V>> {

        private Object object;

        public ComparableFutureTask(Callable<V> callable) {
            super(callable);
            object = callable;
        }

        public ComparableFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            object = runnable;
        }

        @Override
        public int compareTo(ComparableFutureTask<V> another) {
            // Orders only wrappers around objects of the same class that are Comparable, and
            // counts anything else as equal. For example, two WhiteBoardDownloadTask jobs with
            // priorities 9 and 10 give -1, while a FontDownloadTask and an OCSFileDownloadTask
            // give 0 whatever their priorities.
            if (this == another) {
                return 0;
            }
            if (another == null) {
                // A null argument sorts after this task.
                return -1;
            }

            Object thiz = object;
            Object that = another.object;

            if (thiz != null && that != null && thiz.getClass().equals(that.getClass())) {
                if (thiz instanceof Comparable) {
                    return ((Comparable) thiz).compareTo(that);
                }
            }
            return 0;
        }
    }


}
