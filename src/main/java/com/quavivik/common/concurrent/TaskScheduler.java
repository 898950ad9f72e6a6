package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs jobs on a shared pool of worker threads; their foreground steps run on the main thread. */
public class TaskScheduler {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static Handler sMainHandler;

    /** The same job as a nested name, as some callers write it. */
    public abstract static class Task<IN, OUT> extends com.quavivik.common.concurrent.Task<IN, OUT> {
        public Task(IN input) {
            super(input);
        }
    }

    public static void execute(Runnable background) {
        POOL.execute(background);
    }

    /** Runs background on a worker thread, then foreground on the main thread. */
    public static void execute(final Runnable background, final Runnable foreground) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                background.run();
                postToMain(foreground);
            }
        });
    }

    public static <IN, OUT> void execute(com.quavivik.common.concurrent.Task<IN, OUT> task) {
        POOL.execute(backgroundOf(task));
    }

    static <IN, OUT> Runnable backgroundOf(final com.quavivik.common.concurrent.Task<IN, OUT> task) {
        return new Runnable() {
            @Override
            public void run() {
                final OUT result = task.workInBackground(task.mInput);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        task.workInForeground(result);
                    }
                });
            }
        };
    }

    static void postToMain(Runnable runnable) {
        synchronized (TaskScheduler.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
