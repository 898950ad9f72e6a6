package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** A worker thread of its own with a handler: posted jobs and sent messages run on it in order. */
public class WorkThreadHandler {

    private final Handler mHandler;

    public WorkThreadHandler() {
        this("WorkThreadHandler");
    }

    public WorkThreadHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };
    }

    /** Messages sent to this handler arrive here, on the worker thread. */
    protected void onHandleMessage(Message msg) {
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelay(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
