/*
 * Runs downloads through the multithread download library with a cap on concurrent tasks. add
 * checks network, storage, URL and duplicates, then either starts the request or queues the task
 * in a pending list. Each started task gets a DownloadCallBack that updates the task and reports
 * to observers. On completion, pause, cancel or failure the callback drops the task from the
 * running list and starts the oldest pending one. Queries read the library's records, delete those
 * whose file is missing, and add matching pending tasks. init must run before add, because it sets
 * the context and the config.
 */
package com.quavivik.ralnotor.download;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.quavivik.ralnotor.download.observable.DownloadObserver;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.ralnotor.download.util.Utils;
import com.quavivik.ralnotor.download.util.VOConvertUtil;
import com.quavivik.ralnotor.download.vo.DownloadVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTaskManager extends AbsDownloadTaskManager<DownloadVo, DownloadObserver> {

    private final static String TAG = DownloadTaskManager.class.toString();

    private DownloadManager mDownloadManager;
    private DownloadConfiguration config;
    /**
     * Every task is written to this Download folder on external storage, and queries point each
     * record at it.
     */
    private File mDownloadDir;

    /**
     * Tasks handed to the library and not yet ended. Its size is compared with the config's
     * maximum thread count to decide whether a new task may start.
     */
    private List<DownloadVo> mDownloadingList = new CopyOnWriteArrayList<DownloadVo>();
    /**
     * Queued tasks, started oldest first by takeFirstFromPending. Pause and cancel remove entries
     * here directly, since the library has not been given these tasks yet.
     */
    private List<DownloadVo> mPendingDownloadList = new CopyOnWriteArrayList<DownloadVo>();

    private static byte[] lock = new byte[0];

    private static DownloadTaskManager instance = null;
    private Context mContext = null;

    private DownloadTaskManager() {
        mDownloadManager = DownloadManager.getInstance();
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
    }

    public void init(Context context){
        mContext = context;
        initDownloader(context);

        // Read back from the library after initDownloader, so the maximum of 3 set there is what
        // add and takeFirstFromPending compare against. Both read this field, so init must come
        // first.
        config = mDownloadManager.getConfig();
    }

    private void initDownloader(Context context) {
        DownloadConfiguration config = new DownloadConfiguration();
        config.setMaxThreadNum(3);
        config.setThreadNum(1);
        DownloadManager.getInstance().init(context, config);
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new DownloadTaskManager();
            }
        }
        return instance;
    }

    @Override
    public void queryAllItem(QueryCallback<DownloadVo> tQueryCallback) {
        // Records without a file in the download folder are removed from the result and deleted
        // from the library's store. The callback always receives status 0.
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList();
        addFileDir(list);

        List<DownloadInfo> invalidateList = checkDownloadFile(list);

        if(list != null && invalidateList != null){
            list.removeAll(invalidateList);
        }

        updateDBDownloadInfo(invalidateList);
        List<DownloadVo> noCloseList = VOConvertUtil.convertDownloadInfo(list);
        if(noCloseList != null){
            // Pending tasks are appended without a file check. For example, two live records and
            // one queued task yield three entries.
            noCloseList.addAll(mPendingDownloadList);
        }
        if(tQueryCallback != null){
            tQueryCallback.onQueryFinished(0, noCloseList);
        }
    }

    @Override
    public void queryItem(String tag, QueryCallback<DownloadVo> tQueryCallback) {
        // A missing record or a missing file gives the callback a null list, and a missing file
        // also deletes the record. Otherwise the callback gets a one-element list. Pending tasks
        // are not searched here.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(tag);

        if(info != null){
            info.setDir(mDownloadDir);
            DownloadInfo invalidateInfo = checkDownloadFile(info);
            updateDBDownloadInfo(invalidateInfo);

            if(invalidateInfo != null && tQueryCallback != null){
                tQueryCallback.onQueryFinished(0, null);
            }else {
                DownloadVo vo = VOConvertUtil.convertDownloadInfo(info);
                List<DownloadVo> list = new ArrayList<DownloadVo>();
                list.add(vo);
                if(tQueryCallback != null){
                    tQueryCallback.onQueryFinished(0, list);
                }
            }
        }else {
            if(tQueryCallback != null){
                tQueryCallback.onQueryFinished(0, null);
            }
        }
    }

    @Override
    public void queryItem(List<String> tagList, QueryCallback<DownloadVo> tQueryCallback) {
        // Same cleanup as queryAllItem, limited to the given tags. Tasks are started with their
        // URL as the library tag, so a pending task is included when its URL is in tagList.
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList(tagList);

        addFileDir(list);
        List<DownloadInfo> invalidateList = checkDownloadFile(list);
        if(list != null && invalidateList != null){
            list.removeAll(invalidateList);
        }

        updateDBDownloadInfo(invalidateList);
        List<DownloadVo> noCloseList = VOConvertUtil.convertDownloadInfo(list);
        if(noCloseList != null && tagList != null){
            for (DownloadVo pendingVo : mPendingDownloadList) {
                if (tagList.contains(pendingVo.getUrl())) {
                    noCloseList.add(pendingVo);
                }
            }
        }
        if(tQueryCallback != null){
            tQueryCallback.onQueryFinished(0, noCloseList);
        }
    }

    /**
     * checkDownloadFile looks for files under mDownloadDir, so each record gets that folder first.
     */
    private void addFileDir(List<DownloadInfo> list){
        if(list == null || list.size() == 0){
            return;
        }
        int size = list.size();
        for(int i = 0; i < size; ++i){
            list.get(i).setDir(mDownloadDir);
        }
    }

    @Override
    public void add(final AddCallback<DownloadVo> tAddCallback, final DownloadVo t) {
        if(t == null){
            return;
        }

        // Runs only after checkDownloadEnable passes. A task starts at once only if fewer than the
        // maximum are running and the queue is empty, which keeps queued tasks ahead of new ones.
        // With max 3 and three running, a fourth task gets status 8, joins the pending list and is
        // announced to observers, and the add callback is not called.
        OnCheckAddTaskListener listener = new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean canContinue) {
                if(canContinue){
                    if (mDownloadingList.size() < config.getMaxThreadNum()
                            && mPendingDownloadList.size() <= 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(mDownloadDir).append(File.separator).append(t.getName());

                        t.setFilePath(sb.toString());
                        mDownloadingList.add(t);

                        DownloadRequest request = new DownloadRequest.Builder().setName(t.getName())
                                .setUri(t.getUrl()).setFolder(mDownloadDir).build();
                        // The URL doubles as the library tag. The callback holds this same
                        // DownloadVo, so later status changes land on the object the caller passed
                        // in.
                        mDownloadManager.download(request, t.getUrl(), new DownloadCallBack(t));

                        if(tAddCallback != null){
                            tAddCallback.onAddFinished(0, t);
                        }
                    } else {
                        Log.d(TAG, String.format("download_add_pending:%s,download:%d,path:%s",
                                t.getName(), t.getProgress(), t.getFilePath()));
                        t.setStatus(8);

                        mPendingDownloadList.add(t);
                        notifyUpdateStatus(t);
                    }
                }
            }
        };

        checkDownloadEnable(tAddCallback, listener, t);
    }

    /**
     * 检查是否满足下载条件，满足时通知 listener
     */
    private void checkDownloadEnable(final AddCallback<DownloadVo> tAddCallback,
                                             OnCheckAddTaskListener listener, DownloadVo downloadVo){
        // Each failed check reports a code through the add callback and stops only if the callback
        // returns true. With a null callback or a false return, checking goes on. The codes are 2
        // for no network, 15 for a non-Wi-Fi network (its return value is ignored), 8 for
        // unwritable storage, 9 for no free space, 10 for a non-HTTP URL and 6 for a task already
        // running or pending.
        if(!NetworkUtils.isNetWorkAvailable(mContext)){
            if(tAddCallback != null && tAddCallback.onAddFinished(2, downloadVo)){
                return;
            }
        }else {
            NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(mContext);
            if(networkInfo != null && !NetworkUtils.isWifiNetwork(networkInfo)){
                if(tAddCallback != null){
                    tAddCallback.onAddFinished(15, downloadVo);
                }
            }
        }

        if(!StorageUtils.isSdCardWritable() && tAddCallback != null){
            if(tAddCallback.onAddFinished(8, downloadVo)){
                return;
            }
        }

        // Only the parent folder of this path is used, to measure free space in the download
        // directory.
        File freeSizeFile = new File(mDownloadDir, downloadVo.getName());
        if(StorageUtils.hasNoMoreFreeSpace(freeSizeFile.getParent()) && tAddCallback != null){
            if(tAddCallback.onAddFinished(9, downloadVo)){
                return;
            }
        }

        if(!UrlUtils.isHttpUrl(downloadVo.getUrl()) && tAddCallback != null && tAddCallback.onAddFinished(10, downloadVo)){
            return;
        }

        // Duplicates are matched by URL against both the running and the pending list. A null URL
        // never matches.
        boolean isDownloading = false;
        Iterator<DownloadVo> iter = mDownloadingList.iterator();
        while (iter.hasNext()) {
            DownloadVo info = iter.next();

            if (info.getUrl() != null && downloadVo.getUrl() != null
                    && info.getUrl().equals(downloadVo.getUrl())) {
                isDownloading = true;
                break;
            }
        }

        boolean isPending = false;
        // 判断是否在等待列表中
        iter = mPendingDownloadList.iterator();
        while (iter.hasNext()) {
            DownloadVo info = iter.next();
            if (info.getUrl() != null && downloadVo.getUrl() != null
                    && info.getUrl().equals(downloadVo.getUrl())) {
                isPending = true;
                break;
            }
        }

        if ((isDownloading || isPending) && tAddCallback != null && tAddCallback.onAddFinished(6, downloadVo)) {
            Log.d(TAG, String.format("duplicate:%s,download:%d,path:%s",
                    downloadVo.getName(), downloadVo.getProgress(), downloadVo.getFilePath()));
            return;
        }

        if(listener != null){
            listener.onCheckAddFinished(true);
        }
    }

    /**
     * Called from every end state in DownloadCallBack, freeing a slot that takeFirstFromPending
     * can fill right after.
     */
    private void removeDownloading(DownloadVo t) {
        if (mDownloadingList.size() > 0) {
            Log.d(TAG, String.format("download_remove_downloading:%s,download:%d,path:%s",
                    t.getName(), t.getProgress(), t.getFilePath()));
                mDownloadingList.remove(t);
        }
    }

    /**
     * Starts at most one queued task per call, the oldest, and only when the running count is
     * below the maximum. It repeats the start steps used in add.
     */
    private void takeFirstFromPending() {
        if (mPendingDownloadList.size() > 0
                && mDownloadingList.size() < config.getMaxThreadNum()) {
            DownloadVo next = mPendingDownloadList.remove(0);

            Log.d(TAG, String.format("download_pending_start:%s,download:%d,path:%s",
                    next.getName(), next.getProgress(), next.getFilePath()));

            next.setFilePath(new StringBuffer().append(mDownloadDir).append(File.separator).append(next.getName()).toString());

            mDownloadingList.add(next);

            DownloadRequest request = new DownloadRequest.Builder().setName(next.getName())
                    .setUri(next.getUrl()).setFolder(mDownloadDir).build();
            mDownloadManager.download(request, next.getUrl(), new DownloadCallBack(next));

        }
    }

    @Override
    public void cancel(String tag, CancelCallback<DownloadVo> tCancelCallback) {
        // Cancels the library task with this tag and drops any queued task with that URL. The
        // callback receives 0 either way, even when nothing matched.
        mDownloadManager.cancel(tag);
        Log.d(TAG, String.format("cancel:%s", tag));
        removeTaskFromPending(tag);

        if(tCancelCallback != null){
            tCancelCallback.onCancelFinished(0);
        }
    }

    @Override
    public void cancelAll(CancelCallback<DownloadVo> tCancelCallback) {
        mDownloadManager.cancelAll();
        removeAllPendingTask();

        if(tCancelCallback != null){
            tCancelCallback.onCancelFinished(0);
        }
    }

    @Override
    public void pause(String tag, PauseCallback<DownloadVo> tPauseCallback) {
        // A task reports here, with status 4, only if it was still queued. A running task's pause
        // is reported by onDownloadPaused.
        mDownloadManager.pause(tag);
        DownloadVo t = removeTaskFromPending(tag);

        if(t != null){
            t.setStatus(4);
            if(tPauseCallback != null){
                tPauseCallback.onPaused(t);
            }
            notifyUpdateStatus(t);
        }
    }

    @Override
    public void pauseAll(PauseCallback<DownloadVo> tPauseCallback) {
        // Clears the queue without setting status, notifying observers or calling the pause
        // callback.
        mDownloadManager.pauseAll();
        removeAllPendingTask();
    }

    /**
     * Returns the removed queued task whose URL equals tag, or null. The lock keeps the found
     * index valid against other callers of this method and removeAllPendingTask.
     */
    private DownloadVo removeTaskFromPending(String tag) {
        synchronized (mPendingDownloadList) {
            int size = mPendingDownloadList.size();
            int index = -1;
            for (int i = 0; i < size; ++i) {
                DownloadVo tempInfo = mPendingDownloadList.get(i);
                if (tempInfo.getUrl().equals(tag)) {
                    index = i;
                    break;
                }
            }
            DownloadVo removeVo = null;
            if (index != -1) {
                removeVo = mPendingDownloadList.remove(index);
            }
            return removeVo;
        }
    }

    private void removeAllPendingTask() {
        synchronized (mPendingDownloadList) {
            mPendingDownloadList.clear();
        }
    }


    /**
     * One instance per started task. It reaches the manager through the singleton and sets status
     * 1 on connecting, 3 on progress, 6 on completion, 4 on pause, 0 on cancel and 5 on failure.
     */
    public static class DownloadCallBack implements CallBack {
        private final static int DELAY_TIME = 100;
        private DownloadVo mAppInfo;
        private long mLastTime;

        public DownloadCallBack(DownloadVo vo){
            this.mAppInfo = vo;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onConnecting() {
            mAppInfo.setStatus(1);
            DownloadTaskManager.getInstance().notifyUpdateStatus(mAppInfo);
        }

        @Override
        public void onConnected(long l, boolean b) {

        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            // The first call only records the time, so notifications come only after more than 100
            // ms. With calls at 0, 50 and 150 ms, only the 150 ms call notifies. Fields are
            // updated on every call, so each notification carries the latest values.
            if (mLastTime == 0) {
                mLastTime = System.currentTimeMillis();
            }

            mAppInfo.setStatus(3);
            mAppInfo.setProgress(progress);
            mAppInfo.setDownloadPerSize(Utils.getDownloadPerSize(finished, total));
            mAppInfo.setFinishedSize(finished);
            mAppInfo.setTotalSize(total);

            long current = System.currentTimeMillis();
            if (current - mLastTime > DELAY_TIME) {
                DownloadTaskManager.getInstance().notifyProgress(mAppInfo);
                mLastTime = current;
            }
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, String.format("download_complete:%s,download:%d,path:%s",
                    mAppInfo.getName(), mAppInfo.getProgress(), mAppInfo.getFilePath()));
            mAppInfo.setStatus(6);
            // Progress is forced to 100 because the last onProgress may have been throttled.
            mAppInfo.setProgress(100);
            DownloadTaskManager.getInstance().notifyUpdateStatus(mAppInfo);

            // Observers hear the end state first, then the slot is freed and the next pending task
            // starts.
            DownloadTaskManager.getInstance().removeDownloading(mAppInfo);
            DownloadTaskManager.getInstance().takeFirstFromPending();
        }

        @Override
        public void onDownloadPaused() {
            Log.d(TAG, String.format("download_pause:%s,download:%d,path:%s",
                    mAppInfo.getName(), mAppInfo.getProgress(), mAppInfo.getFilePath()));
            mAppInfo.setStatus(4);
            DownloadTaskManager.getInstance().notifyUpdateStatus(mAppInfo);
            DownloadTaskManager.getInstance().removeDownloading(mAppInfo);
            DownloadTaskManager.getInstance().takeFirstFromPending();
        }

        @Override
        public void onDownloadCanceled() {
            Log.d(TAG, String.format("download_cancel:%s,download:%d,path:%s",
                    mAppInfo.getName(), mAppInfo.getProgress(), mAppInfo.getFilePath()));
            mAppInfo.setStatus(0);
            mAppInfo.setProgress(0);
            mAppInfo.setDownloadPerSize("");

            DownloadTaskManager.getInstance().notifyUpdateStatus(mAppInfo);
            DownloadTaskManager.getInstance().removeDownloading(mAppInfo);
            DownloadTaskManager.getInstance().takeFirstFromPending();
        }

        @Override
        public void onFailed(DownloadException e) {
            Log.d(TAG, String.format("download_error:%s,download:%d,path:%s",
                    mAppInfo.getName(), mAppInfo.getProgress(), mAppInfo.getFilePath()));
            mAppInfo.setStatus(5);
            DownloadTaskManager.getInstance().notifyUpdateStatus(mAppInfo);

            DownloadTaskManager.getInstance().removeDownloading(mAppInfo);
            DownloadTaskManager.getInstance().takeFirstFromPending();
        }
    }

    /**
     * Deletes the library records for all given tasks by tag in one call. Null or empty input does
     * nothing.
     */
    private void updateDBDownloadInfo(List<DownloadInfo> list){
        if(list == null || list.size() == 0){
            return;
        }

        int size = list.size();

        List<String> tags = new ArrayList<String>();
        for(int i = 0; i < size; ++i){
            tags.add(list.get(i).getTag());
        }
        mDownloadManager.delete(tags);
    }

    private void updateDBDownloadInfo(DownloadInfo info){
        if(info == null){
            return;
        }

        mDownloadManager.delete(info.getTag());
    }

    /**
     * @Description 判断下载任务是否失效（本地文件不存在）
     * @param list 需要判定的列表
     * @return 失效列表
     */
    private List<DownloadInfo> checkDownloadFile(List<DownloadInfo> list){
        // Returns null for null or empty input, otherwise a possibly empty list. Missing-file
        // records are reset in place, so the caller's entries change too. Three records with one
        // absent file yield a one-item list.
        if(list == null || list.size() == 0){
            return null;
        }

        int size = list.size();
        File needCheckFile = null;
        List<DownloadInfo> invalidateList = new ArrayList<DownloadInfo>();

        for(int i = 0; i < size; ++i){
            DownloadInfo info = list.get(i);
            needCheckFile = new File(mDownloadDir, info.getName());
            if(!needCheckFile.exists()){
                info.setProgress(0);
                info.setStatus(0);
                invalidateList.add(info);
            }
        }

        return invalidateList;
    }

    /**
     * Returns the record itself, reset, when its file is missing, and null when the file exists. A
     * non-null result therefore marks a record to delete.
     */
    private DownloadInfo checkDownloadFile(DownloadInfo info){
        if(info == null){
            return null;
        }

        File file = new File(mDownloadDir, info.getName());
        if(!file.exists()){
            info.setProgress(0);
            info.setStatus(0);
            return info;
        }
        return null;
    }

    /**
     * Continuation from checkDownloadEnable into the start-or-queue step of add.
     */
    public static interface OnCheckAddTaskListener{
        void onCheckAddFinished(boolean canContinue);
    }
}
