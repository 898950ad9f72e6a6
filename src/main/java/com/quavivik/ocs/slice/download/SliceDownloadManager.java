/*
 * Runs downloads that are split into slices. Each group of slice rows is stored through
 * SliceDownloadDBHelper, its slices are handed to the shared DownloadManager engine, and the
 * engine's callbacks are folded back into one status and one byte count per group for a single
 * ISliceDownloadListener. Groups enter mTaskQueue through add or resume, and scheduleTask moves
 * them into mActivePool up to mMaxActiveTask. processResume then either finishes a group, resumes
 * slices the engine already holds, or submits new slices through postAddEvent in batches of at
 * most DEFAULT_SLICE_ACTIVE_TASK. Database and engine work runs as SequenceTaskScheduler jobs,
 * while listener events and query results are posted to the main looper through mHandler.
 */
package com.quavivik.ocs.slice.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.db.Condition;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.download.DownloadManager;
import com.quavivik.download.DownloadObserver;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;
import com.quavivik.ocs.slice.download.model.SliceGroupInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SliceDownloadManager {

    /**
     * Starting cap on how many groups mActivePool may hold at once; scheduleTask compares the pool
     * size against mMaxActiveTask, which setMaxRunningTask can raise.
     */
    private static final int DEFAULT_MAX_ACTIVE_TASK = 1;

    /**
     * Per-group batch size. It is the limit in processResume's slice query, the room postAddEvent
     * computes before it subtracts in-flight URLs, and, minus one, the engine's running-task cap
     * set in the constructor.
     */
    private static final int DEFAULT_SLICE_ACTIVE_TASK = 5;

    private static final String TAG = "SliceDownloadManager";

    /**
     * volatile so the double-checked locking in instance() never hands out a partly built object.
     */
    private static volatile SliceDownloadManager sInstance;

    /**
     * Read by scheduleTask as the most groups allowed in mActivePool; setMaxRunningTask also
     * passes the same number to the engine.
     */
    private int mMaxActiveTask = DEFAULT_MAX_ACTIVE_TASK;

    private SliceDownloadDBHelper mSliceDownloadDBHelper;

    /**
     * Only one listener is held; each notify path checks it for null before posting, so events are
     * dropped while none is registered.
     */
    private ISliceDownloadListener mSliceDownloadListener;

    /**
     * Bound to the main looper, so every listener and query callback posted through it runs on the
     * UI thread, whichever thread produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Groups waiting for or holding a slot. An entry stays here while it runs and leaves only
     * through removeTask, deleteTask, removeAllTasks or close. The copy-on-write list lets
     * scheduleTask and deleteTask iterate over a snapshot while other code changes it.
     */
    private List<SliceGroupInfo> mTaskQueue = new CopyOnWriteArrayList<SliceGroupInfo>();

    /**
     * Groups currently started, keyed by the group row id from SliceGroupInfo.getId(), not by
     * getGroupId(); removeTask frees a slot by that same row id.
     */
    private ConcurrentHashMap<Long, SliceGroupInfo> mActivePool = new ConcurrentHashMap<Long, SliceGroupInfo>();

    /**
     * URLs handed to the engine and not yet finished, keyed by the group id as a decimal string so
     * it matches DownloadInfo.getPlusInfo1(). postAddEvent sizes each new batch from its length,
     * and finished or failed slices are removed from it.
     */
    private Map<String, CopyOnWriteArrayList<String>> mDownloadQueue = new HashMap<String, CopyOnWriteArrayList<String>>();

    /**
     * addTask, removeTask and removeAllTasks hold this lock while they change mTaskQueue and
     * mActivePool.
     */
    private Object mTaskLock = new Object();

    /**
     * Off by default; read only when a slice reports 197, to decide whether the file is compared
     * with the slice's stored MD5.
     */
    private boolean isCheckMd5 = false;

    /**
     * Reset-and-retry count per engine download id for the errors handled at the top of
     * processUpdateDownloadStatus; entries are cleared only by close.
     */
    private Map<Long, Integer> errorTaskList = new HashMap<Long, Integer>();

    /**
     * Receives every engine event. Status changes go through processUpdateDownloadStatus, written
     * bytes go to the slice row and then to a group total, and progress batches are regrouped per
     * group before the listener sees them.
     */
    private DownloadObserver mDownloadTaskListener = new DownloadObserver() {

        @Override
        public void onUpdateDownloadStatus(final DownloadInfo downloadInfo) {
            // Status 196 reports are sent to the debug log before any other handling.
            if (downloadInfo.getStatus() == 196) {
                sendTestLog(downloadInfo);
            }
            // Removing the URL here, before the status job is queued, frees its slot in
            // mDownloadQueue. When the 197 branch later calls postAddEvent, the limit it computes
            // already counts this slice as done.
            if ((downloadInfo.getStatus() == 196 || downloadInfo.getStatus() == 197)
                    && mDownloadQueue.containsKey(downloadInfo.getPlusInfo1())) {
                mDownloadQueue.get(downloadInfo.getPlusInfo1()).remove(downloadInfo.getUrl());
            }
            // The rest of the work happens on the scheduler thread, in the order events arrive.
            processUpdateDownloadStatus(downloadInfo);
        }

        @Override
        public void onWriteFile(long taskId, long writeBytes, long totalBytes) {
            super.onWriteFile(taskId, writeBytes, totalBytes);
            Log.d(TAG, "onWriteFile  ---- taskId:" + taskId + "   writeBytes:" + writeBytes + "  totalBytes:" + totalBytes);
            // Slice rows that still hold task_id 0 are the ones postAddEvent treats as not yet
            // handed to the engine, so an update keyed on 0 would overwrite all of them.
            if (taskId == 0) {
                return;
            }
            // The slice row matched by task_id is marked 192 and given the engine's byte counts.
            // notifyWriter then rebuilds the group's total from all of its slice rows.
            ContentValues contentValues = new ContentValues();
            contentValues.put("download_status", 192);
            contentValues.put("downloaded_bytes", writeBytes);
            contentValues.put("total_bytes", totalBytes);
            QueryParameter queryParameter = new QueryParameter();
            queryParameter.setCondition(new Condition<Object>().add("task_id", OperatorFactory.equal(), taskId));
            mSliceDownloadDBHelper.update(contentValues, queryParameter);
            notifyWriter(taskId);
        }

        @Override
        public void onDownloadProgress(DownloadInfo[] downloadInfos) {
            if (ArrayUtils.isEmpty(downloadInfos)) {
                return;
            }
            Log.d(TAG, "onDownloadProgress size:" + downloadInfos.length + " group id:" + downloadInfos[0].getPlusInfo1() + "  downloadedBytes"
                    + downloadInfos[0].getDownloadedBytes());
            // Collects each group id once, keeping first-seen order. For example, infos for groups
            // "7", "7" and "9" give [7, 9], so notifyProgress reads each group row once.
            List<Long> mGroupIdList = new ArrayList<Long>();
            for (DownloadInfo downloadInfo : downloadInfos) {
                long groupId = NumberUtils.toLong(downloadInfo.getPlusInfo1());
                if (!mGroupIdList.contains(groupId)) {
                    mGroupIdList.add(groupId);
                }
            }
            notifyProgress(mGroupIdList);
        }
    };

    private Context mContext;

    /**
     * Runs once, through instance(). It limits the engine to DEFAULT_SLICE_ACTIVE_TASK - 1 (4)
     * running downloads, calls setDeleteDuplicateile(true), and registers the observer, so engine
     * events reach this class from the start.
     */
    private SliceDownloadManager() {
        mContext = RunTimeManager.instance().getApplicationContext();
        DownloadManager.instance().setMaxRunningTask(DEFAULT_SLICE_ACTIVE_TASK - 1);
        DownloadManager.instance().setDeleteDuplicateile(true);
        DownloadManager.instance().registerDownloadObserver(mDownloadTaskListener);
        mSliceDownloadDBHelper = new SliceDownloadDBHelper(mContext);
    }

    /**
     * 获取SliceDownloadManager实例
     * 
     * @return SliceDownloadManager
     */
    public static SliceDownloadManager instance() {
        // Double-checked locking: the unlocked check skips the monitor once the instance exists,
        // and the second check inside the lock stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (SliceDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new SliceDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置组件最大连接数量
     * 
     * @param maxRunningTask
     */
    public void setMaxRunningTask(int maxRunningTask) {
        // Zero or negative values are ignored. A positive value becomes both the group cap and the
        // engine's running-task cap, replacing the 4 set in the constructor.
        if (maxRunningTask > 0) {
            mMaxActiveTask = maxRunningTask;
            DownloadManager.instance().setMaxRunningTask(mMaxActiveTask);
        }
    }

    /**
     * 设置下载完成后执行MD5对比
     * 
     * @param isCheckMd5
     */
    public void setCheckMd5(boolean isCheckMd5) {
        this.isCheckMd5 = isCheckMd5;
    }

    /**
     * 重置下载
     * 
     * @param downloadInfo
     */
    private void resetSiceDownload(DownloadInfo downloadInfo) {
        // Clears the slice's stored status through the helper and deletes the engine entry for
        // this download id, with no callback.
        mSliceDownloadDBHelper.clearSliceDownloadStatus(downloadInfo);
        DownloadManager.instance().delete(downloadInfo.getId(), null);
    }

    /**
     * 处理下载状态更新
     * 
     * @param downloadInfo
     */
    private void processUpdateDownloadStatus(final DownloadInfo downloadInfo) {
        // Queued on SequenceTaskScheduler, so status reports are applied one at a time and in the
        // order they were posted.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                // 错误码1或HTTP 416时重置分片并重试, 每个任务最多重试3次
                if (downloadInfo.getStatus() == 196
                        && (downloadInfo.getErrorCode() == 1 || downloadInfo.getHttpStatus() == 416)) {
                    // Retry count trace: the first such failure stores 1, and the second and third
                    // raise it to 2 and 3, each time resetting the slice. A fourth failure finds
                    // 3, skips the reset and is handled below as 196. After a reset the info is
                    // relabelled 197, so the code below takes the 197 branch instead of failing
                    // the group.
                    Long downloadID = downloadInfo.getId();
                    boolean isKey = errorTaskList.containsKey(downloadID);
                    if (!isKey || errorTaskList.get(downloadID) < 3) {
                        errorTaskList.put(downloadID, isKey ? errorTaskList.get(downloadID) + 1 : 1);
                        Log.d(TAG,
                                "slice error retry :" + downloadInfo.getStatus() + " downloadURL:" + downloadInfo.getUrl() + " --download ErrorCode:"
                                        + downloadInfo.getErrorCode() + "--download http code:" + downloadInfo.getHttpStatus());
                        resetSiceDownload(downloadInfo);
                        downloadInfo.setStatus(197);
                    }
                }
                // The engine stores the group id as a string in plus info 1; this turns it back
                // into a number for the group queries.
                long groupId = NumberUtils.toLong(downloadInfo.getPlusInfo1());
                int downloadStatus = downloadInfo.getStatus();
                int errorCode = downloadInfo.getErrorCode();
                int httpCode = downloadInfo.getHttpStatus();
                String downloadURL = downloadInfo.getUrl();
                // The slice row is matched on both task id and URL before its status, bytes and
                // path are copied from the engine.
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("task_id", OperatorFactory.equal(),
                        downloadInfo.getId()).and().add("task_url", OperatorFactory.equal(), downloadInfo.getUrl()));
                ContentValues contentValues = new ContentValues();
                contentValues.put("download_status", downloadStatus);
                contentValues.put("downloaded_bytes", downloadInfo.getDownloadedBytes());
                contentValues.put("file_path", downloadInfo.getPath());
                mSliceDownloadDBHelper.update(contentValues, queryParameter);
                queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                // A report for a group that has no row any more, for example after delete, stops
                // here.
                SliceGroupInfo groupInfo = mSliceDownloadDBHelper.queryGroup(queryParameter);
                if (groupInfo == null) {
                    return;
                }
                Log.d("callback---->", "gs:" + groupInfo.getStatus() + "   downloadStatus:" + downloadStatus);
                // A group at 193, the status pause writes, ignores later slice reports. Slices
                // that finish after a pause therefore do not move it back to another state.
                if (groupInfo == null || groupInfo.getStatus() == 193) {
                    return;
                }
                int groupStatus = groupInfo.getStatus();
                // The latest slice's error, HTTP code and URL are attached to the group before any
                // branch posts it, so the listener sees which slice caused the change.
                groupInfo.setErrorCode(errorCode);
                groupInfo.setHttpStatus(httpCode);
                groupInfo.setDownloadUrl(downloadURL);
                // Once a group is at 196, reports of 190 to 193 from its other slices are ignored.
                // The group keeps its 196 status until it is resumed.
                if (groupStatus == 196
                        && (downloadStatus == 190 || downloadStatus == 191 || downloadStatus == 192
                                || downloadStatus == 193)) {
                    return;
                }
                // Each branch writes and announces the group only when its status actually
                // changes, so repeated slice reports do not flood the listener.
                if (downloadStatus == 190) {
                    if (groupStatus == 190) {
                        return;
                    }
                    groupInfo.setStatus(downloadStatus);
                    groupInfo.setErrorCode(0);
                    mSliceDownloadDBHelper.update(groupInfo);
                    notifyDownloadUpdateStatus(groupInfo);
                } else if (downloadStatus == 191) {
                    // A slice reporting 191 cannot pull a group that is already at 192 back to
                    // 191.
                    if (groupStatus == 191 || groupStatus == 192) {
                        return;
                    }
                    groupInfo.setStatus(downloadStatus);
                    groupInfo.setErrorCode(0);
                    mSliceDownloadDBHelper.update(groupInfo);
                    notifyDownloadUpdateStatus(groupInfo);
                } else if (downloadStatus == 192) {
                    if (groupStatus == 192) {
                        return;
                    }
                    groupInfo.setStatus(downloadStatus);
                    mSliceDownloadDBHelper.update(groupInfo);
                    notifyDownloadUpdateStatus(groupInfo);
                } else if (downloadStatus == 193) {
                    if (groupStatus != 193) {
                        groupInfo.setStatus(downloadStatus);
                        mSliceDownloadDBHelper.update(groupInfo);
                        notifyDownloadUpdateStatus(groupInfo);
                    }
                } else if (downloadStatus == 196) {
                    if (groupStatus != 196) {
                        groupInfo.setStatus(downloadStatus);
                        mSliceDownloadDBHelper.update(groupInfo);
                        notifyDownloadUpdateStatus(groupInfo);
                        if (errorCode == 14) {
                            groupInfo.setErrorCode(14);
                            resetSiceDownload(downloadInfo);
                        }
                        pause(groupId);
                    }
                } else if (downloadStatus == 197) {
                    // The file is compared with the MD5 in the first slice row having this task
                    // id. On a mismatch the group gets 196 with error 14, the slice is reset and
                    // the group paused. No further slice is scheduled for it.
                    if (isCheckMd5) {
                        String queryString = "task_id=" + downloadInfo.getId();
                        SliceDownloadInfo[] sliceDownloadInfos = mSliceDownloadDBHelper.querySlice(queryString);
                        if (sliceDownloadInfos != null && sliceDownloadInfos.length > 0) {
                            String md5 = sliceDownloadInfos[0].getMd5();
                            if (!checkMD5(sliceDownloadInfos[0].getMd5(), downloadInfo.getPath())) {
                                groupInfo.setErrorCode(14);
                                downloadInfo.setErrorCode(14);
                                downloadInfo.setMD5(md5);
                                groupInfo.setStatus(196);
                                mSliceDownloadDBHelper.update(groupInfo);
                                notifyDownloadUpdateStatus(groupInfo);
                                resetSiceDownload(downloadInfo);
                                pause(groupId);
                                sendTestLog(downloadInfo);
                                return;
                            }
                        }
                    }
                    sendTestLog(downloadInfo);
                    // Only groups at 192 or 190 move on; for any other group status a finished
                    // slice changes nothing more.
                    if (groupStatus == 192 || groupStatus == 190) {
                        // limit 1 turns the query into an existence check for any slice in the
                        // group not yet at 197.
                        String queryString = "group_id=" + groupId + " and download_status <> 197 limit 1 ";
                        if (!ArrayUtils.isEmpty(mSliceDownloadDBHelper.querySlice(queryString))) {
                            // If the group still holds a slot, postAddEvent fills the room this
                            // slice freed. Otherwise scheduleTask is asked to start whatever group
                            // is next in line.
                            if (isActive(groupInfo)) {
                                postAddEvent(groupId);
                            } else {
                                scheduleTask();
                            }
                        } else {
                            // No unfinished slice is left, so the group is marked 197 and its
                            // downloaded size set to its total. It is dropped from the queue and
                            // pool, and its slice rows are deleted with isDeleteDBInfoOnly true,
                            // so the downloaded files stay on disk.
                            groupInfo.setStatus(197);
                            groupInfo.setDownloadedSize(groupInfo.getTotalSize());
                            mSliceDownloadDBHelper.update(groupInfo);
                            notifyDownloadUpdateStatus(groupInfo);
                            removeTask(groupInfo.getId());
                            deleteSlice(groupId, true, null);
                        }
                    }
                } else {
                    // Any other status, such as 188, is copied to the group without further
                    // checks.
                    groupInfo.setStatus(downloadStatus);
                    mSliceDownloadDBHelper.update(groupInfo);
                    notifyDownloadUpdateStatus(groupInfo);
                }
            }
        });
    }

    /**
     * Returns true only when the group stored under the first key of mActivePool's key set has the
     * same row id as groupInfo; an empty pool gives false.
     */
    private boolean isActive(SliceGroupInfo groupInfo) {
        if (!mActivePool.isEmpty()) {
            Set<Long> activePorjectIDs = mActivePool.keySet();
            Long[] ids = new Long[activePorjectIDs.size()];
            activePorjectIDs.toArray(ids);
            SliceGroupInfo activeProjectData = mActivePool.get(ids[0]);
            if (activeProjectData != null && activeProjectData.getId() == groupInfo.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes a group's byte total after a write, on the scheduler thread. The helper sums
     * downloaded_bytes over the group's slice rows. Example: slices holding 300 and 200 bytes
     * store 500 in group_downloaded. When the limit 2 query finds exactly one slice, that slice's
     * file size also becomes the group's total_size.
     */
    private void notifyWriter(final long taskId) {
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("task_id", OperatorFactory.equal(), taskId));
                SliceDownloadInfo[] sliceDownloadInfos = mSliceDownloadDBHelper.query(queryParameter);
                if (ArrayUtils.isEmpty(sliceDownloadInfos)) {
                    return;
                }
                long groupId = sliceDownloadInfos[0].getGroupId();
                String queryString = "group_id=" + groupId + " and downloaded_bytes > 0 ";
                long downloadedBytes = mSliceDownloadDBHelper.querySliceDownloadedBytes(queryString);
                boolean isQueryFirst = false;
                queryString = "group_id=" + groupId + " limit 2 ";
                SliceDownloadInfo[] sliceInfos = mSliceDownloadDBHelper.querySlice(queryString);
                if (!ArrayUtils.isEmpty(sliceInfos) && sliceInfos.length == 1) {
                    isQueryFirst = true;
                }
                queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                SliceGroupInfo[] groupInfos = mSliceDownloadDBHelper.queryGroups(queryParameter);
                if (!ArrayUtils.isEmpty(groupInfos)) {
                    SliceGroupInfo groupInfo = groupInfos[0];
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("group_downloaded", downloadedBytes);
                    if (isQueryFirst) {
                        contentValues.put("total_size", sliceInfos[0].getFileSize());
                    }
                    mSliceDownloadDBHelper.updateGroup(contentValues, queryParameter);
                    long totalBytes = groupInfo.getTotalSize();
                    sendOnWriteFile(groupId, downloadedBytes, totalBytes);
                }
            }
        });
    }

    /**
     * The null check runs on the caller's thread; the listener call itself runs later on the main
     * looper.
     */
    private void sendOnWriteFile(final long groupId, final long writeBytes, final long totalBytes) {
        if (mSliceDownloadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSliceDownloadListener.onWriteFile(groupId, writeBytes, totalBytes);
                }
            });
        }
    }

    /**
     * Each group id is turned into a DownloadInfo built from the group's current database row. Ids
     * without a row are skipped, and nothing is posted when none remain.
     */
    private void notifyProgress(final List<Long> groupIds) {
        Log.d(TAG, "notifyProgress ......");
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
                for (int i = 0; i < groupIds.size(); i++) {
                    long groupId = groupIds.get(i);
                    QueryParameter queryParameter = new QueryParameter()
                            .setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                    SliceGroupInfo[] groupInfo = mSliceDownloadDBHelper.queryGroups(queryParameter);
                    if (ArrayUtils.isEmpty(groupInfo)) {
                        continue;
                    }
                    DownloadInfo downloadInfo = SliceDownloadUtil.convert2DownloadInfo(groupInfo[0]);
                    downloadInfoList.add(downloadInfo);
                }

                final DownloadInfo[] downloadInfos = new DownloadInfo[downloadInfoList.size()];
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    downloadInfos[i] = downloadInfoList.get(i);
                }

                if (mSliceDownloadListener != null && !ArrayUtils.isEmpty(downloadInfos)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSliceDownloadListener.onDownloadProgress(downloadInfos);
                        }
                    });

                }
            }
        });

    }

    /**
     * Re-reads the group row by id on the scheduler thread, so the listener gets the stored state
     * and not a caller's copy.
     */
    private void notifyDownloadUpdateStatus(final long groupId) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                QueryParameter queryParameter = new QueryParameter().setCondition(new Condition<Object>().add("group_id",
                        OperatorFactory.equal(), NumberUtils.toString(groupId)));
                SliceGroupInfo[] groupInfo = mSliceDownloadDBHelper.queryGroups(queryParameter);
                if (!ArrayUtils.isEmpty(groupInfo)) {
                    SliceGroupInfo ginfo = groupInfo[0];
                    notifyDownloadUpdateStatus(ginfo);
                }
            }
        });
    }

    /**
     * The conversion happens on the calling thread; only the listener call is posted to the main
     * looper.
     */
    private void notifyDownloadUpdateStatus(final SliceGroupInfo groupInfo) {
        Log.d(TAG, "notifyDownloadUpdateStatus status:" + groupInfo.getStatus());
        final DownloadInfo downloadInfo = SliceDownloadUtil.convert2DownloadInfo(groupInfo);
        if (mSliceDownloadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSliceDownloadListener.onUpdateDownloadStatus(downloadInfo);
                }
            });

        }
    }

    /**
     * 查询所有的分片任务
     * 
     * @param callback
     */
    public void queryAll(final AbsDownloadManager.QueryCallback<DownloadInfo> callback) {
        // When no group exists the callback is never called. Otherwise it always gets error code 0
        // and one DownloadInfo per group.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                SliceGroupInfo[] groupInfoArray = mSliceDownloadDBHelper.queryGroupsAll();
                if (ArrayUtils.isEmpty(groupInfoArray)) {
                    return;
                }
                int size = groupInfoArray.length;
                final DownloadInfo[] downloadInfos = new DownloadInfo[size];
                for (int i = 0; i < size; i++) {
                    downloadInfos[i] = SliceDownloadUtil.convert2DownloadInfo(groupInfoArray[i]);
                }
                if (callback != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onQueryFinished(0, downloadInfos);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据GroupID查询分片任务
     * 
     * @param groupId
     * @param callback
     */
    public void query(final long groupId, final AbsDownloadManager.QueryCallback<DownloadInfo> callback) {
        // As with queryAll, an unknown group id means the callback is never called.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                SliceGroupInfo[] groupInfoArray = mSliceDownloadDBHelper.queryGroups(queryParameter);
                if (ArrayUtils.isEmpty(groupInfoArray)) {
                    return;
                }
                final DownloadInfo downloadInfo = SliceDownloadUtil.convert2DownloadInfo(groupInfoArray[0]);
                if (callback != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onQueryFinished(0, new DownloadInfo[] { downloadInfo });
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据QueryParam查询分片任务信息
     * 
     * @param queryParameter
     * @param callback
     */
    public void query(final QueryParameter queryParameter, final AbsDownloadManager.QueryCallback<DownloadInfo> callback) {
        // Unlike the group id query, the callback is always called. When nothing matches it
        // receives a one-element array holding null.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                SliceGroupInfo[] groupInfoArray = mSliceDownloadDBHelper.queryGroups(queryParameter);
                DownloadInfo tempInfo = null;
                if (!ArrayUtils.isEmpty(groupInfoArray)) {
                    tempInfo = SliceDownloadUtil.convert2DownloadInfo(groupInfoArray[0]);
                }
                final DownloadInfo downloadInfo = tempInfo;
                if (callback != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onQueryFinished(0, new DownloadInfo[] { downloadInfo });
                        }
                    });
                }
            }
        });
    }

    /**
     * 预处理分片数据(将进行中的任务改为暂停状态)
     */
    public void tryPreProcessData() {
        // Groups and then slices found at 188, 190, 191 or 192 are set to 193.
        // tryErrorDownloadData then runs in the same job, after both updates.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_status", OperatorFactory.equal(), 192)
                        .or().add("group_status", OperatorFactory.equal(), 191).or()
                        .add("group_status", OperatorFactory.equal(), 188).or()
                        .add("group_status", OperatorFactory.equal(), 190));
                ContentValues contentValues = new ContentValues();
                contentValues.put("group_status", 193);
                mSliceDownloadDBHelper.updateGroup(contentValues, queryParameter);

                queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("download_status", OperatorFactory.equal(), 192)
                        .or().add("download_status", OperatorFactory.equal(), 191).or()
                        .add("download_status", OperatorFactory.equal(), 188).or()
                        .add("download_status", OperatorFactory.equal(), 190));
                contentValues.clear();
                contentValues.put("download_status", 193);
                mSliceDownloadDBHelper.update(contentValues, queryParameter);
                tryErrorDownloadData();
            }
        });

    }

    /**
     * Finds slice rows that postAddEvent stamped with add_engine_time but that still hold task_id
     * 0. It sets their add time and status back to 0, which makes postAddEvent's query select them
     * again, and deletes any engine entries with their URLs. Failures are only printed.
     */
    private void tryErrorDownloadData() {
        try {
            SliceDownloadInfo[] downloadInfos = mSliceDownloadDBHelper.querySlice("task_id = 0  and add_engine_time > 0  and download_status <> 197 ");
            if (downloadInfos == null || downloadInfos.length == 0) {
                return;
            }

            int size = downloadInfos.length;
            String[] urls = new String[size];
            for (int i = 0; i < size; i++) {
                downloadInfos[i].setAddEngineTime(0);
                downloadInfos[i].setDownloadStatus(0);
                urls[i] = downloadInfos[i].getDownloadUrl();
            }
            mSliceDownloadDBHelper.update(downloadInfos);

            QueryParameter queryParameter = new QueryParameter();
            queryParameter.setCondition(new Condition<Object>().add("task_url", OperatorFactory.in(size), urls));
            DownloadManager.instance().delete(false, queryParameter, new AbsDownloadManager.DeleteCallback<DownloadInfo>() {
                @Override
                public boolean onDeleteFinished(int errorCode, DownloadInfo[] sourceItems) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步数据库中文件状态
     */
    public void syncFileData() {
        // Runs on the calling thread, not the scheduler. An existing file's length becomes the
        // downloaded size, and a length equal to a non-zero file size marks the slice 197 (for
        // example 1024 of 1024 bytes). A missing file gives size 0 and status 193. Rows with no
        // path are written back unchanged.
        SliceDownloadInfo[] downloadInfos = mSliceDownloadDBHelper.queryAll();
        if (ArrayUtils.isEmpty(downloadInfos)) {
            return;
        }
        for (SliceDownloadInfo sliceDownloadInfo : downloadInfos) {
            if (TextUtils.isEmpty(sliceDownloadInfo.getFilePath())) {
                continue;
            }
            File file = new File(sliceDownloadInfo.getFilePath());
            if (file.exists()) {
                sliceDownloadInfo.setDownloadedSize(file.length());
                if (sliceDownloadInfo.getDownloadedSize() == sliceDownloadInfo.getFileSize() && sliceDownloadInfo.getFileSize() > 0) {
                    sliceDownloadInfo.setDownloadStatus(197);
                }
            } else {
                sliceDownloadInfo.setDownloadedSize(0);
                sliceDownloadInfo.setDownloadStatus(193);
            }

        }
        mSliceDownloadDBHelper.update(downloadInfos);
    }

    /**
     * 暂停所有进行中的任务
     */
    public void pauseAll() {
        // The queue and pool are emptied first, so the scheduleTask that each per-group removeTask
        // triggers finds nothing left to start.
        removeAllTasks();
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.setCondition(new Condition<Object>().add("group_status", OperatorFactory.equal(), 188).or()
                .add("group_status", OperatorFactory.equal(), 190).or()
                .add("group_status", OperatorFactory.equal(), 191).or()
                .add("group_status", OperatorFactory.equal(), 192));
        pause(queryParameter);
    }

    /**
     * 根据GroupID暂停下载任务
     * 
     * @param groupId
     */
    public void pause(final long groupId) {
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
        pause(queryParameter);
    }

    /**
     * 根据Query查询下载任务并暂停
     * 
     * @param queryParameter
     */
    public void pause(final QueryParameter queryParameter) {
        // The matching groups are read and paused on the scheduler thread; the foreground step has
        // no work.
        SequenceTaskScheduler.execute(new Task<QueryParameter, SliceGroupInfo[]>(queryParameter) {
            @Override
            protected SliceGroupInfo[] onDoInBackground(QueryParameter queryParam) {
                SliceGroupInfo[] sliceGroupInfos = mSliceDownloadDBHelper.queryGroups(queryParam);
                if (ArrayUtils.isEmpty(sliceGroupInfos)) {
                    return null;
                }
                for (SliceGroupInfo sliceGroupInfo : sliceGroupInfos) {
                    pause(sliceGroupInfo);
                }
                return sliceGroupInfos;
            }

            @Override
            protected void onPostExecuteForeground(SliceGroupInfo[] sourceItems) {

            }
        });
    }

    /**
     * Only groups that isPauseDownloadEnable accepts are set to 193 and announced. Their engine
     * downloads tagged with this group id and at 192, 191 or 190 are paused, and their in-flight
     * URL list is dropped. removeTask runs in every case, freeing the group's slot.
     */
    private void pause(SliceGroupInfo groupInfo) {
        if (SliceDownloadUtil.isPauseDownloadEnable(groupInfo.getStatus())) {
            groupInfo.setStatus(193);
            mSliceDownloadDBHelper.update(groupInfo);
            notifyDownloadUpdateStatus(groupInfo);
            QueryParameter queryParameter = new QueryParameter();
            ArrayList<String> taskStatus = new ArrayList<String>();
            taskStatus.add(String.valueOf(192));
            taskStatus.add(String.valueOf(191));
            taskStatus.add(String.valueOf(190));
            queryParameter.setCondition(new Condition<Object>().add("plus_info_1", OperatorFactory.equal(), groupInfo.getGroupId()).and()
                    .add("task_status", OperatorFactory.in(taskStatus.size()), taskStatus));
            DownloadManager.instance().pause(queryParameter);
            mDownloadQueue.remove(String.valueOf(groupInfo.getGroupId()));
        }
        removeTask(groupInfo.getId());
    }

    /**
     * 恢复所有的下载任务
     */
    public void resumeAll() {
        // Runs on the calling thread. With a single SliceGroupInfo argument, Java picks the
        // private resume(SliceGroupInfo) over the varargs overload, so each group is resumed
        // without going through the scheduler.
        for (SliceGroupInfo groupInfo : mSliceDownloadDBHelper.queryGroupsAll()) {
            if (SliceDownloadUtil.isResumeDownloadEnable(groupInfo)) {
                resume(groupInfo);
            }
        }
    }

    /**
     * 根据groupId恢复下载任务
     * 
     * @param groupId
     */
    public void resume(final long groupId) {
        // The group id is compared as a string here, while most other group_id conditions pass the
        // number.
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), String.valueOf(groupId)));
        resume(queryParameter);
    }

    /**
     * 根据Query查询下载任务并启动
     * 
     * @param queryParameter
     */
    public void resume(final QueryParameter queryParameter) {
        // The groups are read on the scheduler thread and handed to the main looper. The varargs
        // resume then queues the actual work on the scheduler again.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                final SliceGroupInfo[] sliceGroupInfos = mSliceDownloadDBHelper.queryGroups(queryParameter);
                if (!ArrayUtils.isEmpty(sliceGroupInfos)) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            resume(sliceGroupInfos);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据SliceGroupInfo列表启动下载任务
     * 
     * @param sliceGroupInfos
     */
    public void resume(final SliceGroupInfo... sliceGroupInfos) {
        // An empty or null argument list returns at once and schedules nothing.
        if (ArrayUtils.isEmpty(sliceGroupInfos)) {
            return;
        }
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (SliceGroupInfo groupInfo : sliceGroupInfos) {
                    resume(groupInfo);
                }
            }
        });
    }

    /**
     * isResumeDownloadEnable decides whether a group may restart; groups it rejects are left
     * untouched.
     */
    private void resume(SliceGroupInfo groupInfo) {
        Log.d(TAG, "resume ......");
        if (SliceDownloadUtil.isResumeDownloadEnable(groupInfo)) {
            resumeEvent(groupInfo);
        }
    }

    /**
     * The group is stored as 190 and announced from a fresh read of its row. addTask then queues
     * it and may start it at once if a slot is free.
     */
    private void resumeEvent(SliceGroupInfo groupInfo) {
        if (groupInfo != null) {
            groupInfo.setStatus(190);
            mSliceDownloadDBHelper.update(groupInfo);
            notifyDownloadUpdateStatus(groupInfo.getGroupId());
            addTask(groupInfo);
        }
    }

    private void resumeEvent(SliceDownloadInfo sliceDownloadInfo) {
        DownloadManager.instance().resume(sliceDownloadInfo.getDownloadId());
    }

    /**
     * Resumes engine downloads by their _id, passed as strings, in one query.
     */
    private void resumeEvent(ArrayList<String> downloadIds) {
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.setCondition(new Condition<Object>().add("_id", OperatorFactory.in(downloadIds.size()), downloadIds));
        DownloadManager.instance().resume(queryParameter);
    }

    /**
     * 根据GroupId删除下载任务
     * 
     * @param groupId
     * @param callback
     */
    public void delete(final long groupId, final AbsDownloadManager.DeleteCallback callback) {
        // The group leaves the queue and pool, and its row is deleted, in the background. Only
        // when deleteGroup returns zero or more are its slice rows, engine entries and files
        // removed; a negative result reports error 1.
        SequenceTaskScheduler.execute(new Task<Object, Integer>(null) {

            @Override
            protected Integer onDoInBackground(Object tParam) {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                deleteTask(groupId);
                return mSliceDownloadDBHelper.deleteGroup(queryParameter);
            }

            @Override
            protected void onPostExecuteForeground(Integer sourceItems) {
                if (sourceItems >= 0) {
                    QueryParameter queryParameter = new QueryParameter();
                    queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
                    deleteSlice(queryParameter, callback);
                } else {
                    callback.onDeleteFinished(1, null);
                }

            }
        });
    }

    /**
     * 根据GroupId列表删除下载任务
     * 
     * @param callback
     * @param groupIds
     */
    public void delete(AbsDownloadManager.DeleteCallback callback, long... groupIds) {
        // The ids are turned into strings once, before the job, because both the background and
        // the foreground steps build the same in condition from them.
        final long[] groupIdArray = groupIds;
        final AbsDownloadManager.DeleteCallback deleteCallback = callback;
        if (groupIdArray == null || groupIdArray.length == 0) {
            return;
        }
        final int size = groupIdArray.length;
        final String[] groupIdStr = new String[size];
        for (int i = 0; i < size; i++) {
            groupIdStr[i] = NumberUtils.toString(groupIdArray[i]);
        }
        SequenceTaskScheduler.execute(new Task<Object, Integer>(null) {

            @Override
            protected Integer onDoInBackground(Object tParam) {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.in(size), groupIdStr));
                deleteTask(groupIdArray);
                return mSliceDownloadDBHelper.deleteGroup(queryParameter);
            }

            @Override
            protected void onPostExecuteForeground(Integer sourceItems) {
                if (sourceItems >= 0) {
                    QueryParameter queryParameter = new QueryParameter();
                    queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.in(size), groupIdStr));
                    deleteSlice(queryParameter, deleteCallback);
                } else {
                    deleteCallback.onDeleteFinished(1, null);
                }

            }
        });

    }

    /**
     * Each group row is looked up first, because the queue and pool are keyed by row id while
     * callers pass group ids. A group without a row is left where it is. Unlike removeTask, no
     * scheduleTask follows.
     */
    private void deleteTask(long... groupIds) {
        for (int i = 0; i < groupIds.length; i++) {
            QueryParameter qp = new QueryParameter();
            qp.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupIds[i]));
            SliceGroupInfo groupInfo = mSliceDownloadDBHelper.queryGroup(qp);
            if (groupInfo != null) {
                for (SliceGroupInfo temp : mTaskQueue) {
                    if (temp.getId() == groupInfo.getId()) {
                        mTaskQueue.remove(temp);
                    }
                }
                mActivePool.remove(Long.valueOf(groupInfo.getId()));
            }
        }
    }

    /**
     * Deletes the matched slices together with their files.
     */
    private void deleteSlice(QueryParameter queryParameter, AbsDownloadManager.DeleteCallback callback) {
        deleteSlice(false, queryParameter, callback);
    }

    /**
     * Builds a group_id condition and deletes the slice rows and engine entries;
     * isDeleteDBInfoOnly decides whether files are kept.
     */
    private void deleteSlice(long groupId, boolean isDeleteDBInfoOnly, AbsDownloadManager.DeleteCallback callback) {
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.setCondition(new Condition<Object>().add("group_id", OperatorFactory.equal(), groupId));
        deleteSlice(isDeleteDBInfoOnly, queryParameter, callback);
    }

    /**
     * The slice rows are read before they are deleted, because their engine ids and file paths are
     * needed afterwards. Files are removed unless isDeleteDBInfoOnly is set, and the engine delete
     * gets the same flag. The callback always receives 0, even when nothing matched.
     */
    private void deleteSlice(final boolean isDeleteDBInfoOnly, final QueryParameter queryParameter, final AbsDownloadManager.DeleteCallback callback) {
        SequenceTaskScheduler.execute(new Task<Object, Object[]>(null) {

            @Override
            protected SliceDownloadInfo[] onDoInBackground(Object object) {
                SliceDownloadInfo[] infos = mSliceDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(infos)) {
                    int size = infos.length;
                    final long[] dIds = new long[size];
                    final String[] deleteFiles = new String[size];
                    for (int i = 0; i < size; i++) {
                        dIds[i] = infos[i].getDownloadId();
                        deleteFiles[i] = infos[i].getFilePath();
                    }
                    mSliceDownloadDBHelper.delete(queryParameter);
                    if (!ArrayUtils.isEmpty(deleteFiles) && !isDeleteDBInfoOnly) {
                        for (int i = 0; i < deleteFiles.length; i++) {
                            FileUtils.delete(deleteFiles[i]);
                        }
                    }

                    DownloadManager.instance().delete(isDeleteDBInfoOnly, new AbsDownloadManager.DeleteCallback<DownloadInfo>() {
                        @Override
                        public boolean onDeleteFinished(int errorCode, DownloadInfo[] sourceItems) {
                            return true;
                        }
                    }, dIds);
                }
                return infos;
            }

            @Override
            protected void onPostExecuteForeground(Object[] sourceItems) {
                if (callback != null) {
                    callback.onDeleteFinished(0, null);
                }
            }
        });

    }

    /**
     * Deletes each given path on the scheduler thread.
     */
    private void deleteFiles(final String... filePaths) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (String filePath : filePaths) {
                    FileUtils.delete(filePath);
                }
            }
        });

    }

    /**
     * 根据SliceDownloadInfo列表添加下载任务
     * 
     * @param callback
     * @param sliceDownloadInfos
     */
    public void add(final AbsDownloadManager.AddCallback<SliceDownloadInfo> callback, final SliceDownloadInfo... sliceDownloadInfos) {
        // An empty or null argument returns at once, without calling the callback.
        if (sliceDownloadInfos == null || sliceDownloadInfos.length == 0) {
            return;
        }
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Network and duplicate-group checks run first; a failure reports its own code
                // through the callback and stores nothing.
                if (!checkAddDownloadEnable(callback, sliceDownloadInfos)) {
                    return;
                }
                // The group row takes its id and tag from the first stored slice and its total
                // size from all the slices passed in, and starts at 190. It is queued before the
                // callback and the status notice, so it may already be running when they arrive.
                SliceDownloadInfo[] resultInfos = mSliceDownloadDBHelper.add(sliceDownloadInfos);
                if (!ArrayUtils.isEmpty(resultInfos)) {
                    SliceGroupInfo groupInfo = new SliceGroupInfo();
                    groupInfo.setGroupId(resultInfos[0].getGroupId());
                    groupInfo.setTotalSize(SliceDownloadUtil.getTotalBytes(sliceDownloadInfos));
                    groupInfo.setStatus(190);
                    groupInfo.setTag(resultInfos[0].getExtra());
                    SliceGroupInfo sGroupInfo = mSliceDownloadDBHelper.add(groupInfo);
                    addTask(sGroupInfo);
                    onAddFinished(callback, 0, sliceDownloadInfos);
                    notifyDownloadUpdateStatus(sGroupInfo);
                } else {
                    onAddFinished(callback, 1, sliceDownloadInfos);
                }

            }
        });

    }

    /**
     * A null callback is allowed; otherwise the result is posted to the main looper.
     */
    private void onAddFinished(final AbsDownloadManager.AddCallback<SliceDownloadInfo> callback, final int errorCode, final SliceDownloadInfo... items) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddFinished(errorCode, items);
            }
        });
    }

    /**
     * 添加下载任务
     * 
     * @param sliceDownloadInfo
     * @param callback
     */
    public void add(SliceDownloadInfo sliceDownloadInfo, AbsDownloadManager.AddCallback<SliceDownloadInfo> callback) {
        add(callback, sliceDownloadInfo);
    }

    /**
     * A group already queued under the same row id is not added twice. scheduleTask still runs,
     * inside the lock, to fill any free slot.
     */
    private void addTask(SliceGroupInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        Log.d(TAG, "add task <--------> group id:" + taskInfo.getGroupId());
        synchronized (mTaskLock) {
            boolean containTask = false;
            for (int i = mTaskQueue.size() - 1; i >= 0; i--) {
                if (mTaskQueue.get(i).getId() == taskInfo.getId()) {
                    containTask = true;
                    break;
                }
            }
            if (!containTask) {
                mTaskQueue.add(taskInfo);
            }
            scheduleTask();
        }

    }

    /**
     * Removes the first match, searching from the end of the queue, and frees its pool slot.
     * scheduleTask runs so the next waiting group can start.
     */
    private void removeTask(long projectID) {
        Log.d(TAG, "remove task <--------> id:" + projectID);
        synchronized (mTaskLock) {
            for (int i = mTaskQueue.size() - 1; i >= 0; i--) {
                if (mTaskQueue.get(i).getId() == projectID) {
                    mTaskQueue.remove(i);
                    break;
                }
            }
            Log.d(TAG, "mActivePool: remove" + projectID);
            mActivePool.remove(Long.valueOf(projectID));
            scheduleTask();
        }
    }

    /**
     * Clears both collections without scheduling, so nothing starts until addTask or removeTask
     * runs again.
     */
    private void removeAllTasks() {
        synchronized (mTaskLock) {
            mTaskQueue.clear();
            mActivePool.clear();
        }
    }

    /**
     * Starts at most one group per call, taking the first queued group not already active. The started group stays in
     * the queue; only removeTask takes it out.
     */
    private void scheduleTask() {

        Log.i(TAG, "scheduleTask:" + mActivePool.size() + "::" + mTaskQueue.size());
        // Example: with mMaxActiveTask 1, an empty pool and queue [A, B], A goes into the pool and
        // is started. While A stays active, B waits because the pool is full.
        if (mActivePool.size() < mMaxActiveTask && !mTaskQueue.isEmpty()) {
            SliceGroupInfo taskInfo = null;
            for (SliceGroupInfo queued : mTaskQueue) {
                if (!mActivePool.containsKey(queued.getId())) {
                    taskInfo = queued;
                    break;
                }
            }
            if (taskInfo != null) {
                Log.d(TAG, "mActivePool:" + taskInfo.getId());
                mActivePool.put(taskInfo.getId(), taskInfo);
                processResume(taskInfo);
            }
        }
    }

    /**
     * Has three outcomes. A group whose sizes already match, or that has no unfinished slice, is
     * marked 197 and removed. If it has slices the engine already holds, those are resumed.
     * Otherwise new slices are submitted through postAddEvent.
     */
    private void processResume(SliceGroupInfo taskInfo) {
        Log.d(TAG, "processResume --------- groupId:" + taskInfo.getGroupId());
        // The total must be positive. A group whose total is still 0 goes on to the slice query
        // instead of being marked complete.
        if (taskInfo.getDownloadedSize() == taskInfo.getTotalSize() && taskInfo.getTotalSize() > 0) {
            taskInfo.setStatus(197);
            mSliceDownloadDBHelper.update(taskInfo);
            notifyDownloadUpdateStatus(taskInfo);
            removeTask(taskInfo.getId());
        } else {
            // Fetches at most DEFAULT_SLICE_ACTIVE_TASK slices of this group that are not yet at
            // 197.
            String queryString = "group_id=" + taskInfo.getGroupId() + " and download_status <> 197 limit " + DEFAULT_SLICE_ACTIVE_TASK;
            SliceDownloadInfo[] sliceDownloadInfos = mSliceDownloadDBHelper.querySlice(queryString);
            if (ArrayUtils.isEmpty(sliceDownloadInfos)) {
                taskInfo.setStatus(197);
                taskInfo.setDownloadedSize(taskInfo.getTotalSize());
                mSliceDownloadDBHelper.update(taskInfo);
                notifyDownloadUpdateStatus(taskInfo);
                removeTask(taskInfo.getId());
            } else {
                List<SliceDownloadInfo> sliceDownloadInfoList = new ArrayList<SliceDownloadInfo>();
                for (SliceDownloadInfo downloadInfos : sliceDownloadInfos) {
                    // Only slices with an engine download id above 0, and that
                    // isResumeDownloadEnable accepts, can be resumed in the engine.
                    if (SliceDownloadUtil.isResumeDownloadEnable(downloadInfos) && downloadInfos.getDownloadId() > 0) {
                        sliceDownloadInfoList.add(downloadInfos);
                    }
                }
                if (ArrayUtils.isEmpty(sliceDownloadInfoList)) {
                    // No slice can be resumed, so fresh slices that have never been handed to the
                    // engine are submitted instead.
                    postAddEvent(taskInfo);
                } else {
                    ArrayList<String> downloadIds = new ArrayList<String>();
                    // Takes at most DEFAULT_SLICE_ACTIVE_TASK ids; the query above already limits
                    // the list to that many.
                    for (int i = 0; i < DEFAULT_SLICE_ACTIVE_TASK; i++) {
                        if (i < sliceDownloadInfoList.size()) {
                            downloadIds.add(String.valueOf(sliceDownloadInfoList.get(i).getDownloadId()));
                        }
                    }

                    resumeEvent(downloadIds);

                }
            }
        }
    }

    private void postAddEvent(SliceGroupInfo groupInfo) {
        postAddEvent(groupInfo.getGroupId());
    }

    /**
     * Creates the group's in-flight list if missing, then asks for slices never handed to the
     * engine (task_id 0, add_engine_time 0). The limit is the room left: with 2 URLs in flight,
     * the limit is 5 - 2 = 3.
     */
    private void postAddEvent(long groupId) {
        Log.d(TAG, "postAddEvent groupId:" + groupId);
        if (!mDownloadQueue.containsKey(String.valueOf(groupId))) {
            mDownloadQueue.put(String.valueOf(groupId), new CopyOnWriteArrayList<String>());
        }
        String queryString = "group_id=" + groupId + " and task_id = 0  and add_engine_time = 0  limit "
                + (DEFAULT_SLICE_ACTIVE_TASK - mDownloadQueue.get(String.valueOf(groupId)).size());
        SliceDownloadInfo[] sliceDownloadInfos = mSliceDownloadDBHelper.querySlice(queryString);

        if (!ArrayUtils.isEmpty(sliceDownloadInfos)) {
            SliceDownloadInfo[] infos = new SliceDownloadInfo[sliceDownloadInfos.length];
            for (int i = 0; i < sliceDownloadInfos.length; i++) {
                infos[i] = sliceDownloadInfos[i];
            }
            postAddEvent(null, infos);
        }
    }

    /**
     * Records each URL in mDownloadQueue when its group has a list, stamps add_engine_time and
     * saves it, then adds the batch to the engine. The stamp keeps the same slices out of
     * postAddEvent's next query while the add is pending.
     */
    private void postAddEvent(AbsDownloadManager.AddCallback<SliceDownloadInfo> callback, final SliceDownloadInfo... sliceDownloadInfos) {
        int size = sliceDownloadInfos.length;
        if (size == 0) {
            return;
        }

        final DownloadInfo[] downloadInfos = new DownloadInfo[size];
        for (int i = 0; i < size; i++) {
            if (sliceDownloadInfos[i] != null) {
                downloadInfos[i] = sliceDownloadInfos[i].parseDownloadInfo();
                sendTestLog("添加任务: " + sliceDownloadInfos[i].toString());
            }
        }

        for (int i = 0; i < size; i++) {
            DownloadInfo downloadInfo = downloadInfos[i];
            if (downloadInfo != null && mDownloadQueue.containsKey(downloadInfo.getPlusInfo1())) {
                mDownloadQueue.get(downloadInfo.getPlusInfo1()).add(String.valueOf(downloadInfo.getUrl()));
            }
        }

        for (SliceDownloadInfo sliceDownloadInfo : sliceDownloadInfos) {
            sliceDownloadInfo.setAddEngineTime(System.currentTimeMillis());
        }
        mSliceDownloadDBHelper.update(sliceDownloadInfos);
        DownloadManager.instance().add(new AbsDownloadManager.AddCallback<DownloadInfo>() {

            @Override
            public boolean onAddFinished(final int errorCode, final DownloadInfo[] acdCallBackDownloadInfos) {
                // Only the first submitted info is logged.
                Log.d(TAG, "onUpdateDownloadStatus  ----  taskId: ADD" + downloadInfos[0].getId() + "  status:" + downloadInfos[0].getStatus()
                        + "errorCode:" + errorCode);
                // The engine's callback result is handled on the scheduler thread, in order with
                // the other status jobs.
                SequenceTaskScheduler.execute(new Task<SliceDownloadInfo[], SliceDownloadInfo[]>(sliceDownloadInfos) {
                    @Override
                    protected SliceDownloadInfo[] onDoInBackground(SliceDownloadInfo[] infos) {
                        // On success each slice takes its engine id from the returned infos,
                        // matched by tag. On failure the slices are set to 196, their add time is
                        // cleared and their URLs leave the in-flight list. Each is then run
                        // through processUpdateDownloadStatus with the engine's error code.
                        if (errorCode == 0) {
                            for (SliceDownloadInfo info : infos) {
                                updateDownloadId(info, acdCallBackDownloadInfos);
                                mSliceDownloadDBHelper.update(infos);
                            }
                        } else {
                            for (SliceDownloadInfo info : sliceDownloadInfos) {
                                info.setDownloadStatus(196);
                                info.setAddEngineTime(0);
                            }
                            mSliceDownloadDBHelper.update(sliceDownloadInfos);
                            for (SliceDownloadInfo info : sliceDownloadInfos) {
                                if (mDownloadQueue.containsKey(String.valueOf(info.getGroupId()))) {
                                    mDownloadQueue.get(String.valueOf(info.getGroupId())).remove(String.valueOf(info.getDownloadUrl()));
                                }
                                DownloadInfo downloadInfo = SliceDownloadUtil.sliceDownloadInfoToDownlaodInfo(info);
                                downloadInfo.setErrorCode(errorCode);
                                processUpdateDownloadStatus(downloadInfo);
                            }
                        }
                        return new SliceDownloadInfo[0];
                    }

                    @Override
                    protected void onPostExecuteForeground(SliceDownloadInfo[] sourceItems) {

                    }
                });
                return true;
            }

        }, downloadInfos);
    }

    /**
     * The tag is rebuilt from the slice's file name and URL and compared with each engine info's
     * tag. The first match supplies the download id; with no match the slice keeps its old id.
     */
    private SliceDownloadInfo updateDownloadId(SliceDownloadInfo info, DownloadInfo[] downloadInfos) {
        String tag = SliceDownloadInfo.genTag(info.getFileName(), info.getDownloadUrl());
        for (DownloadInfo tempInfo : downloadInfos) {
            if (tag.equals(tempInfo.getTag())) {
                info.setDownloadId(tempInfo.getId());
                break;
            }
        }
        return info;
    }

    /**
     * Only the first slice's group id is checked. No network gives code 2, and a group already
     * stored gives code 6; the network check comes first.
     */
    private boolean checkAddDownloadEnable(AbsDownloadManager.AddCallback<SliceDownloadInfo> callback, SliceDownloadInfo... sliceDownloadInfos) {
        long groupId = sliceDownloadInfos[0].getGroupId();
        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
            onAddFinished(callback, 2, sliceDownloadInfos);
            return false;
        }
        if (mSliceDownloadDBHelper.groupExist(groupId)) {
            onAddFinished(callback, 6, sliceDownloadInfos);
            return false;
        }
        return true;
    }

    /**
     * 关闭SliceDownloadManager,销毁组件中所有任务
     */
    public void close() {
        // Clears all in-memory state, closes the helper and stops engine events. sInstance keeps
        // this object, so later instance() calls return it in this closed state.
        mTaskQueue.clear();
        mActivePool.clear();
        mDownloadQueue.clear();
        errorTaskList.clear();
        mSliceDownloadDBHelper.close();
        DownloadManager.instance().unregisterDownloadObserver(mDownloadTaskListener);
        mSliceDownloadListener = null;
    }

    /**
     * A slice with no stored MD5 counts as a match. Otherwise the file at filePath is checked with
     * MD5Checksum.getDefault().
     */
    private boolean checkMD5(String md5, String filePath) {
        return TextUtils.isEmpty(md5) ? true : MD5Checksum.getDefault().check(md5, new File(filePath));
    }

    /**
     * 注册回调接口
     * 
     * @param downloadListener
     */
    public void registerDownloadObserver(ISliceDownloadListener downloadListener) {
        // Replaces any listener registered before.
        this.mSliceDownloadListener = downloadListener;
    }

    /**
     * 反注册回调接口
     * 
     * @param downloadListener
     */
    public void unregisterDownloadObserver(ISliceDownloadListener downloadListener) {
        // The argument is not compared; whatever listener is registered is cleared.
        mSliceDownloadListener = null;
    }

    /**
     * Does nothing unless Utlis.isDebugMode reports debug mode. It builds a line of status, codes,
     * URL and sizes, adding the MD5 when present, logs it and broadcasts it as the "log" extra.
     */
    private void sendTestLog(DownloadInfo downloadInfo) {
        if (!Utlis.isDebugMode(mContext)) {
            return;
        }
        String log = "---Slice-- " + "status:" + downloadInfo.getStatus() + " errorCode:" + downloadInfo.getErrorCode() + " httpCode:"
                + downloadInfo.getHttpStatus() + " URL:" + downloadInfo.getUrl() + " totalSize: " + downloadInfo.getTotalSize() + " downloadSize: "
                + downloadInfo.getDownloadedBytes();

        if (!TextUtils.isEmpty(downloadInfo.getMD5())) {
            log = log + "  MD5 :" + downloadInfo.getMD5();
        }
        Log.d("SliceDownload", log);
        Intent intent = new Intent();
        intent.setAction("com.quavivik.ocs.download.log");
        intent.putExtra("log", log);
        if (mContext != null) {
            mContext.getApplicationContext().sendBroadcast(intent);
        }

    }

    /**
     * Same debug check, log and broadcast as above, for a text built by the caller.
     */
    private void sendTestLog(String log) {
        if (!Utlis.isDebugMode(mContext)) {
            return;
        }
        Log.d("SliceDownload", log);
        Intent intent = new Intent();
        intent.setAction("com.quavivik.ocs.download.log");
        intent.putExtra("log", log);
        if (mContext != null) {
            mContext.getApplicationContext().sendBroadcast(intent);
        }

    }

    /**
     * 更新slice info 组件内实现无须外部调用
     *
     * @param oldHost
     * @param newHost
     */
    public void updateHost(final String oldHost, final String newHost, final String groupId) {
        // For a group's slices that have an engine task and are not at 197, this clears status,
        // engine id, sizes and add time, rebuilds each path from its directory plus file name, and
        // deletes the engine entries. The URLs are captured before replaceSliceHost rewrites the
        // hosts, so the engine delete still matches the old addresses.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // groupId 转为数字后再拼接到查询条件中
                    long groupIdValue = NumberUtils.toLong(groupId);
                    String queryString = "task_id <> 0  and download_status <> 197  and group_id = " + groupIdValue;
                    SliceDownloadInfo[] downloadInfos = mSliceDownloadDBHelper.querySlice(queryString);
                    // The engine delete is only attempted when at least one slice row matches; the
                    // host rewrite below runs either way.
                    if (downloadInfos != null && downloadInfos.length>0){
                        int size = downloadInfos.length;
                        String[] urls = new String[size];
                        for (int i = 0; i < size; i++) {
                            downloadInfos[i].setAddEngineTime(0);
                            downloadInfos[i].setDownloadStatus(0);
                            downloadInfos[i].setDownloadId(0);
                            downloadInfos[i].setDownloadedSize(0);
                            downloadInfos[i].setFileSize(0);
                            String filePath = FileUtils.getFilePathDir(downloadInfos[i].getFilePath()) + File.separator + downloadInfos[i].getFileName();
                            downloadInfos[i].setFilePath(filePath);
                            urls[i] = downloadInfos[i].getDownloadUrl();
                        }
                        mSliceDownloadDBHelper.update(downloadInfos);

                        QueryParameter queryParameter = new QueryParameter();
                        queryParameter.setCondition(new Condition<Object>().add("task_url", OperatorFactory.in(size), urls));
                        DownloadManager.instance().delete(true, queryParameter, null);

                    }
                    // The rewrite covers every unfinished slice row of the group, including those
                    // that never reached the engine.
                    String queryUpdateString = "group_id=" + groupIdValue + " AND download_status<>197";
                    mSliceDownloadDBHelper.replaceSliceHost(oldHost, newHost, queryUpdateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
