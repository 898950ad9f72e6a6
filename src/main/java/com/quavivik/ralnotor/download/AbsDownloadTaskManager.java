/*
 * Base for download managers that pass task updates on to observers. Subclasses implement the add,
 * pause, cancel and query operations, and call notifyProgress or notifyUpdateStatus to hand a task
 * to every registered observer on the main thread. Observers can be registered or removed at any
 * time. Results of the operations come back through the callback interfaces at the bottom.
 */
package com.quavivik.ralnotor.download;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsDownloadTaskManager<T, OBSERVER extends AbsDownloadTaskManager.IDownloadObserver> {

    public static interface IDownloadObserver<Data> {
        void onDownloadProgress(Data data);

        void onUpdateDownloadStatus(Data data);
    }


    /**
     * Bound to the main looper, so every observer callback runs on the main thread, whichever
     * thread calls notify.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write list, so the posted loops iterate a snapshot. Observers may register or
     * unregister, even from inside a callback, without breaking a loop in progress.
     */
    protected List<OBSERVER> mObservers = new CopyOnWriteArrayList<OBSERVER>();


    public void clearAllObserver() {
        mObservers.clear();
    }

    /**
     * Null and already registered observers are ignored, so each observer is called once per
     * notification.
     */
    public void registerDownloadObserver(final OBSERVER observer) {
        if (null == observer) {
            return;
        }

        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
    }


    public void unregisterDownloadObserver(final OBSERVER observer) {
        mObservers.remove(observer);
    }

    protected void notifyProgress(final T t) {
        // The task object itself is captured, not a copy. Observers see its fields as they are
        // when the runnable runs, which may include updates made after this call.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (OBSERVER obj : mObservers) {
                    obj.onDownloadProgress(t);
                }
            }
        });
    }

    protected void notifyUpdateStatus(final T t) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (OBSERVER obj : mObservers) {
                    obj.onUpdateDownloadStatus(t);
                }
            }
        });
    }


    public abstract void add(final AddCallback<T> tAddCallback, final T t);

    public abstract void pause(final String tag, final PauseCallback<T> tPauseCallback);

    public abstract void pauseAll(final PauseCallback<T> tPauseCallback);

    public abstract void cancel(final String tag, final CancelCallback<T> tCancelCallback);

    public abstract void cancelAll(final CancelCallback<T> tCancelCallback);

    public abstract void queryItem(final String tag, final QueryCallback<T> tQueryCallback);

    public abstract void queryItem(final List<String> tagList, final QueryCallback<T> tQueryCallback);

    public abstract void queryAllItem(final QueryCallback<T> tQueryCallback);


    public static interface CancelCallback<Data> {
        public boolean onCancelFinished(int cancelStatus);
    }

    public static interface DeleteCallback<Data> {
        public boolean onDeleteFinished(int deleteStatus);
    }

    public static interface PauseCallback<Data> {
        public void onPaused(Data data);
    }

    public static interface ResumeCallback<Data> {
        public void onResumed(Data data);
    }

    public static interface QueryCallback<Data> {
        public boolean onQueryFinished(int status, List<Data> list);
    }

    public static interface AddCallback<Data> {
        public boolean onAddFinished(int errorCode, Data data);
    }
}
