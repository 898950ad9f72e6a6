package com.quavivik.ralnotor.http.okhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One thread pool that runs the enqueued calls of the app's OkHttp clients: threads are made as
 * calls need them and end after a minute idle.
 */
public class OKHttpExecutorService {

    private static ExecutorService sExecutorService;

    public static synchronized ExecutorService getExecutorService() {
        if (sExecutorService == null) {
            sExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), r -> {
                        Thread thread = new Thread(r, "OkHttp Dispatcher");
                        thread.setDaemon(false);
                        return thread;
                    });
        }
        return sExecutorService;
    }
}
