/*
 * Process-wide holder of worker pools, reached through the double-checked getInstance: a network
 * pool, a common pool, a single-thread executor and a lazily started HandlerThread. Callers submit
 * Runnables directly or take RxJava Schedulers that wrap the common and single pools. Threads are
 * named by pool with a per-pool counter, such as CCNetwork-1.
 */
package com.quavivik.ralnotor.common.executor;

import android.os.Handler;
import android.os.HandlerThread;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HJExecutorManager {
    ExecutorService executorService;

    public ExecutorService getNetworkExecutorServices() {
       return networkThreadExecutorService;
    }

    /**
     * Keeps 5 core threads and queues up to 50 tasks. Only a full queue adds threads, up to 20.
     * Once 20 threads run and 50 tasks wait, execute throws RejectedExecutionException.
     */
    private ExecutorService networkThreadExecutorService = new ThreadPoolExecutor(5,
            20, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(50),
            new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "CCNetwork" + '-' + mCount.getAndIncrement());
                }
            });


    ExecutorService singleThreadExecutorService;

    private HJExecutorManager() {
        // Runs tasks one at a time, in submission order, on a single thread.
        singleThreadExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "CCSingle" + '-' + mCount.getAndIncrement());
            }
        });

        // With an unbounded queue, extra tasks always wait, so this pool stays at its 5 core
        // threads.
        executorService = new ThreadPoolExecutor(5,
                20, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);
                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "CCCommon" + '-' + mCount.getAndIncrement());
                    }
                });
    }

    public void singleThreadExecute(Runnable runnable) {
        singleThreadExecutorService.execute(runnable);

    }

    /**
     * The volatile instance makes the newly built object visible to threads that skip the lock;
     * lock guards only the first creation.
     */
    private static volatile HJExecutorManager instance;
    private static byte[] lock = new byte[0];

    public static HJExecutorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HJExecutorManager();
                }

                return instance;

            }
        }

        return instance;
    }


    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    private HandlerThread handlerThread;

    public synchronized void handlerThreadExecute(Runnable runnable) {
        // All calls share one HandlerThread, started on the first call and kept alive: a
        // runnable's requests deliver their callbacks on its looper after the runnable returns.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("HJExecutorManager:HandlerThread");
            handlerThread.start();
        }
        // Each call makes a new Handler on the same looper, so posts from all calls run in order
        // on that one thread.
        Handler workHandler = new Handler(handlerThread.getLooper());
        workHandler.post(runnable);

    }

    public static Scheduler executeScheduler(){
        // Both schedulers go through getInstance, so using them creates the singleton if needed.
        return Schedulers.from(getInstance().executorService);
    }

    public static Scheduler singleScheduler(){
        return Schedulers.from(getInstance().singleThreadExecutorService);
    }


}
