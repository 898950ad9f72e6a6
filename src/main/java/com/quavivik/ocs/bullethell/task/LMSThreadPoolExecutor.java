/*
 * Extends ThreadPoolExecutor so that submitted work can wait in a priority queue and be cancelled
 * in bulk. newTaskFor wraps each submitted Runnable or Callable in a ComparableFutureTask, which
 * orders itself by the object it wraps. beforeExecute adds the wrapper to executingTasks while a
 * worker runs it, and afterExecute removes it again. cancelAll uses that list to interrupt the
 * running work and then cancels whatever is still queued. Worker threads and callers of cancelAll
 * share executingTasks, so each access locks on the list.
 */
package com.quavivik.ocs.bullethell.task;

import com.quavivik.common.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LMSThreadPoolExecutor extends ThreadPoolExecutor {

    public LMSThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        // At most maximumPoolSize workers run at once, so the list never needs more entries than
        // that.
        executingTasks = new ArrayList<ComparableFutureTask>(maximumPoolSize);
    }

    public LMSThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                handler);
        executingTasks = new ArrayList<ComparableFutureTask>(maximumPoolSize);
    }

    public LMSThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory);
        executingTasks = new ArrayList<ComparableFutureTask>(maximumPoolSize);
    }

    public LMSThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory, handler);
        executingTasks = new ArrayList<ComparableFutureTask>(maximumPoolSize);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(task);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Wrapping keeps each queued element Comparable, which a PriorityBlockingQueue needs in
        // order to sort it.
        return new ComparableFutureTask<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new ComparableFutureTask<T>(callable);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        synchronized (executingTasks) {
            // The cast relies on work entering through submit, whose newTaskFor supplies this
            // wrapper type.
            executingTasks.add((ComparableFutureTask) r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (executingTasks) {
            // FutureTask keeps identity equals, so only this exact wrapper is removed.
            if (executingTasks.indexOf(r) >= 0) {
                executingTasks.remove(r);
            }
        }
    }

    public void cancelAll() {
        // With the PriorityBlockingQueue that TaskManager supplies, this iterator walks a
        // snapshot, so work queued after this point is not cancelled here.
        Iterator<Runnable> iterator = getQueue().iterator();
        LMSTask task = null;
        synchronized (executingTasks) {
            for (ComparableFutureTask executingTask : executingTasks) {
                if (executingTask != null) {
                    LogUtils.d("The executing task: " + executingTask.getClass()
                            + " will be canceled!");
                    // This interrupts the worker and cancels the wrapper only; a BaseTask inside
                    // keeps its own status, so this step does not suppress its callbacks.
                    executingTask.cancel(true);
                }
            }
        }
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            if (runnable instanceof LMSTask) {
                task = (LMSTask) runnable;
                task.cancel(true);
            } else if (runnable instanceof ComparableFutureTask<?>) {
                ((ComparableFutureTask) runnable).cancel(true);
            }
        }
    }

    private final List<ComparableFutureTask> executingTasks;

    protected class ComparableFutureTask<V> extends FutureTask<V> implements
            Comparable<ComparableFutureTask<V>> {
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
            if (this == another) {
                return 0;
            }
            // A null argument ranks after this wrapper.
            if (another == null) {
                return -1;
            }
            // Only wrapped objects of the same concrete class that are Comparable are compared.
            // For example, two tasks of one BaseTask subclass with priorities 9 and 10 give -1,
            // while tasks of two different subclasses compare as 0 whatever their priorities.
            if (object != null && another.object != null) {
                if (object.getClass().equals(another.object.getClass())
                        && object instanceof Comparable) {
                    return ((Comparable) object).compareTo(another.object);
                }
            }
            return 0;
        }
    }
}
