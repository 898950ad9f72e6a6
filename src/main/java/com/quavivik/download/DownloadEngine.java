/*
 * Runs downloads under a cap on how many run at once. New tasks wait in mPreDownloadTasks, and
 * scheduleTask moves the head of that queue into mDownloadingTasks and starts it while the running
 * list is below mActiveTaskCount. Task callbacks go through an inner listener that forwards them
 * to the caller's listener, then on error, finish or disconnect removes the task from the running
 * list and schedules the next one; a cancel callback also schedules. Both lists are
 * CopyOnWriteArrayList, so the find loops and shutDown iterate over snapshots while other calls
 * change the lists.
 */
package com.quavivik.download;

import android.content.Context;

import com.quavivik.download.model.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadEngine {
    private static final String TAG = "DownloadEngine";

    /**
     * Default cap is the processor count the runtime reports, for example 4 on a four-core device.
     */
    private static final int DEFAULT_ACTIVE_TASK_COUNT = Runtime.getRuntime().availableProcessors();

    private int mActiveTaskCount = DEFAULT_ACTIVE_TASK_COUNT;

    private DownloadTask.DownloadTaskListener mDownloadTaskListener;

    private List<DownloadTask> mPreDownloadTasks = new CopyOnWriteArrayList<DownloadTask>();

    private List<DownloadTask> mDownloadingTasks = new CopyOnWriteArrayList<DownloadTask>();

    /**
     * Wraps every task so the engine can free a slot and start the next waiting task after
     * forwarding each event.
     */
    private DownloadTask.DownloadTaskListener mInnerDownloadTaskListener = new DownloadTask.DownloadTaskListener() {
        
        @Override
        public void onError(long taskId, int httpStatus,int errorCode, String errorMessage) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onError(taskId, httpStatus,errorCode, errorMessage);
            }
            // Calls cancel on the task and removes it, freeing its slot before scheduleTask looks
            // for room.
            cancelDownloadingTask(taskId);
            scheduleTask();
        }
        
        @Override
        public void onProgress(long taskId, long bytes, long total) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onProgress(taskId, bytes, total);
            }
        }
        
        @Override
        public void onCanceled(long taskId, long bytes, long total) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onCanceled(taskId, bytes, total);
            }
            
            // No removal here: cancelDownloadingTask removes the task itself after calling cancel
            // on it.
            scheduleTask();
        }
        
        @Override
        public void onStart(long taskId, long bytes, long total) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onStart(taskId, bytes, total);
            }
        }
        
        @Override
        public void onFinished(long taskId, long bytes, long total) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onFinished(taskId, bytes, total);
            }
            
            cancelDownloadingTask(taskId);
            scheduleTask();
        }
        
        @Override
        public void onConnectStart(long taskId) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onConnectStart(taskId);
            }
        }
        
        @Override
        public void onDisconnected(long taskId) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onDisconnected(taskId);
            }
            cancelDownloadingTask(taskId);
            scheduleTask();
        }
    };

    private Context mContext;

    /**
     * This constructor leaves mContext null, and that null is passed to every DownloadTask it
     * creates.
     */
    public DownloadEngine(int activeTaskCount) {
        setMaxRunningTask(activeTaskCount);
    }

    /**
     * Keeps the default cap of one running task per processor.
     */
    public DownloadEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Zero or negative counts are ignored and the current cap stays.
     */
    public void setMaxRunningTask(int activeTaskCount) {
        if (activeTaskCount > 0) {
            this.mActiveTaskCount = activeTaskCount;
        }
    }

    // moves a waiting task to the head of the waiting queue
    public void riseToFirst(long taskId) {
        // Only the waiting queue is searched; a running task or an unknown id leaves the queue as
        // it is, and a task already at index 0 is not moved. For a queue [A, B, C], raising C
        // gives [C, A, B].
        if(mPreDownloadTasks.isEmpty() || taskId <= 0 ){
            return;
        }

        DownloadTask riseTask = null;
        int size = mPreDownloadTasks.size();
        for(int i = 0;i < size;i ++){
            if (mPreDownloadTasks.get(i).getTaskId() == taskId) {
                if (i != 0) {
                    riseTask = mPreDownloadTasks.remove(i);
                }
                break;
            }
        }

        if (null != riseTask) {
            mPreDownloadTasks.add(0, riseTask);
        }
    }

    public void addTask(long taskId, String taskUrl, String fileName, long downloadedSize,DownloadTask.DownloadTaskListener downloadTaskListener) {
        // The listener is replaced on every call, even for a duplicate id, so the last listener
        // given receives events for all tasks.
        this.mDownloadTaskListener = downloadTaskListener;
        // An id that is already waiting or running is ignored.
        if (isPreDownloadTask(taskId) || isDownloadingTask(taskId)) {
            return;
        }
        mPreDownloadTasks.add(new DownloadTask(mContext, taskId, taskUrl, fileName, downloadedSize, mInnerDownloadTaskListener));
        scheduleTask();
    }

    private void scheduleTask() {
        // Starts at most one task per call. With a cap of 2 and two tasks running, a new task
        // waits until a running one reports error, finish, disconnect or cancel.
        if (mDownloadingTasks.size() < mActiveTaskCount && !mPreDownloadTasks.isEmpty()) {
            DownloadTask task = mPreDownloadTasks.remove(0);

            if (task != null) {
                mDownloadingTasks.add(task);
                task.execute();
            }
        }
    }
    
    /**
     * Does not call scheduleTask itself; a running task is cancelled and removed, and a waiting
     * one is only removed.
     */
    public void cancelTask(long taskId) {
        cancelDownloadingTask(taskId);
        cancelPreDownloadTask(taskId);
    }

    private void cancelDownloadingTask(long taskId) {
        DownloadTask downloadTask = findDownloadingTask(taskId);
        if (downloadTask != null) {
            downloadTask.cancel();
            mDownloadingTasks.remove(downloadTask);
        }
    }

    private void cancelPreDownloadTask(long taskId) {
        DownloadTask downloadTask = findPreDownloadTask(taskId);
        if (downloadTask != null) {
            mPreDownloadTasks.remove(downloadTask);
        }
    }

    private boolean isPreDownloadTask(long taskId) {
        return findPreDownloadTask(taskId) != null;
    }

    private boolean isDownloadingTask(long taskId) {
        return findDownloadingTask(taskId) != null;
    }

    private DownloadTask findPreDownloadTask(long taskId) {
        DownloadTask task = null;
        for (DownloadTask downloadTask : mPreDownloadTasks) {
            if (downloadTask.getTaskId() == taskId) {
                task = downloadTask;
                break;
            }
        }

        return task;
    }

    private DownloadTask findDownloadingTask(long taskId) {
        DownloadTask task = null;
        for (DownloadTask downloadTask : mDownloadingTasks) {
            if (downloadTask.getTaskId() == taskId) {
                task = downloadTask;
                break;
            }
        }

        return task;
    }

    /**
     * Calls cancel on waiting tasks too, even though they were never executed, then empties both
     * lists without scheduling anything.
     */
    public void shutDown() {
        for (DownloadTask task : mPreDownloadTasks) {
            task.cancel();
        }

        for (DownloadTask task : mDownloadingTasks) {
            task.cancel();
        }
        mPreDownloadTasks.clear();
        mDownloadingTasks.clear();
    }
}
