/*
 * Runs one unit of background work and hands its outcome back to the thread that built the task. A
 * subclass supplies doInBackground. run marks the task RUNNING, calls it, and posts what 1 with
 * the result or what -1 with the exception message. handleMessage turns that into onSuccess or
 * onFailure. cancel needs the Future that execute keeps, and once the status reads CANCELED
 * nothing more is posted.
 */
package com.quavivik.ocs.playv5.core.task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.core.TaskManager;

import java.util.concurrent.Future;

/**
 * 异步任务基类
 */
public abstract class BaseOCSTask implements Runnable, Comparable<BaseOCSTask>, Handler.Callback {

    public static final int DEFAULT_PRIORITY = 10;

    public enum Status {
        /**
         * 任务在等待中
         */
        PENDING,
        /**
         * 任务正在运行
         */
        RUNNING,
        /**
         * 任务已经取消
         */
        CANCELED,
        /**
         * 任务已经结束
         */
        FINISHED
    }

    /**
     * Set only by execute, so before that cancel does nothing and returns false.
     */
    protected Future<?> future;

    /**
     * Volatile because run writes it on a worker thread while the is* methods may read it from any
     * thread.
     */
    private volatile Status mStatus = Status.PENDING;

    protected Handler handler;

    /**
     * Runs on the handler's thread. Any what other than 1 or -1 is dropped but still reported as
     * handled. On failure a null payload becomes an empty message, as when the exception had no
     * message.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // 1: 成功回调, -1: 失败回调
        if (msg.what == 1) {
            onSuccess(msg.obj);
        } else if (msg.what == -1) {
            onFailure(msg.arg1, msg.obj == null ? "" : msg.obj.toString());
        }
        return true;
    }

    private int mPriority;

    public BaseOCSTask() {
        this(DEFAULT_PRIORITY);
    }

    /**
     * new Handler(this) binds to the Looper of the constructing thread, so the task must be built
     * on a thread that has one, and the callbacks then run there.
     */
    public BaseOCSTask(int priority) {
        mPriority = priority;
        handler = new Handler(this);
    }

    protected void setPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * 该任务是否已经取消
     */
    public final boolean isCancelled() {
        return mStatus == Status.CANCELED;
    }

    /**
     * 该任务是否已经结束
     */
    public final boolean isFinished() {
        return mStatus == Status.FINISHED;
    }

    /**
     * 该任务是否正在执行
     */
    public final boolean isRunning() {
        return mStatus == Status.RUNNING;
    }

    /**
     * 取消任务
     *
     * @param mayInterruptIfRunning
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Marks CANCELED only once execute has stored a Future, and returns the Future's own
        // cancel result.
        if (future != null) {
            LogUtils.d("The waiting task, " + future.getClass() + ", will be canceled.");
            mStatus = Status.CANCELED;
            return future.cancel(mayInterruptIfRunning);
        }
        return false;
    }

    private void finish() {
        mStatus = Status.FINISHED;
    }

    public BaseOCSTask execute() {
        future = TaskManager.getInstance().execute(this);
        return this;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        try {
            // 设置状态为正在执行
            mStatus = Status.RUNNING;
            Object result = doInBackground();
            // A null result is still posted, so onSuccess can receive null.
            sendCallbackMessage(1, result);
        } catch (InterruptedException e) {
            LogUtils.e("Running task " + this.getClass().getCanonicalName() + " is interrupted");
            sendCallbackMessage(-1, -1, e.getMessage());
        } catch (Exception e) {
            LogUtils.e("Error on running the task: " + e.getMessage());
            sendCallbackMessage(-1, -1, e.getMessage());
        } finally {
            // Runs on both paths, so the status ends as FINISHED whether doInBackground returned
            // or threw.
            finish();
        }
    }

    public abstract Object doInBackground() throws Exception;

    public abstract void onSuccess(Object data);

    public abstract void onFailure(int code, String message);

    protected final void sendEmptyCallbackMessage(int what) {
        // Checked at send time, so a task cancelled mid-run posts nothing further, including
        // messages a subclass sends itself.
        if (handler != null && !isCancelled()) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    protected final void sendCallbackMessage(int what, Object data) {
        if (handler != null && !isCancelled()) {
            handler.obtainMessage(what, data).sendToTarget();
        }
    }

    protected final void sendCallbackMessage(int what, int arg1, Object data) {
        if (handler != null && !isCancelled()) {
            handler.obtainMessage(what, arg1, 0, data).sendToTarget();
        }
    }

    public final void setHighPriority() {
        // High is 9 and low is 11, one step either side of DEFAULT_PRIORITY: the queue takes the smallest first.
        setPriority(DEFAULT_PRIORITY - 1);
    }

    public final void setLowPriority() {
        setPriority(DEFAULT_PRIORITY + 1);
    }

    public final void setDefaultPriority() {
        setPriority(DEFAULT_PRIORITY);
    }

    @Override
    public final int compareTo(BaseOCSTask another) {
        int anotherPri = another.getPriority();
        // A larger priority value compares greater. For example, setHighPriority (9) against the
        // default (10) gives -1.
        return mPriority > anotherPri ? 1 :
                (mPriority < anotherPri ? -1 : 0);
    }
}
