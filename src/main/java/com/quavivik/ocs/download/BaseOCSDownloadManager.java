/*
 * Base for download managers of OCSDownloadInfo items. Subclasses implement adding, querying,
 * deleting, pausing and resuming, and return results through AbsDownloadManager callbacks. This
 * class keeps the observer list and delivers progress and status changes to it. Every notification
 * is posted to a main-looper Handler, so observers run on the main thread whichever thread reports
 * the change.
 */
package com.quavivik.ocs.download;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.db.QueryParameter;
import com.quavivik.download.AbsDownloadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseOCSDownloadManager {

    /** The answer of a background query or check, handed back once it is done. */
    public interface SimpleCallback<T> {
        void onCallback(T value);
    }
    /**
     * Bound to the main looper, so each notify call reaches observers on the main thread only
     * after the reporting code has returned.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write: a dispatch loop iterates a snapshot, so an observer added or removed during a
     * callback does not disturb that dispatch.
     */
    protected List<IDownloadObserver> mObservers = new CopyOnWriteArrayList();

    protected abstract void pause(long id);

    protected abstract void resume(long id);

    public abstract void add(OCSDownloadInfo info, AbsDownloadManager.AddCallback<OCSDownloadInfo> callback);

    public abstract void add(AbsDownloadManager.AddCallback<OCSDownloadInfo> callback, OCSDownloadInfo... infos);

    public abstract void queryAllItems(AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback);

    @Deprecated
    public abstract void delete(AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback, long... ids);

    public abstract void pauseAll();

    public abstract void resumeAll();

    public abstract void close();

    public BaseOCSDownloadManager() {
    }

    @Deprecated
    public abstract void queryUnCompleteItems(AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback);

    @Deprecated
    public abstract void queryCompleteItems(AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback);

    @Deprecated
    public abstract void query(QueryParameter queryParams, AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback);

    @Deprecated
    public abstract void delete(long id, AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback);

    public void clearAllObserver() {
        this.mObservers.clear();
    }

    public void registerDownloadObserver(IDownloadObserver observer) {
        // Null observers and observers already in the list (compared by equals) are ignored, so
        // each observer gets an event once per dispatch.
        if (observer != null && !this.mObservers.contains(observer)) {
            this.mObservers.add(observer);
        }
    }

    public void unregisterDownloadObserver(IDownloadObserver observer) {
        this.mObservers.remove(observer);
    }

    protected void notifyProgress(final OCSDownloadInfo... info) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the observers present at that time receive the
                // event, and the varargs array is handed over as passed.
                for (IDownloadObserver observer : BaseOCSDownloadManager.this.mObservers) {
                    observer.onDownloadProgress(info);
                }
            }
        });
    }

    protected void notifyUpdateStatus(final OCSDownloadInfo info) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDownloadObserver observer : BaseOCSDownloadManager.this.mObservers) {
                    observer.onUpdateDownloadStatus(info);
                }
            }
        });
    }

    public interface IDownloadObserver<Data> {
        void onDownloadProgress(Data[] items);

        void onUpdateDownloadStatus(Data item);
    }
}
