package com.quavivik.ocs.player.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Work of the player's common layer (requests, image loads, screenshots, recordings): runs
 * doInBackground on a worker thread and hands its result to onSuccess, or its exception to
 * onFailure, on the main thread.
 */
public abstract class OCSTask<T> implements Runnable {

    /**
     * The code onFailure gets when doInBackground throws.
     */
    public static final int ERROR_EXCEPTION = -1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private enum Status { PENDING, RUNNING, FINISHED, CANCELLED }

    private volatile Status mStatus = Status.PENDING;
    private Future<?> mFuture;

    public abstract T doInBackground() throws Exception;

    public void onSuccess(T result) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public OCSTask<T> execute() {
        mStatus = Status.RUNNING;
        mFuture = EXECUTOR.submit(this);
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        mStatus = Status.CANCELLED;
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mStatus == Status.CANCELLED;
    }

    public final boolean isFinished() {
        return mStatus == Status.FINISHED;
    }

    public final boolean isRunning() {
        return mStatus == Status.RUNNING;
    }

    @Override
    public final void run() {
        try {
            final T result = doInBackground();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus == Status.CANCELLED) {
                        return;
                    }
                    mStatus = Status.FINISHED;
                    onSuccess(result);
                }
            });
        } catch (final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus == Status.CANCELLED) {
                        return;
                    }
                    mStatus = Status.FINISHED;
                    onFailure(ERROR_EXCEPTION, e.getMessage());
                }
            });
        }
    }
}
