/*
 * Keeps a database of lesson package downloads, hands the byte transfer to SliceDownloadManager,
 * and afterwards unzips and decodes each finished package until it reaches STATUS_ALL_COMPLETE.
 * Public calls do their database work on SequenceTaskScheduler or TaskScheduler threads and report
 * back through mHandler or the callback given. Scheduling uses mTaskQueue and mActivePool, guarded
 * by mTaskLock, and mMaxActiveTask caps how many entries are active at once. Every status change
 * goes through notifyUpdateStatus, which informs observers, posts BI events and removes paused,
 * failed, errored or finished rows from the queue and pool, so the next queued row can start.
 * Network changes and slice-manager callbacks (mNetworkEventListener, mSliceDownloadListener) feed
 * back into the same path.
 */
package com.quavivik.ocs.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.db.Condition;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.StringUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.download.AbsDownloadManager.AddCallback;
import com.quavivik.download.AbsDownloadManager.DeleteCallback;
import com.quavivik.download.AbsDownloadManager.QueryCallback;
import com.quavivik.download.AbsDownloadManager.UpdateCallback;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.framework.monitor.NetworkEventListener;
import com.quavivik.framework.monitor.SystemEventMonitor;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.download.slice.SliceFileParse;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.slice.download.ISliceDownloadListener;
import com.quavivik.ocs.slice.download.SliceDownloadManager;
import com.quavivik.ocs.slice.download.Utlis;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;
import com.quavivik.trunk.HJFile;
import com.quavivik.trunk.TrunkFileUtils;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptData;
import com.mitalia.makerx.ocs.decrypt.model.ResourceModel;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OCS下载管理类<BR>
 * 此记录OCS列表、下载、目录信息
 */
public class OCSDownloadManagerOld extends BaseOCSDownloadManager {

    private final static String TAG = "OCSDownloadManager";

    /**
     * Created lazily by instance(). close() sets it back to null, so a later instance() call
     * builds a new manager, with a new database helper and new listener registrations.
     */
    private static OCSDownloadManagerOld sOCSDownloadManager = null;

    /**
     * mMaxActiveTask starts from this value, so by default mActivePool holds at most one row. The
     * slice manager has its own separate limit, set in the constructor.
     */
    public final static int DEFAULT_MAX_ACTIVE_TASK = 1;    // 默认二级类型下载最大任务数
    public final static int DEFAULT_MAX_DOWNLOAD_TASK = 5;  // 默认一级类型下载最大数

    /**
     * genDownloadPath adds a per-user folder only under DOWNLOAD_MODEL_INDEPENDENT.
     * setDownloadModel falls back to DOWNLOAD_MODEL_SHARE for any other value.
     */
    public final static int DOWNLOAD_MODEL_SHARE = 1;   // 用户间共享下载（默认）
    public final static int DOWNLOAD_MODEL_INDEPENDENT = 2; // 用户间独立下载

    /**
     * Static and mutable: defineDefaultUserId replaces it for the whole process.
     * filterDuplicatedItems, getAssociatedOCSDownloadInfo and changeUser compare row user ids
     * against whatever value it holds when they run.
     */
    public static String DEFAULT_USER_ID = OCSDownloadDBManager.DEFAULT_USER_ID; // 共享用户默认值，请根据不同项目更改为合适的值
    /**
     * processDecodeEvent and resumeSmartly look for both names in the folder of the row's file
     * path. decode(...) deletes the raw file once the target file exists after a successful
     * decode.
     */
    public final static String RAW_MEDIA_NAME = "index.dat"; // 加密媒体
    public final static String TARGET_MEDIA_NAME = "index.hjmp3"; // 解码之后的媒体

    /**
     * The values are compared with the result of ParseMediaType.getHJMediaType. In this class only
     * DECODE_MEDIA_TYPE_VIDEO is tested, in needDecodeHead.
     */
    public final static int DECODE_MEDIA_TYPE_NOTYPE = 0;
    public final static int DECODE_MEDIA_TYPE_PPT = 8;
    public final static int DECODE_MEDIA_TYPE_VIDEO = 5;
    public final static int DECODE_MEDIA_TYPE_AUDIO = 3;

    private int mDownloadModel = DOWNLOAD_MODEL_SHARE; // 默认共享下载
    private int mMaxActiveTask = DEFAULT_MAX_ACTIVE_TASK; // 默认任务池最大容量为1;

    /**
     * Replaced by changeUser, which maps null to DEFAULT_USER_ID. add stamps new rows with it, and
     * the per-user database queries filter on it.
     */
    private String mUserId = DEFAULT_USER_ID;
    /**
     * Passed with mUserId to TrunkFileUtils.checkPermission and HJFile.decode during the decode
     * step. changeUser stores "" for a null token.
     */
    private String mToken = "";
    /**
     * Root under which genDownloadPath builds class and lesson folders. getDownloadedSize measures
     * this whole folder.
     */
    private String mDownloadDirPath;       // 下载根目录


    private OCSDownloadDBHelper mOCSDownloadDBHelper;

    /**
     * Read and set without a lock. It lets only the first tryPreProcessData call do the database
     * repair work.
     */
    private boolean mIsDataPreProcessed = false; // 表示是否预处理过数据的状态位

    /**
     * Minimum value of NetworkUtils.type that downloading needs. hasNetworkPermission,
     * checkNetworkPermission, processResumeDownloadEvent and scheduleTask all compare the current
     * type against it with "<" or ">=".
     */
    private int mDownloadNetwork = 1; // 默认Wi-Fi下下载

    /**
     * Outside listeners that receive each network event after this manager has run
     * checkNetworkPermission.
     */
    private List<NetworkEventListener> mNetworkEventListeners = new ArrayList<NetworkEventListener>();

    /**
     * Index 0 is the row scheduleTask activates next, and start() moves a row there. A row stays
     * in this list while it is active and leaves only through removeTask or removeAllTasks.
     * Copy-on-write means each write replaces the backing array, so reads made outside mTaskLock
     * never throw ConcurrentModificationException.
     */
    private List<OCSDownloadInfo> mTaskQueue = new CopyOnWriteArrayList<OCSDownloadInfo>(); // 待调度任务队列
    /**
     * Keyed by OCSDownloadInfo.getId(). scheduleTask adds entries while the pool has fewer than
     * mMaxActiveTask, and removeTask frees them, which in turn lets scheduleTask run again.
     */
    private ConcurrentHashMap<Long, OCSDownloadInfo> mActivePool = new ConcurrentHashMap<Long, OCSDownloadInfo>(); // 活跃任务池
    /**
     * Taken by addTask, both removeTask overloads and removeAllTasks, so queue changes and the
     * scheduleTask call that follows them happen as one step.
     */
    private Object mTaskLock = new Object();

    /**
     * Reads the download root from the "download_store_dir" preference, creates the database
     * helper, sets the slice manager to 5 concurrent transfers, and registers the slice listener
     * and the network listener. close() undoes these registrations.
     */
    private OCSDownloadManagerOld() {
        // 初始化目录
        mDownloadDirPath = PreferenceHelper.instance(OCSRunTime.instance().getContext())
                .getString("download_store_dir", "");
        // When the preference is missing or empty, the app's external files path becomes the
        // download root.
        if (TextUtils.isEmpty(mDownloadDirPath)) {
            mDownloadDirPath = HJStorageHelper.getExternalFilesPath(
                    OCSRunTime.instance().getContext());
        }
        mOCSDownloadDBHelper = new OCSDownloadDBHelper(OCSRunTime.instance().getContext());

        // This limit applies inside SliceDownloadManager and is separate from mMaxActiveTask.
        // setMaxRunningTask can change it later.
        SliceDownloadManager.instance().setMaxRunningTask(5);
        SliceDownloadManager.instance().registerDownloadObserver(mSliceDownloadListener);
        SystemEventMonitor.instance().addListener(mNetworkEventListener);
    }

    /**
     * 获取OCSDownloadManager实例
     *
     * @return
     */
    public static OCSDownloadManagerOld instance() {
        // Double-checked creation. The second null test inside the class lock stops two threads
        // that both saw null from each creating a manager.
        if (sOCSDownloadManager == null) {
            synchronized (OCSDownloadManagerOld.class) {
                if (sOCSDownloadManager == null) {
                    sOCSDownloadManager = new OCSDownloadManagerOld();
                }
            }
        }
        return sOCSDownloadManager;
    }

    public void init() {
        // Runs off the caller's thread. tryPreProcessData already calls
        // SliceDownloadManager.tryPreProcessData first, so slice data is prepared before this
        // manager's rows are checked, and after that the slice manager syncs its file data.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                tryPreProcessData();
                SliceDownloadManager.instance().tryPreProcessData();
                SliceDownloadManager.instance().syncFileData();
            }
        });
    }

    /**
     * Reads index.xml in the folder of the row's file path. The result is false only when the
     * parsed type equals DECODE_MEDIA_TYPE_VIDEO (5). If parsing throws, mediaType stays 0 and the
     * result is true, so a missing or broken index.xml still asks for header decoding.
     */
    private static boolean needDecodeHead(OCSDownloadInfo info) {
        boolean needDeHead = false;
        //只有视频类型不需要解码头部
        int mediaType = 0;
        try {
            mediaType = ParseMediaType
                    .getHJMediaType(FileUtils.getFilePathDir(info.getFilePath()) + "/index.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaType != DECODE_MEDIA_TYPE_VIDEO) {
            needDeHead = true;
        } else {
            needDeHead = false;
        }
        return needDeHead;
    }

    /**
     * 定义默认共享用户值，用于存储共享数据
     *
     * @param userId
     */
    public void defineDefaultUserId(String userId) {
        // Null or empty ids are ignored. Otherwise every later comparison with DEFAULT_USER_ID
        // uses the new value.
        if (!TextUtils.isEmpty(userId)) {
            DEFAULT_USER_ID = userId;
        }
    }

    /**
     * 注册网络管理事件监听器
     *
     * @param l
     */
    public void registerNetworkEventListener(NetworkEventListener l) {
        // Null is ignored. Duplicates are not checked, so a listener added twice is called twice
        // per event.
        if (l != null) {
            mNetworkEventListeners.add(l);
        }
    }

    /**
     * 注销网络事件监听器
     *
     * @param l
     */
    public void unregisterNetworkEventListener(NetworkEventListener l) {
        mNetworkEventListeners.remove(l);
    }

    /**
     * Called at the start of every asynchronous query. The DB manager marks pause, unzip-error and
     * decode-error states first. Then every sliced row whose downloaded size equals a non-zero
     * file size is promoted to STATUS_ALL_COMPLETE, and all rows are written back in one update,
     * including rows that did not change.
     */
    private void tryPreProcessData() {

        // 保证预处理逻辑只运行一次
        if (!mIsDataPreProcessed) {

            // 先设置分片数据
            SliceDownloadManager.instance().tryPreProcessData();

            // 按需设置暂停状态
            OCSDownloadDBManager
                    .setPauseStateIfNeeded(mOCSDownloadDBHelper);

            // 检查解压失败的任务为错误状态
            OCSDownloadDBManager
                    .setUnzipErrorState(mOCSDownloadDBHelper);

            // 检查解码失败的任务为错误状态
            OCSDownloadDBManager
                    .setDecodeErrorState(mOCSDownloadDBHelper);

            // 根据分片信息更新OCSDownloadInfo状态
            OCSDownloadInfo[] ocsDownloadInfos = mOCSDownloadDBHelper.queryAll();
            if (!ArrayUtils.isEmpty(ocsDownloadInfos)) {
                for (OCSDownloadInfo ocsDownloadInfo : ocsDownloadInfos) {
                    // Example: 2048 of 2048 bytes with slicing on gives STATUS_ALL_COMPLETE. A
                    // non-sliced row with the same sizes keeps its status, so it can still go
                    // through unzip and decode. A row with 0 of 0 bytes is skipped by the size
                    // check.
                    if (ocsDownloadInfo.getDownloadedSize() == ocsDownloadInfo.getFileSize()
                            && ocsDownloadInfo.getFileSize() > 0L) {
                        if (isSliceDownload(ocsDownloadInfo))
                            ocsDownloadInfo
                                    .setDownloadStatus(OCSDownloadStatus.STATUS_ALL_COMPLETE);
                    }
                }
                mOCSDownloadDBHelper.update(ocsDownloadInfos);
            }
        }
        // The flag is set only after the body finishes. If one of the database steps throws, it
        // stays false and the next query tries the whole process again.
        mIsDataPreProcessed = true;
    }


    /**
     * 过滤重复下载任务<BR>
     * 获取共享下载所有数据，合并处理共享用户和默认用户重复下载内容<BR>
     * 如果同一条数据存在自定义用户Id，则去掉对应默认用户Id<BR>
     *
     * @param infos
     * @return
     */
    private OCSDownloadInfo[] filterDuplicatedItems(OCSDownloadInfo[] infos) {

        // 新建有序Map
        Map<String, List<OCSDownloadInfo>> mapOCSDownloadInfo = new LinkedHashMap<String, List<OCSDownloadInfo>>();

        // Groups rows by class and lesson. LinkedHashMap keeps the order in which each group was
        // first seen, so the result follows the database order of those first rows.
        for (OCSDownloadInfo ocsDownloadInfo : infos) {
            // The third part is always 0 here, so only class and lesson tell groups apart. For
            // example, class 12 and lesson 34 give the key "12_34_0".
            String tag = genTag(ocsDownloadInfo.getClassId(), ocsDownloadInfo.getLessonId(),
                    0L);
            if (mapOCSDownloadInfo.containsKey(tag)) {
                List<OCSDownloadInfo> valueList = mapOCSDownloadInfo.get(tag);
                valueList.add(ocsDownloadInfo);
            } else {
                List<OCSDownloadInfo> valueList = new ArrayList<OCSDownloadInfo>();
                valueList.add(ocsDownloadInfo);
                mapOCSDownloadInfo.put(tag, valueList);
            }
        }

        List<OCSDownloadInfo> listResults = new ArrayList<OCSDownloadInfo>();
        // Each group keeps its first row whose user id differs from DEFAULT_USER_ID, or its first
        // row if every row is a default-user row. Example: [default, "u1", "u2"] keeps "u1", and
        // [default, default] keeps the first one.
        for (List<OCSDownloadInfo> valueList : mapOCSDownloadInfo.values()) {
            OCSDownloadInfo maxOCSDownloadInfo = valueList.get(0);
            for (OCSDownloadInfo ocsDownloadInfo : valueList) {
                if (!DEFAULT_USER_ID.equals(ocsDownloadInfo.getUserId())) {
                    maxOCSDownloadInfo = ocsDownloadInfo;
                    break;
                }
            }
            listResults.add(maxOCSDownloadInfo);
        }

        // One entry per class and lesson pair, in group order.
        OCSDownloadInfo[] results = new OCSDownloadInfo[listResults.size()];
        listResults.toArray(results);

        return results;
    }

    @Override
    public void queryAllItems(final QueryCallback<OCSDownloadInfo> cb) {
        // The database work runs in the background. On the foreground the callback gets error code
        // 0 and the rows after filterDuplicatedItems.
        TaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object t) {
                tryPreProcessData();    // 保证数据处理
                return OCSDownloadDBManager.getAllUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    @Override
    public void queryCompleteItems(final QueryCallback<OCSDownloadInfo> cb) {
        // Same flow as queryAllItems, but only completed rows of the current user are read.
        TaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object t) {
                tryPreProcessData();    // 保证数据处理
                return OCSDownloadDBManager.getAllCompletedUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 查询下载信息
     *
     * @param para
     * @param cb   回调函数
     */
    @Override
    @Deprecated
    public void query(final QueryParameter para, final QueryCallback<OCSDownloadInfo> cb) {
        // The caller's QueryParameter goes straight to the helper, so it is not limited to
        // mUserId. The rows are still de-duplicated by class and lesson.
        TaskScheduler.execute(new Task<QueryParameter, OCSDownloadInfo[]>(para) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(QueryParameter t) {
                tryPreProcessData();    // 保证数据处理
                return mOCSDownloadDBHelper.query(para);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 查询下载信息
     *
     * @param classId
     * @param cb
     */
    @Deprecated
    public void query(final long classId, final QueryCallback<OCSDownloadInfo> cb) {
        // Returns the current user's rows for one class, de-duplicated before the callback.
        TaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object t) {
                tryPreProcessData();    // 保证数据处理
                return OCSDownloadDBManager.getUserItemsByClass(mOCSDownloadDBHelper, classId,
                        mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * Synchronous: it runs on the caller's thread and, unlike the asynchronous queries, skips
     * tryPreProcessData and filterDuplicatedItems.
     */
    public OCSDownloadInfo[] query(List<String> downLoadIds) {
        return mOCSDownloadDBHelper
                .query(OCSDownloadDBManager.getDownloadIdsParameter(downLoadIds));
    }

    /**
     * 查询下载信息
     *
     * @param classId
     * @param lessonId
     * @param cb
     */
    public void query(final long classId, final long lessonId, final QueryCallback<OCSDownloadInfo> cb) {
        // Used by the deprecated pause/resume overloads and by processResumeDownloadEvent. Because
        // of filterDuplicatedItems there, a row of the current user is preferred over the
        // default-user row for the same lesson.
        TaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object t) {
                tryPreProcessData();    // 保证数据处理
                return OCSDownloadDBManager.getUserItemsByLesson(mOCSDownloadDBHelper, classId,
                        lessonId, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    @Deprecated
    @Override
    public void queryUnCompleteItems(final QueryCallback<OCSDownloadInfo> cb) {
        // Reads the current user's unfinished rows and de-duplicates them like the other queries.
        TaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object t) {
                tryPreProcessData();    // 保证数据处理
                return OCSDownloadDBManager.getAllUnCompletedUserItems(mOCSDownloadDBHelper,
                        mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * Same as query(QueryParameter, ...) but without filterDuplicatedItems, so isSharedItem sees
     * every matching row, whichever user owns it.
     */
    private void queryRawData(final QueryParameter para, final QueryCallback<OCSDownloadInfo> cb) {
        TaskScheduler.execute(new Task<QueryParameter, OCSDownloadInfo[]>(para) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(QueryParameter t) {
                tryPreProcessData();    // 保证数据处理
                return mOCSDownloadDBHelper.query(para);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (cb != null) {
                    cb.onQueryFinished(0, result);
                }
            }
        });
    }

    @Override
    public void pauseAll() {
        // Loads all of the current user's rows in the background and calls pauseSmartly for each
        // on the foreground. pauseSmartly queues its own sequence task, and for each row its
        // status decides between pausing and marking an error.
        SequenceTaskScheduler.execute(new Task<Void, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Void t) {
                return OCSDownloadDBManager.getAllUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (OCSDownloadInfo ocsDownloadInfo : result) {
                        pauseSmartly(ocsDownloadInfo);
                    }
                }
            }
        });
    }

    private void pauseAllDownloadingItems() {
        // Only rows the DB manager counts as downloading are loaded. checkNetworkPermission calls
        // this when the network is lost or its type falls below mDownloadNetwork.
        SequenceTaskScheduler.execute(new Task<Void, OCSDownloadInfo[]>(null) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(Void t) {
                return OCSDownloadDBManager.getAllUserDownloadingItems(mOCSDownloadDBHelper,
                        mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {

                if (!ArrayUtils.isEmpty(result)) {
                    for (OCSDownloadInfo ocsDownloadInfo : result) {
                        pauseSmartly(ocsDownloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void pause(final long itemId) {
        // Loads the row by id. An unknown id gives null, and nothing is paused.
        SequenceTaskScheduler.execute(new Task<Long, OCSDownloadInfo>(itemId) {

            @Override
            protected OCSDownloadInfo onDoInBackground(Long t) {
                return mOCSDownloadDBHelper.query(itemId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo result) {
                if (result != null) {
                    pauseSmartly(result);
                }
            }
        });
    }

    /**
     * 根据班级和课件ID，进行暂停下载操作
     *
     * @param classId
     * @param lessonId
     */
    @Deprecated
    public void pause(final long classId, final long lessonId) {
        // Goes through query(classId, lessonId, ...), so only the de-duplicated rows of the
        // current user are paused.
        query(classId, lessonId, new QueryCallback<OCSDownloadInfo>() {
            @Override
            public boolean onQueryFinished(int errorCode, OCSDownloadInfo[] result) {
                if (result != null && result.length > 0) {
                    for (final OCSDownloadInfo ocsDownloadInfo : result) {
                        pauseSmartly(ocsDownloadInfo);
                    }
                }
                return true;
            }
        });
    }

    private void pauseEvent(final QueryParameter para, final SimpleCallback cb) {
        // Runs on the sequence scheduler. Writes STATUS_PAUSED to every row matching para in one
        // update, then handles the rows that were read. Rows with a slice task have their slice
        // pause posted to mHandler, and the rest are notified at once. Last, removeTask frees
        // their queue and pool slots and reschedules.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                // 更新数据库状态
                OCSDownloadInfo[] arResult = mOCSDownloadDBHelper.query(para);

                if (!ArrayUtils.isEmpty(arResult)) {
                    ContentValues values = new ContentValues();
                    values.put("download_status", OCSDownloadStatus.STATUS_PAUSED);
                    mOCSDownloadDBHelper.update(values, para);

                    List<String> plusIds = new ArrayList<String>();

                    for (OCSDownloadInfo ocsDownloadInfo : arResult) {
                        ocsDownloadInfo
                                .setDownloadStatus(OCSDownloadStatus.STATUS_PAUSED);
                        // Download ids are collected as strings, because getSliceGroupIdsParameter
                        // takes a list of strings.
                        if (ocsDownloadInfo.getDownloadId() > 0L) {
                            plusIds.add(NumberUtils.toString(ocsDownloadInfo.getDownloadId()));
                        } else {
                            notifyUpdateStatus(ocsDownloadInfo);
                        }

                        LogUtils.d(
                                TAG,
                                "pauseEvent ---- "
                                        + String.format("%d,%s,%s", ocsDownloadInfo.getId(),
                                                ocsDownloadInfo.getClassName(),
                                        ocsDownloadInfo.getLessonName()));
                    }

                    // 调用分片暂停下载
                    if (plusIds.size() > 0) {
                        final QueryParameter queryParameter = OCSDownloadDBManager
                                .getSliceGroupIdsParameter(plusIds);
                        // The slice-manager pause is posted to mHandler instead of running on the
                        // scheduler thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SliceDownloadManager.instance().pause(queryParameter);
                            }
                        });
                    }

                    // 从下载队列移除
                    removeTask(arResult);
                }

                // The callback runs on the scheduler thread even when no row matched, and it may
                // get an empty or null array. changeUser depends on this, so its migration runs in
                // every case.
                if (cb != null) {
                    cb.onCallback(arResult);
                }

            }
        });
    }

    /**
     * 不做条件判断，直接启动下载任务<BR>
     *
     * @param ocsDownloadInfoId
     */
    @Deprecated
    public void start(final long ocsDownloadInfoId) {
        // Loads the row in the background and calls start(OCSDownloadInfo) on the foreground,
        // skipping the status checks done by resumeSmartly.
        SequenceTaskScheduler.execute(new Task<Long, OCSDownloadInfo>(ocsDownloadInfoId) {

            @Override
            protected OCSDownloadInfo onDoInBackground(Long t) {
                return mOCSDownloadDBHelper.query(ocsDownloadInfoId);
            }

            @Override
            protected void onPostExecuteForeground(final OCSDownloadInfo ocsDownloadInfo) {
                if (ocsDownloadInfo != null) {
                    start(ocsDownloadInfo);
                }
            }
        });
    }

    /**
     * Rows without a stored id (0 or less) are ignored. The row is moved to the head of the queue,
     * with any earlier copy removed so it is not listed twice. If something is active, that row is
     * paused; the pause path ends in removeTask, and its scheduleTask then picks the new head.
     * Example: queue [A,B], pool {A}; start(B) gives queue [B,A], pausing A leaves [B], and B is
     * activated.
     */
    private void start(OCSDownloadInfo ocsDownloadInfo) {
        if (ocsDownloadInfo.getId() > 0) {
            int indexForTaskQueue = positionInTaskQueue(ocsDownloadInfo);
            OCSDownloadInfo mOCSDownloadInfo;
            if (indexForTaskQueue > -1) {
                mOCSDownloadInfo = mTaskQueue.remove(indexForTaskQueue);
            } else {
                mOCSDownloadInfo = ocsDownloadInfo;
            }

            mTaskQueue.add(0, mOCSDownloadInfo);

            if (!mActivePool.isEmpty()) {
                Set<Long> keySet = mActivePool.keySet();
                Long[] ids = new Long[keySet.size()];
                keySet.toArray(ids);
                // Only the first key is paused. ConcurrentHashMap gives no key order, so with more
                // than one active row which one is paused is not defined.
                OCSDownloadInfo activingInfo = mActivePool.get(ids[0]);
                pauseSmartly(activingInfo);
            } else {
                scheduleTask();
            }
        }
    }

    @Deprecated
    public void start(final long classId, final long lessonId) {
        // Starts only the first matching row of the current user. No match gives null, and nothing
        // starts.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo>(null) {

            @Override
            protected OCSDownloadInfo onDoInBackground(Object t) {
                OCSDownloadInfo[] arResult = OCSDownloadDBManager.getUserItemsByLesson(
                        mOCSDownloadDBHelper, classId, lessonId, mUserId);
                return ArrayUtils.isEmpty(arResult) ? null : arResult[0];
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo result) {
                if (result != null) {
                    start(result);
                }
            }
        });
    }


    /**
     * Chooses how to continue from the row's status. A pending row is paused instead while another
     * row is active. A resumable download with downloaded ≤ total size, or total size 0, is
     * resumed. A finished sliced download goes straight to STATUS_ALL_COMPLETE. Otherwise it tries
     * decode, then unzip, and a status matching none of these cases does nothing.
     */
    @Deprecated
    public void resumeSmartly(final OCSDownloadInfo ocsDownloadInfo) {
        LogUtils.i(TAG, "resumeSmartly........");
        int downloadStatus = ocsDownloadInfo.getDownloadStatus();
        if (downloadStatus == OCSDownloadStatus.STATUS_PENDING
                && !mActivePool.isEmpty()) {
            pauseSmartly(ocsDownloadInfo);
            return;
        }
        if (OCSDownloadStatus.isResumeDownloadEnable(downloadStatus)
                && (ocsDownloadInfo.getDownloadedSize() <= ocsDownloadInfo.getFileSize()
                || ocsDownloadInfo.getFileSize() == 0L)) {
            OCSBI.catResumeDownloadEvent(ocsDownloadInfo);
            resumeDownloadEvent(ocsDownloadInfo);
        } else if (downloadStatus == OCSDownloadStatus.STATUS_COMPLETE
                && isSliceDownload(ocsDownloadInfo)) {
            updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
        } else {
            File rawMediaFile = new File(
                    FileUtils.getFilePathDir(ocsDownloadInfo.getFilePath()), RAW_MEDIA_NAME);
            File targetMediaFile = new File(
                    FileUtils.getFilePathDir(ocsDownloadInfo.getFilePath()), TARGET_MEDIA_NAME);
            // Decoding is also chosen when the status alone would not allow it: if index.dat
            // exists and index.hjmp3 does not, the row still goes to decode().
            if (OCSDownloadStatus.isResumeDecodeEnable(downloadStatus)
                    || (rawMediaFile.exists() && !targetMediaFile.exists())) {
                OCSBI.catResumeDecodeEvent(ocsDownloadInfo);
                decode(ocsDownloadInfo);
            } else {
                if (OCSDownloadStatus.isResumeUnzipEnable(downloadStatus)) {
                    OCSBI.catResumeUnzipEvent(ocsDownloadInfo);
                    unzipAndDecode(ocsDownloadInfo);
                }
            }
        }
    }

    /**
     * Runs on the sequence scheduler. A status that allows pausing the download goes through
     * pauseEvent, using the row id. A row in the middle of unzip or decode gets STATUS_UNZIP_ERROR
     * or STATUS_DECODE_ERROR instead. scheduleTask sends these two states back to unzip and decode
     * when the row is queued again.
     */
    @Deprecated
    public void pauseSmartly(final OCSDownloadInfo ocsDownloadInfo) {
        LogUtils.i(TAG, "pauseSmartly........");
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                if (OCSDownloadStatus.isPauseDownloadEnable(ocsDownloadInfo.getDownloadStatus())) {
                    QueryParameter para = OCSDownloadDBManager
                            .getPauseByDownloadIdParameter(
                                    NumberUtils.toString(ocsDownloadInfo.getId()));
                    pauseEvent(para, null);
                } else {

                    if (OCSDownloadStatus
                            .isPauseUnzipEnable(ocsDownloadInfo.getDownloadStatus())) {
                        ocsDownloadInfo
                                .setDownloadStatus(OCSDownloadStatus.STATUS_UNZIP_ERROR);
                    } else if (OCSDownloadStatus.isPauseDecodeEnable(ocsDownloadInfo
                            .getDownloadStatus())) {
                        ocsDownloadInfo
                                .setDownloadStatus(OCSDownloadStatus.STATUS_DECODE_ERROR);
                    }

                    // Also reached for a status that matches none of the tests. That row is saved
                    // unchanged, taken off the queue and pool, and notified.
                    mOCSDownloadDBHelper.update(ocsDownloadInfo);
                    removeTask(ocsDownloadInfo.getId());

                    notifyUpdateStatus(ocsDownloadInfo);
                }
            }
        });
    }

    @Override
    public void resumeAll() {
        // Unlike pauseAll, rows are read and resumeSmartly is called on the scheduler thread
        // itself, not on the foreground.
        SequenceTaskScheduler.execute(new Runnable() {

            @Override
            public void run() {
                OCSDownloadInfo[] ocsDownloadInfos = OCSDownloadDBManager
                        .getAllResumableUserItems(mOCSDownloadDBHelper, mUserId);
                if (!ArrayUtils.isEmpty(ocsDownloadInfos)) {
                    for (OCSDownloadInfo ocsDownloadInfo : ocsDownloadInfos) {
                        resumeSmartly(ocsDownloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void resume(final long itemId) {
        // Loads the row and calls resumeSmartly on the foreground. A missing row does nothing.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Long, OCSDownloadInfo>(itemId) {

            @Override
            protected OCSDownloadInfo onDoInBackground(Long t) {
                return mOCSDownloadDBHelper.query(itemId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo result) {
                if (result != null) {
                    resumeSmartly(result);
                }
            }

        });
    }

    /**
     * 根据班级和课件ID，恢复下载
     *
     * @param classId
     * @param lessonId
     */
    @Deprecated
    public void resume(final long classId, final long lessonId) {
        // Resumes the de-duplicated rows of the current user for this lesson.
        query(classId, lessonId, new QueryCallback<OCSDownloadInfo>() {
            @Override
            public boolean onQueryFinished(int errorCode, OCSDownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (OCSDownloadInfo ocsDownloadInfo : result) {
                        resumeSmartly(ocsDownloadInfo);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The row becomes STATUS_PENDING when the network allows downloading, otherwise STATUS_PAUSED,
     * and its error code is reset to 0 and saved. Error code 2 is set only after that write, so
     * observers see it in the notification but the stored row keeps 0.
     */
    private void resumeDownloadEvent(final OCSDownloadInfo info) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 更新数据库状态
                if (info != null) {
                    info.setDownloadStatus(hasNetworkPermission() ? OCSDownloadStatus.STATUS_PENDING : OCSDownloadStatus.STATUS_PAUSED);
                    info.setErrorCode(0);
                    mOCSDownloadDBHelper.update(info);
                }
                if (hasNetworkPermission()) {
                    addTask(info);
                } else {
                    info.setErrorCode(2);
                }
                // 更新状态
                notifyUpdateStatus(info);
            }
        });
    }

    /**
     * Called from the scheduler. It returns at once when the current network type is below
     * mDownloadNetwork. If the row has no slice task yet, the lesson is looked up again: no row or
     * no slice id leads to postAddEvent, and a slice id resumes that task. postAddEvent stores the
     * row's own id as its download id, which is why resume can use that id directly.
     */
    private void processResumeDownloadEvent(final OCSDownloadInfo ocsDownloadInfo) {
        // 分片
        LogUtils.d(TAG, "processResumeDownloadEvent:" + ocsDownloadInfo.getLessonId());
        int currentNetwork = NetworkUtils.type(OCSRunTime.instance().getContext());
        if (currentNetwork < mDownloadNetwork) {
            return;
        }
        if (ocsDownloadInfo.getDownloadId() <= 0L) {
            query(ocsDownloadInfo.getClassId(), ocsDownloadInfo.getLessonId(),
                    new QueryCallback<OCSDownloadInfo>() {
                        @Override
                        public boolean onQueryFinished(int errorCode, OCSDownloadInfo[] result) {
                            if (ArrayUtils.isEmpty(result)) {
                                postAddEvent(ocsDownloadInfo);
                            } else if (result[0].getDownloadId() <= 0L) {
                                postAddEvent(result[0]);
                            } else {
                                SliceDownloadManager.instance().resume(result[0].getDownloadId());
                                notifyUpdateStatus(result[0]);
                            }
                            return true;
                        }
                    });
        } else {

            SliceDownloadManager.instance().resume(ocsDownloadInfo.getDownloadId());
            notifyUpdateStatus(ocsDownloadInfo);
        }
    }

    /**
     * Checks class and lesson only, with no user filter, and through queryRawData, so a row owned
     * by any user counts. The callback gets true when at least one row exists.
     */
    private void isSharedItem(final OCSDownloadInfo find, final SimpleCallback<Boolean> cb) {
        // 查找该班级课件信息是否存在
        QueryParameter para = new QueryParameter();
        Condition cond = new Condition();
        cond.add("class_id", OperatorFactory.equal(), find.getClassId())
                .and().add("lesson_id", OperatorFactory.equal(),
                find.getLessonId());
        para.setCondition(cond);

        queryRawData(para, new QueryCallback<OCSDownloadInfo>() {
            @Override
            public boolean onQueryFinished(int errorCode, OCSDownloadInfo[] result) {
                if (null != cb) {
                    cb.onCallback(Boolean.valueOf(!ArrayUtils.isEmpty(result)
                            && result.length > 0));
                }
                return true;
            }
        });
    }

    @Override
    public void delete(final long itemId, final DeleteCallback<OCSDownloadInfo> cb) {
        // Delegates to the varargs form with a single id.
        delete(cb, itemId);
    }

    @Override
    public void delete(final DeleteCallback<OCSDownloadInfo> cb, final long... itemIds) {
        // A null or empty id list returns without calling the callback.
        if (itemIds == null || itemIds.length == 0) {
            return;
        }

        // In the background it reads the rows, deletes them from the database, removes slice tasks
        // and files, and then clears them from the queue and pool. On the foreground the callback
        // gets 0 with the deleted rows, or 1 with null when no id matched.
        SequenceTaskScheduler.execute(new Task<long[], OCSDownloadInfo[]>(itemIds) {

            @Override
            protected OCSDownloadInfo[] onDoInBackground(long[] t) {
                // 获取数据信息
                String[] strItemIds = new String[t.length];
                for (int i = 0; i < t.length; i++) {
                    strItemIds[i] = NumberUtils.toString(t[i]);
                }

                QueryParameter para = new QueryParameter();
                Condition cond = new Condition();
                cond.add("_id",
                        OperatorFactory.in(itemIds.length), strItemIds);

                OCSDownloadInfo[] arResult = mOCSDownloadDBHelper.query(para
                        .setCondition(cond));

                // 更新数据库
                mOCSDownloadDBHelper.delete(itemIds);

                for (OCSDownloadInfo info : arResult) {
                    // Only rows with a slice task have their slice entry and files removed. The
                    // slice entry is deleted by the row id, which postAddEvent stored as the
                    // download id.
                    if (info.getDownloadId() > 0L) {
                        // 删除分片
                        SliceDownloadManager.instance().delete(info.getId(),
                                new DeleteCallback<SliceDownloadInfo>() {
                                    @Override
                                    public boolean onDeleteFinished(int errorCode,
                                                                    SliceDownloadInfo[] result) {
                                        return true;
                                    }
                                });

                        // A non-sliced row's path ends in the package file name, so its parent is
                        // the lesson folder. A sliced row's path already ends at the lesson folder
                        // (genDownloadPath adds no file name), so the path itself is deleted.
                        if (!isSliceDownload(info)) {
                            // 删除对应文件包
                            deleteAllOCSFile(new File(info.getFilePath()).getParent());
                        } else {
                            deleteAllOCSFile(new File(info.getFilePath()).getPath());
                        }
                    }
                }

                if (!ArrayUtils.isEmpty(arResult)) {
                    // 从下载队列移除
                    removeTask(arResult);
                }

                return arResult;
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {

                    if (cb != null) {
                        cb.onDeleteFinished(0, result);
                    }
                } else {

                    if (cb != null) {
                        cb.onDeleteFinished(1, null);
                    }
                }

            }
        });
    }

    /**
     * Deletion runs on TaskScheduler, so the delete callback can fire before the files are gone.
     */
    private void deleteAllOCSFile(final String ocsDirPath) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(ocsDirPath);
            }
        });
    }

    /**
     * 根据班级ID和课件ID删除下载信息，课件和数据
     *
     * @param classId
     * @param lessonId
     * @param cb
     */
    @Deprecated
    public void delete(final long classId, final long lessonId, final DeleteCallback<OCSDownloadInfo> cb) {

        // The callback gets 1 and null on the scheduler thread when nothing matches. Otherwise
        // each row is deleted separately, so the callback can run once for each row.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 查找下载信息
                OCSDownloadInfo[] arResult = OCSDownloadDBManager.getUserItemsByLesson(
                        mOCSDownloadDBHelper, classId, lessonId, mUserId);

                if (arResult == null || arResult.length == 0) {
                    if (cb != null) {
                        cb.onDeleteFinished(1, null);
                    }
                } else {
                    for (OCSDownloadInfo ocsDownloadInfo : arResult) {
                        delete(ocsDownloadInfo.getId(), cb);
                    }
                }

            }
        });
    }

    @Override
    public void add(final AddCallback<OCSDownloadInfo> cb,
                    final OCSDownloadInfo... downloadInfo) {

        // A null or empty array returns without calling the callback.
        if (downloadInfo == null || downloadInfo.length == 0) {
            return;
        }

        // Everything runs on the sequence scheduler, so verify, which may call the decrypter, does
        // not block the caller. The first loop stamps and validates each row, and the second
        // stores and queues the rows that passed.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {

                int itemCount = downloadInfo.length;
                List<OCSDownloadInfo> validatedItems = new ArrayList<OCSDownloadInfo>();

                for (int i = 0; i < itemCount; i++) {
                    // 配置相关信息
                    OCSDownloadInfo ocsDownloadInfo = downloadInfo[i];
                    ocsDownloadInfo.setUserId(mUserId);
                    ocsDownloadInfo.setAddTime(System.currentTimeMillis());
                    ocsDownloadInfo.setModifyTime(System.currentTimeMillis());

                    // 下载前验证
                    if (!verify(ocsDownloadInfo)) {
                        // A row that fails verify is reported alone with code 12, and the other
                        // rows go on.
                        onAddFinished(cb, 12,
                                new OCSDownloadInfo[]{ocsDownloadInfo});
                    } else {
                        // The path must be set here because checkAddTaskValidation checks free
                        // space on its parent folder.
                        ocsDownloadInfo.setFilePath(genDownloadPath(mUserId, ocsDownloadInfo));
                        ocsDownloadInfo
                                .setDownloadStatus(hasNetworkPermission() ? OCSDownloadStatus.STATUS_PENDING : OCSDownloadStatus.STATUS_PAUSED);

                        validatedItems.add(ocsDownloadInfo);
                    }
                }

                for (OCSDownloadInfo ocsDownloadInfo : validatedItems) {

                    // 检查添加条件
                    if (checkAddTaskValidation(cb, ocsDownloadInfo)) {
                        // 尝试添加信息
                        ocsDownloadInfo = mOCSDownloadDBHelper.add(ocsDownloadInfo);

                        // 更新下载状态
                        notifyUpdateStatus(ocsDownloadInfo);

                        // 分片
                        if (hasNetworkPermission()) {
                            addTask(ocsDownloadInfo);
                        }

                        // 添加完成事件
                        onAddFinished(cb, hasNetworkPermission() ? 0 : 13,
                                new OCSDownloadInfo[]{ocsDownloadInfo}
                        );
                    }
                }
            }
        });


    }

    /**
     * 兼容之前项目调用接口
     *
     * @param downloadURL
     * @param classId
     * @param lessonId
     * @param cb
     */
    @Deprecated
    public void add(String downloadURL, long classId, long lessonId,
                    AddCallback<OCSDownloadInfo> cb) {
        // Class name, class key and lesson name are empty, the lesson index is 0 and isLock is 0.
        add(downloadURL, new ClassInfo(classId, "", ""),
                new LessonInfo(lessonId, "", 0), 0, cb);
    }

    /**
     * 兼容之前项目调用接口
     *
     * @param downloadURL
     * @param classInfo
     * @param lessonInfo
     * @param isLock
     * @param cb
     */
    @Deprecated
    public void add(String downloadURL, ClassInfo classInfo, LessonInfo lessonInfo,
                    boolean isLock, AddCallback<OCSDownloadInfo> cb) {
        add(downloadURL, classInfo, lessonInfo, isLock ? 1 : 0, cb);
    }

    @Deprecated
    public void add(String downloadURL, ClassInfo classInfo, LessonInfo lessonInfo,
                    int isLock, AddCallback<OCSDownloadInfo> cb) {
        // add(cb, info) later sets the user id and both timestamps again, so the values set here
        // are overwritten.
        OCSDownloadInfo ocsDownloadInfo = new OCSDownloadInfo();
        ocsDownloadInfo.setDownloadUrl(downloadURL);
        ocsDownloadInfo.setUserId(mUserId);
        ocsDownloadInfo.setClassId(classInfo.classId);
        ocsDownloadInfo.setClassName(classInfo.className);
        ocsDownloadInfo.setClassKey(classInfo.classKey);
        ocsDownloadInfo.setLessonId(lessonInfo.lessonId);
        ocsDownloadInfo.setLessonName(lessonInfo.lessonName);
        ocsDownloadInfo.setLessonIndex(lessonInfo.lessonIndex);
        ocsDownloadInfo.setLessonVersion(lessonInfo.lessonVersion);
        ocsDownloadInfo.setIsLock(isLock);
        long curTime = System.currentTimeMillis();
        ocsDownloadInfo.setAddTime(curTime);
        ocsDownloadInfo.setModifyTime(curTime);

        add(ocsDownloadInfo, cb);
    }

    @Override
    public void add(OCSDownloadInfo info, AddCallback<OCSDownloadInfo> cb) {
        add(cb, info);
    }

    /**
     * Posts to mHandler, so add callbacks always run on the handler thread. A null callback is
     * skipped.
     */
    private void onAddFinished(final AddCallback<OCSDownloadInfo> cb, final int errorCode,
                               final OCSDownloadInfo[] result) {
        if (cb != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onAddFinished(errorCode, result);
                }
            });
        }
    }

    private boolean verify(OCSDownloadInfo info) {
        // Only lesson version 5 is checked here, and every other version passes at once. Checking
        // clears the decrypter's cached courseware info, loads a user sign when the row has none,
        // requests courseware info, and then picks and stores the download URL. Any exception
        // gives false.
        final int ocsVersion = info.getLessonVersion();
        if (ocsVersion == 5) {
            try {
                OCSDecrypter ocsDecrypter = OCSDecrypter.getInstance();
                ocsDecrypter.clearCoursewareInfoCache(info.getUserId(), info.getLessonId());
                if (TextUtils.isEmpty(info.getUserSign())) {
                    String userSign = null;
                    if (OCSRunTime.instance().mOCSPlayerInitializer != null) {
                        userSign = OCSRunTime.instance().mOCSPlayerInitializer
                                .getUserSign(info.getUserId(), info.getTenantId(), info.getLessonId());
                    }
                    // Without a sign from the player initializer, which may be null, the row fails
                    // verification.
                    if (TextUtils.isEmpty(userSign)) {
                        LogUtils.d(TAG, "get  user sign  failed:" + info.getLessonId());
                        return false;
                    }
                    info.setUserSign(userSign);
                }
                OCSDecryptData data = ocsDecrypter.getCoursewareInfo(info.getUserId(),
                        info.getLessonId(), info.getUserSign(), info.getTenantId());
                // Status -994 leads to exactly one more request, and that second result is checked
                // in the same way as the first.
                if (data != null && data.status == -994) {
                    data = ocsDecrypter.getCoursewareInfo(info.getUserId(),
                            info.getLessonId(), info.getUserSign(), info.getTenantId());
                }
                // Only status 0 and -995 pass. Null data or any other status fails.
                if (data == null
                        || (data.status != 0 && data.status != -995)) {
                    sendTestLog("鉴权失败，error code :" + (data == null ? "null" : String.valueOf(data.status)));
                    LogUtils.d(TAG, "decryptDataVerify failed:" + info.getLessonId());
                    return false;
                } else {
                    CoursewareModel m = data.data;
                    if (m == null) {
                        LogUtils.d(TAG, "CoursewareModel is null:" + info.getLessonId());
                        return false;
                    } else {
                        String downUrl = m.offlineUrl;
                        // Example: a sliced row whose resourceUri list is empty has slicing turned
                        // off and uses offlineUrl. genDownloadPath then treats it as a single
                        // package and adds the file name.
                        if (isSliceDownload(info)) {
                            List<ResourceModel> listModels = m.resourceUri;
                            if (listModels != null && listModels.size() > 0) {
                                downUrl = listModels.get(0).resourceUri;
                            } else {
                                info.setSliceDownload(false);
                            }
                        }
                        if (TextUtils.isEmpty(downUrl)) {
                            LogUtils.d(TAG, "Download url is null:" + info.getLessonId());
                            sendTestLog("下载地址为空");
                            return false;
                        } else {
                            // A relative URL gets the MEDIA host in front, with checkPathSeparator
                            // handling the joining separator.
                            if (!NetWorkUtils.isNetworkAddress(downUrl)) {
                                downUrl = OCSPlayerHost.getHost(HostType.MEDIA)
                                        + OCSPlayerHost.checkPathSeparator(downUrl);
                            }

                            if (TextUtils.isEmpty(info.getLessonName())) {
                                info.setLessonName(m.coursewareName);
                            }
                            info.setDownloadUrl(downUrl);
                        }
                    }
                }
                sendTestLog("鉴权成功");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "decryptDataVerify failed:" + info.getLessonId());
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and the first one that fails reports its code and returns
     * false: no network gives 2, storage not writable gives 8, no free space on the first row's
     * folder gives 9, and non-HTTP URLs give 10. Code 10 reports only the rows that failed. Null
     * or empty input returns false with no callback.
     */
    private boolean checkAddTaskValidation(AddCallback<OCSDownloadInfo> cb,
                                           OCSDownloadInfo... downloadInfos) {

        if (downloadInfos != null && downloadInfos.length > 0) {
            // 检查网络状态
            if (!NetworkUtils.isNetWorkAvailable(OCSRunTime.instance()
                    .getContext())) {
                onAddFinished(cb, 2, downloadInfos);
                return false;
            }

            // 检查SD卡/存储卡状态
            if (!StorageUtils.isSdCardWritable()) {
                onAddFinished(cb, 8, downloadInfos);
                return false;
            }

            // 存储空间剩余判断
            if (StorageUtils.hasNoMoreFreeSpace(new File(
                    downloadInfos[0].getFilePath()).getParent())) {
                onAddFinished(cb, 9,
                        downloadInfos);
                return false;
            }

            // 过滤不支持的下载协议
            List<OCSDownloadInfo> unsupportedOCSDownloadInfos = new ArrayList<OCSDownloadInfo>();

            for (OCSDownloadInfo ocsDownloadInfo : downloadInfos) {
                if (!UrlUtils.isHttpUrl(ocsDownloadInfo.getDownloadUrl())) {
                    unsupportedOCSDownloadInfos.add(ocsDownloadInfo);
                }
            }

            if (!unsupportedOCSDownloadInfos.isEmpty()) {

                OCSDownloadInfo[] items = new OCSDownloadInfo[unsupportedOCSDownloadInfos
                        .size()];
                unsupportedOCSDownloadInfos.toArray(items);

                onAddFinished(cb, 10,
                        items);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A row already in the queue is not added again, but scheduleTask still runs.
     */
    private void addTask(OCSDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        synchronized (mTaskLock) {
            if (positionInTaskQueue(downloadInfo) == -1) {
                mTaskQueue.add(downloadInfo);
            }
            // 任务进行调度
            scheduleTask();
        }
    }

    /**
     * Scans from the end and removes one match. Because addTask never adds a duplicate, at most
     * one exists. The pool entry is removed even when the queue had no match, and scheduling then
     * runs, so a freed slot is filled at once.
     */
    private void removeTask(long downLoadId) {
        synchronized (mTaskLock) {

            for (int i = mTaskQueue.size() - 1; i >= 0; i--) {
                OCSDownloadInfo ocsDownloadInfo = mTaskQueue.get(i);
                if (ocsDownloadInfo.getId() == downLoadId) {
                    mTaskQueue.remove(i);
                    break;
                }
            }

            mActivePool.remove(downLoadId);

            // 任务进行调度
            scheduleTask();
        }
    }

    /**
     * Same as the single-id form for each row, with one reschedule at the end. A null array
     * returns without rescheduling.
     */
    private void removeTask(OCSDownloadInfo[] downloadInfos) {
        if (downloadInfos == null) {
            return;
        }
        LogUtils.i(TAG, "removeTask start");
        synchronized (mTaskLock) {

            for (OCSDownloadInfo info : downloadInfos) {
                for (int i = mTaskQueue.size() - 1; i >= 0; i--) {
                    OCSDownloadInfo ocsDownloadInfo = mTaskQueue.get(i);
                    if (ocsDownloadInfo.getId() == info.getId()) {
                        LogUtils.i(TAG, "ocsdownloadinfo id:" + ocsDownloadInfo.getId());
                        mTaskQueue.remove(i);
                        break;
                    }
                }
                mActivePool.remove(info.getId());
            }
            LogUtils.d(TAG, "removeTask end:" + mActivePool.size());

            // 任务进行调度
            scheduleTask();
        }
    }

    /**
     * Clears both without calling scheduleTask. changeUser uses it before pausing the previous
     * user's rows.
     */
    private void removeAllTasks() {
        synchronized (mTaskLock) {

            mTaskQueue.clear();
            mActivePool.clear();

        }
    }

    /**
     * Linear search by row id. Returns -1 when the row is not queued.
     */
    private int positionInTaskQueue(long downLoadId) {
        int index = -1;
        if (!mTaskQueue.isEmpty()) {
            int taskQueueSize = mTaskQueue.size();
            for (int i = 0; i < taskQueueSize; i++) {
                OCSDownloadInfo ocsDownloadInfo = mTaskQueue.get(i);
                if (ocsDownloadInfo.getId() == downLoadId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private int positionInTaskQueue(OCSDownloadInfo downloadInfo) {
        return downloadInfo == null ? -1 : positionInTaskQueue(downloadInfo.getId());
    }

    /**
     * Called with mTaskLock held by addTask and removeTask. When the pool has room, the head row
     * becomes active and stays in the queue. The work is posted to mHandler, where the row's
     * status decides between unzip, decode, resume or a new slice task.
     */
    private void scheduleTask() {
        LogUtils.d(TAG, "scheduleTask:" + mActivePool.size() + "::" + mTaskQueue.size());
        if (mTaskQueue.isEmpty()) {
            return;
        }
        if (mActivePool.size() < mMaxActiveTask) {
            // 活跃池未满
            final OCSDownloadInfo info = mTaskQueue.get(0);
            mActivePool.put(info.getId(), info);

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // 根据当前状态选择解压、解码或下载
                    boolean normalProcessFailed = info.getDownloadStatus() == OCSDownloadStatus.STATUS_COMPLETE
                            || info.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                            || info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP;
                    if (normalProcessFailed) {
                        processUnzipAndDecodeEvent(info);
                        return;
                    }

                    if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                            || info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE) {
                        processDecodeEvent(info);
                        return;
                    }
                    if (info.getDownloadId() > 0L
                            || info.getDownloadedSize() > 0L) {
                        // Example: 1000 of 1000 bytes. A non-sliced row is unzipped. A sliced row
                        // gets no action here, since it is promoted by onUpdateDownloadStatus or
                        // tryPreProcessData.
                        if (info.getDownloadedSize() == info.getFileSize()
                                && info.getFileSize() > 0L) {
                            if (!isSliceDownload(info)) {
                                processUnzipAndDecodeEvent(info);
                            }
                        } else {
                            processResumeDownloadEvent(info);
                        }
                    } else {
                        if (NetworkUtils.type(OCSRunTime.instance().getContext())
                                >= mDownloadNetwork) {
                            postAddEvent(info);
                        }
                    }
                }
            });
        } else {
            // 活跃池已满
            int lastIndex = mTaskQueue.size() - 1;
            // Row ids double as slice group ids (see postAddEvent), so this resumes the slice task
            // of the last queued row.
            SliceDownloadManager.instance().resume(mTaskQueue.get(lastIndex).getId());
        }

    }

    /**
     * 合并状态信息，以避免多个用户间状态不一致
     * <p/>
     * 使用自定义用户id下状态为所有版本下状态
     *
     * @param mOCSDownloadInfo  自定义用户数据信息
     * @param otherOCSDownload 默认用户数据信息
     */
    @Deprecated
    private void mergeOtherOCSDownloadTask(final OCSDownloadInfo mOCSDownloadInfo, OCSDownloadInfo otherOCSDownload) {

        // Copies another row's progress, location and error state into this row, with fresh
        // timestamps. After the database write, observers are notified and the row is routed by
        // scheduleTask(OCSDownloadInfo).
        mOCSDownloadInfo.setDownloadId(otherOCSDownload.getDownloadId());
        mOCSDownloadInfo.setDownloadStatus(otherOCSDownload.getDownloadStatus());
        mOCSDownloadInfo.setDownloadedSize(otherOCSDownload.getDownloadedSize());
        mOCSDownloadInfo.setDownloadUrl(otherOCSDownload.getDownloadUrl());
        mOCSDownloadInfo.setFileSize(otherOCSDownload.getFileSize());
        mOCSDownloadInfo.setFilePath(otherOCSDownload.getFilePath());
        mOCSDownloadInfo.setAddTime(System.currentTimeMillis());
        mOCSDownloadInfo.setErrorCode(otherOCSDownload.getErrorCode());
        mOCSDownloadInfo.setHttpStatus(otherOCSDownload.getHttpStatus());
        mOCSDownloadInfo.setModifyTime(System.currentTimeMillis());

        update(new UpdateCallback() {

            @Override
            public boolean onUpdateFinished() {
                notifyUpdateStatus(mOCSDownloadInfo);
                scheduleTask(mOCSDownloadInfo);
                return true;
            }
        }, mOCSDownloadInfo);

    }

    /**
     * 合并本地数据库中数据和分片返回数据信息
     *
     * @param ocsDownloadInfo
     * @param downloadInfo
     */
    private void mergeDownloadTask(final OCSDownloadInfo ocsDownloadInfo, DownloadInfo downloadInfo) {
        // Copies the slice manager's download id, status, byte counts, URL, path and error state
        // into the row. The add time is reset to now.
        ocsDownloadInfo.setDownloadId(downloadInfo.getId());
        ocsDownloadInfo.setDownloadStatus(downloadInfo.getStatus());
        ocsDownloadInfo.setDownloadedSize(downloadInfo.getDownloadedBytes());
        ocsDownloadInfo.setDownloadUrl(downloadInfo.getUrl());
        ocsDownloadInfo.setFileSize(downloadInfo.getTotalSize());
        ocsDownloadInfo.setFilePath(downloadInfo.getPath());
        ocsDownloadInfo.setAddTime(System.currentTimeMillis());
        ocsDownloadInfo.setErrorCode(downloadInfo.getErrorCode());
        ocsDownloadInfo.setHttpStatus(downloadInfo.getHttpStatus());
        ocsDownloadInfo.setModifyTime(System.currentTimeMillis());

        // Notify and routing wait for the database write to finish, so they run on the foreground
        // only after the row is saved.
        update(new UpdateCallback() {

            @Override
            public boolean onUpdateFinished() {
                notifyUpdateStatus(ocsDownloadInfo);
                scheduleTask(ocsDownloadInfo);
                return true;
            }
        }, ocsDownloadInfo);
    }

    /**
     * Routes one row by status without touching the queue or pool, using the same status groups as
     * scheduleTask(). STATUS_ALL_COMPLETE does nothing. Unlike the queued version, a finished
     * download goes to unzip even when it is sliced.
     */
    private void scheduleTask(OCSDownloadInfo downloadInfo) {
        // 状态单独调度
        // 1.数据解压 2.解码
        if (downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_COMPLETE
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP) {
            processUnzipAndDecodeEvent(downloadInfo);
            return;
        }
        if (downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE) {
            processDecodeEvent(downloadInfo);
            return;
        }
        if (downloadInfo.getDownloadStatus() != OCSDownloadStatus.STATUS_ALL_COMPLETE) {
            // 调用分片逻辑
            if (downloadInfo.getDownloadedSize() == downloadInfo.getFileSize()
                    && downloadInfo.getFileSize() > 0L) {
                processUnzipAndDecodeEvent(downloadInfo);
            } else {
                processResumeDownloadEvent(downloadInfo);
            }
        }
    }

    /**
     * 更新下载信息
     *
     * @param cb
     * @param downloadInfo
     */
    @Deprecated
    public void update(final UpdateCallback cb, final OCSDownloadInfo... downloadInfo) {
        // An empty array returns without calling the callback. Otherwise the callback runs on the
        // foreground after the write.
        if (downloadInfo == null || downloadInfo.length == 0) {
            return;
        }

        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null) {

            @Override
            protected Object onDoInBackground(Object t) {
                mOCSDownloadDBHelper.update(downloadInfo);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
                if (cb != null) {
                    cb.onUpdateFinished();
                }
            }
        });
    }

    /**
     * 更新课件asign参数
     *
     * @param classId
     * @param lessonId
     * @param newSign
     */
    public void updateUserSign(final long classId, final long lessonId, final String newSign) {
        // Fire-and-forget: the write runs on the sequence scheduler and the foreground step does
        // nothing.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null) {

            @Override
            protected Object onDoInBackground(Object t) {
                OCSDownloadDBManager.updateUserSign(mOCSDownloadDBHelper, classId, lessonId,
                        newSign);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
            }
        });
    }

    /**
     * 更新配置信息
     *
     * @param classId
     * @param lessonId
     * @param extra
     */
    @Deprecated
    public void updateExtra(final long classId, final long lessonId, final String extra) {
        // Same pattern as updateUserSign, with the extra string stored for the class and lesson
        // pair.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null) {

            @Override
            protected Object onDoInBackground(Object t) {
                OCSDownloadDBManager.updateExtra(mOCSDownloadDBHelper, classId, lessonId, extra);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
            }
        });
    }

    /**
     * 更新文件路径
     *
     * @param classId
     * @param lessonId
     * @param filePath
     */
    @Deprecated
    public void updateFilePath(final long classId, final long lessonId, final String filePath) {
        // Only the stored path changes. Files on disk are not moved.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null) {

            @Override
            protected Object onDoInBackground(Object t) {
                OCSDownloadDBManager
                        .updateFilePath(mOCSDownloadDBHelper, classId, lessonId, filePath);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
            }
        });
    }

    /**
     * Builds keys such as "12_34_0" for class 12, lesson 34 and download id 0.
     */
    private String genTag(long classId, long lessonId, long ocsDownloadId) {
        return classId + "_" + lessonId + "_" + ocsDownloadId;
    }

    public String genDownloadPath(String userId, OCSDownloadInfo ocsDownloadInfo) {

        StringBuilder path = null;
        // A row with no path gets root[/userId]/classId/lessonId/. A row that already has a path
        // keeps it, and for a non-sliced row the URL's file name is still added to the end.
        if (TextUtils.isEmpty(ocsDownloadInfo.getFilePath())) {
            path = new StringBuilder(mDownloadDirPath);
            if (mDownloadModel == DOWNLOAD_MODEL_INDEPENDENT) {
                // 独立模型

                path.append("/").append(userId);
            }
            path.append("/").append(ocsDownloadInfo.getClassId());
            path.append("/").append(ocsDownloadInfo.getLessonId()).append("/");
        } else {
            path = new StringBuilder(ocsDownloadInfo.getFilePath());
        }

        // Example: root "/r", shared mode, class 12, lesson 34, URL ending "pkg.zip" gives
        // "/r/12/34/pkg.zip", and "/r/12/34" is created. A sliced row gives "/r/12/34/".
        // java.io.File drops the trailing separator, so the folder created for it is "/r/12".
        if (!isSliceDownload(ocsDownloadInfo))
            path.append(StringUtils.getFileNameFromUrl(ocsDownloadInfo.getDownloadUrl()));

        String downloadPath = path.toString();
        File parentDir = new File(downloadPath).getParentFile();

        // 创建指定的文件夹
        if (parentDir != null) {

            // The class lock makes folder creation from concurrent add calls happen one at a time.
            synchronized (OCSDownloadManagerOld.class) {
                FileUtils.createFolder(parentDir);

            }
        }

        return downloadPath;
    }

    /**
     * Returns the first row owned by the current user or by DEFAULT_USER_ID. Null when mUserId is
     * empty, the array is empty, or no row matches.
     */
    private OCSDownloadInfo getAssociatedOCSDownloadInfo(OCSDownloadInfo[] infos) {
        if (ArrayUtils.isEmpty(infos))
            return null;

        for (OCSDownloadInfo info : infos) {
            if (!TextUtils.isEmpty(mUserId)
                    && (mUserId.equals(info.getUserId()) || DEFAULT_USER_ID.equals(info.getUserId()))) {
                return info;
            }
        }

        return null;
    }


    private void processUnzipAndDecodeEvent(final OCSDownloadInfo ocsDownloadInfo) {
        // Leaves the queue without unzipping when unzip is already running, or when bytes are
        // still missing and the status is numerically below STATUS_COMPLETE. This depends on the
        // numeric order of the status constants.
        if (ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP
                || (ocsDownloadInfo.getDownloadedSize() < ocsDownloadInfo.getFileSize()
                && ocsDownloadInfo.getDownloadStatus() < OCSDownloadStatus.STATUS_COMPLETE)) {
            removeTask(ocsDownloadInfo.getId());
            return;
        }
        // Unzips on TaskScheduler, outside the sequence order. STATUS_UNZIP is written first, so a
        // second call for the same row stops at the check above.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 更新状态
                updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP, 0);

                // 检查解压条件
                long availableSizeForSDCard = StorageUtils.getFreeSpace(
                        FileUtils.getFilePathDir(ocsDownloadInfo.getFilePath()));

                long zipFileSize = ZipHelper.getSizeFromZipFile(ocsDownloadInfo.getFilePath());

                if (!StorageUtils.isSdCardWritable()) {

                    // 更新状态
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP_ERROR, 8);

                    // 获取压缩包大小失败
                } else if (zipFileSize <= 0L) {

                    // 更新状态
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP_ERROR, 11);

                    // 检查存储剩余空间
                } else if (availableSizeForSDCard - zipFileSize * 2 <= 0) {

                    // 更新状态
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP_ERROR, 9);
                } else {

                    // 开始解压
                    final String filePath = ocsDownloadInfo.getFilePath();

                    String filePathDir = FileUtils
                            .getFilePathDir(filePath);

                    try {

                        // Extracts into the folder that holds the package file, which is where
                        // processDecodeEvent looks for index.dat.
                        ZipHelper.unzip(filePath, filePathDir);

                        // 更新状态
                        updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP_COMPLETE, 0);

                        // 数据解码
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                processDecodeEvent(ocsDownloadInfo);
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any unzip exception is stored as STATUS_UNZIP_ERROR with code 11, the
                        // same code used for an unreadable archive size.
                        updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_UNZIP_ERROR, 11);
                    }
                }

            }
        });
    }

    /**
     * 将任务置为等待解压并加入队列
     */
    private void unzipAndDecode(final OCSDownloadInfo ocsDownloadInfo) {
        // Marks the row STATUS_PENDING_UNZIP and queues it. scheduleTask later sends this status
        // to processUnzipAndDecodeEvent.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 更新状态
                updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_PENDING_UNZIP, 0);
                addTask(ocsDownloadInfo);
            }
        });
    }

    private void processDecodeEvent(final OCSDownloadInfo ocsDownloadInfo) {

        // Skips and leaves the queue when decoding is already running or when the status is
        // numerically below STATUS_UNZIP_COMPLETE.
        if (ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE
                || (ocsDownloadInfo.getDownloadStatus() < OCSDownloadStatus.STATUS_UNZIP_COMPLETE)) {
            removeTask(ocsDownloadInfo.getId());
            return;
        }

        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 更新状态
                updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_DECODE, 0);

                // Version 5 lessons were checked through the decrypter in verify, so they finish
                // here without the trunk permission check or any media decoding.
                if (ocsDownloadInfo.getLessonVersion() == 5) {
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                    return;
                }
                // 验证登录合法性
                int code = TrunkFileUtils.checkPermission(OCSRunTime.instance().getContext(),
                        ocsDownloadInfo.getLessonId(), mUserId, mToken);
                LogUtils.i(TAG, "code:" + code);
                // A non-zero permission code is stored as the error code with STATUS_DECODE_ERROR.
                if (code != 0) {
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_DECODE_ERROR, code);
                    return;
                }

                // 解压完成之后，解码待解码文件
                // 先查找时候存在待解码文件
                File rawMediaFile = new File(
                        FileUtils.getFilePathDir(ocsDownloadInfo.getFilePath()), RAW_MEDIA_NAME);

                File targetMediaFile = new File(
                        FileUtils.getFilePathDir(ocsDownloadInfo.getFilePath()), TARGET_MEDIA_NAME);

                // index.dat missing with index.hjmp3 present means a decode already finished,
                // because decode(...) deletes the raw file, so the row completes. If both are
                // missing, the row fails with code 12.
                if (!rawMediaFile.exists()) {
                    // 文件不存在，返回
                    if (targetMediaFile.exists()) {
                        updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                    } else {
                        updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_DECODE_ERROR, 12);
                    }
                    return;
                }

                // 解码并更新解码状态
                int decodeCode = decode(OCSRunTime.instance().getContext(), mUserId, mToken,
                        rawMediaFile, targetMediaFile, ocsDownloadInfo);

                if (decodeCode == 0) {
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                } else {
                    ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_DECODE_ERROR);
                    updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_DECODE_ERROR, decodeCode);
                }
            }
        });
    }


    /**
     * Marks the row STATUS_PENDING_DECODE and queues it. scheduleTask sends this status to
     * processDecodeEvent.
     */
    private void decode(final OCSDownloadInfo ocsDownloadInfo) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 更新状态
                updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_PENDING_DECODE, 0);
                addTask(ocsDownloadInfo);
            }
        });
    }

    /**
     * 更新下载信息
     *
     * @param ocsDownloadInfo
     * @param downloadStatus
     * @param errorCode
     */
    private void updateDownloadStatus(OCSDownloadInfo ocsDownloadInfo, int downloadStatus,
                                      int errorCode) {
        // Sets status and error code on the object, but stores only the id, status, error and HTTP
        // status columns, so byte counts changed elsewhere are not saved by this call. The
        // notification that follows may take the row off the queue and pool.
        ocsDownloadInfo.setDownloadStatus(downloadStatus);
        ocsDownloadInfo.setErrorCode(errorCode);

        ContentValues values = new ContentValues();
        values.put("_id", ocsDownloadInfo.getId());
        values.put("download_status", ocsDownloadInfo.getDownloadStatus());
        values.put("error_code", ocsDownloadInfo.getErrorCode());
        values.put("http_status", ocsDownloadInfo.getHttpStatus());

        mOCSDownloadDBHelper.update(values);

        // 通知
        notifyUpdateStatus(ocsDownloadInfo);
    }

    /**
     * 通知所有消费者状态信息<BR>
     *
     * @param downloadInfo
     */
    @Override
    protected void notifyUpdateStatus(OCSDownloadInfo downloadInfo) {
        // Observers in the base class are told first. BI is posted only for statuses below 1 or
        // above STATUS_COMPLETE, so statuses from 1 up to STATUS_COMPLETE are not posted.
        super.notifyUpdateStatus(downloadInfo);
        //只上传以下状态的bi
        if (downloadInfo.getDownloadStatus() > OCSDownloadStatus.STATUS_COMPLETE
                || downloadInfo.getDownloadStatus() < 1) {
            postDownloadStatusBI(downloadInfo);
        }
        // Each status change goes through this check. This is how a finished, paused or failed row
        // frees its active slot.
        removeInvalidTask(downloadInfo);
    }

    private void removeInvalidTask(OCSDownloadInfo downloadInfo) {
        // These five statuses end a row's turn: removeTask drops it and scheduleTask activates the
        // next head. Example: processDecodeEvent sets STATUS_ALL_COMPLETE, the notification leads
        // to removeTask, and the next queued row starts.
        if (downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_PAUSED
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_ALL_COMPLETE
                || downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_FAILED) {
            removeTask(downloadInfo.getId());
        }
    }

    /**
     * Posts the status event. For STATUS_FAILED it also resolves the download URL's host by DNS on
     * the calling thread. If the lookup fails or the URL cannot be parsed, ip and hostName stay
     * empty.
     */
    private void postDownloadStatusBI(OCSDownloadInfo downloadInfo) {


        LogUtils.d(TAG, "---------notifyUpdateStatus:" + downloadInfo.getDownloadStatus());
        OCSBI.catUpdateStatusEvent(downloadInfo);
        long lessonId = downloadInfo.getLessonId();
        String lessonName = downloadInfo.getLessonName();
        String classId = String.valueOf(downloadInfo.getClassId());
        int downloadStatus = downloadInfo.getDownloadStatus();
        OCSBI.postDownloadStatus("ocs_download", lessonId,
                lessonName, classId, String.valueOf(downloadStatus),
                String.valueOf(downloadInfo.getErrorCode()), String.valueOf(downloadInfo.getDownloadedSize()),
                String.valueOf(downloadInfo.isSliceDownload() ? 1 : 0));
        if (downloadStatus == OCSDownloadStatus.STATUS_FAILED) {
            String ip = "";
            String hostName = "";
            try {
                InetAddress address = InetAddress
                        .getByName(new URL(downloadInfo.getDownloadUrl()).getHost());
                if (address == null) {
                    ip = "";
                    hostName = "";
                } else {
                    ip = address.getHostAddress();
                    hostName = address.getHostName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            OCSBI.statisticsEvent("ocs_download_error",
                    new String[]{"lessonId", "ip", "errorInfo"},
                    new String[]{String.valueOf(lessonId), ip,
                            "url: " + downloadInfo.getDownloadUrl() + " ,hostname: " + hostName
                                    + " ,downloadsize: " + downloadInfo.getDownloadedSize()
                                    + " ,httpcode: " + downloadInfo.getHttpStatus() + " ,errorcode: " + downloadInfo.getDownloadStatus()});
        }
    }

    private int decode(Context context, String userId, String token, File rawMediaFile,
                       File targetFile, OCSDownloadInfo downloadInfo) {
        // Returns 12 when the raw file is missing or the row is null, the same code
        // processDecodeEvent uses for a missing raw file.
        if (rawMediaFile == null || !rawMediaFile.exists() || downloadInfo == null) {
            return 12;
        }
        HJFile hjFile = HJFile.getInstance();

        String devUserId = TrunkFileUtils.getTrunkFile(userId);
        // userId must be a number: Integer.parseInt throws NumberFormatException for any other
        // value, and this method does not catch it at this point. A non-zero validation code is
        // returned without decoding.
        int decodeCode = hjFile.validateLessonId(devUserId,
                Integer.parseInt(userId), (int) downloadInfo.getLessonId());

        if (0 != decodeCode) {
            return decodeCode;
        }

        // 鉴权成功后，调用解码
        try {
            decodeCode = hjFile.decode(context,
                    NumberUtils.toString(downloadInfo.getLessonId()), userId, token,
                    rawMediaFile.getPath(), targetFile.getPath(), devUserId, needDecodeHead(downloadInfo));

            // The raw file is deleted only when decode returns 0 and the target exists. After
            // that, processDecodeEvent finds only index.hjmp3 and completes the row.
            if (decodeCode == 0 && targetFile.exists()) {
                rawMediaFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeCode;
    }

    /**
     * 切换用户<br>
     * 数据库数据仍然保持一致<br>
     * <br>
     * 1.暂停当前用户下载项目；<br>
     * 2.切换到其他用户，调整用户id<br>
     *
     * @param userId
     * @param token
     */
    public void changeUser(String userId, String token) {

        Log.d(TAG, "change user -- userId=" + userId);
        // Does nothing when both user id and token are unchanged. Otherwise it replaces them,
        // clears the queue and pool, and pauses every row of the previous user. When the new user
        // is not DEFAULT_USER_ID, it then moves the default user's rows over to that user.
        if (!mUserId.equals(userId) || !mToken.equals(token)) {
            final String lastUserId = mUserId;

            // 更新用户id
            mUserId = userId == null ? DEFAULT_USER_ID : userId;
            mToken = token == null ? "" : token;
            removeAllTasks();


            // 暂停上次用户所有下载
            QueryParameter para = OCSDownloadDBManager.getPauseAllParameter(lastUserId);
            pauseEvent(para, new SimpleCallback() {
                @Override
                public void onCallback(Object result) {
                    // Runs on the sequence scheduler after the pause. mUserId is read at this
                    // point, so a later changeUser call made before this runs sets which user gets
                    // the rows.
                    if (!DEFAULT_USER_ID.equals(mUserId)) {
                        // 若不是为默认用户id,则更新默认用户的任务为自身的任务
                        QueryParameter para = new QueryParameter();
                        Condition cond = new Condition();
                        cond.add("user_id",
                                OperatorFactory.equal(), DEFAULT_USER_ID);
                        para.setCondition(cond);

                        OCSDownloadInfo[] otherInfos = mOCSDownloadDBHelper.query(para);

                        if (!ArrayUtils.isEmpty(otherInfos)) {
                            QueryParameter para1 = new QueryParameter();
                            Condition cond1 = new Condition();
                            cond1.add("user_id", OperatorFactory.equal(), mUserId);
                            para1.setCondition(cond1);

                            OCSDownloadInfo[] myselfInfos = mOCSDownloadDBHelper.query(para1);
                            // Example: a default row for lesson 34 and a row of the new user for
                            // lesson 34 with no slice task. The new user's row takes the default
                            // row's progress, and the default row is deleted. If the new user has
                            // no row for the lesson, the default row is given the new user's id
                            // instead.
                            for (OCSDownloadInfo otherInfo : otherInfos) {
                                OCSDownloadInfo myselfInfo = find(otherInfo.getClassId(), otherInfo.getLessonId(), myselfInfos);

                                if (myselfInfo != null) { // 用户存在对应数据项
                                    // A row of the new user that already has a slice task keeps
                                    // its own state, and the default row is still deleted.
                                    if (myselfInfo.getDownloadId() <= 0L) {// 尚未创建分片任务
                                        migrateDownloadInfo(otherInfo, myselfInfo);
                                        mOCSDownloadDBHelper.update(myselfInfo);
                                    }

                                    mOCSDownloadDBHelper.delete(otherInfo.getId());

                                } else {

                                    otherInfo.setUserId(mUserId);
                                    mOCSDownloadDBHelper.update(otherInfo);
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Copies progress, timing, status, slice id, path and URL. Id, user, class and lesson are left
     * alone. Nothing happens if either row is null.
     */
    private void migrateDownloadInfo(OCSDownloadInfo source, OCSDownloadInfo target) {
        if (source != null && target != null) {
            target.setDownloadedSize(source.getDownloadedSize());
            target.setFileSize(source.getFileSize());
            target.setModifyTime(source.getModifyTime());
            target.setErrorCode(source.getErrorCode());
            target.setHttpStatus(source.getHttpStatus());
            target.setAddTime(source.getAddTime());
            target.setDownloadStatus(source.getDownloadStatus());
            target.setDownloadId(source.getDownloadId());

            target.setFilePath(source.getFilePath());
            target.setDownloadUrl(source.getDownloadUrl());
        }

    }

    /**
     * Returns the first row with the same class and lesson, or null for an empty or null array.
     */
    private OCSDownloadInfo find(long classID, long lessonID, OCSDownloadInfo[] nodes) {
        if (ArrayUtils.isEmpty(nodes)) {
            return null;
        }

        for (OCSDownloadInfo node : nodes) {
            if (classID == node.getClassId() && lessonID == node.getLessonId()) {
                return node;
            }
        }

        return null;
    }

    /**
     * 设置最大并发下载数目
     *
     * @param maxCount
     */
    @Deprecated
    public void setMaxRunningTask(int maxCount) {
        // Changes only the slice manager's limit, not mMaxActiveTask. Values of 0 or less are
        // ignored.
        if (maxCount > 0) {
            SliceDownloadManager.instance().setMaxRunningTask(maxCount);
        }
    }

    /**
     * 设置下载模式
     *
     * @param downloadModel
     */
    @Deprecated
    public void setDownloadModel(int downloadModel) {
        mDownloadModel = (downloadModel == DOWNLOAD_MODEL_SHARE || downloadModel == DOWNLOAD_MODEL_INDEPENDENT) ?
                downloadModel : DOWNLOAD_MODEL_SHARE;
    }

    /**
     * Only 1, 2, 0, -1 and 10 are accepted, and any other value keeps the current one. The network
     * check runs in either case and may pause downloading rows at once. It never resumes rows.
     */
    public void setDownloadNetwork(int downloadNetwork) {
        if (downloadNetwork == 1
                || downloadNetwork == 2
                || downloadNetwork == 0
                || downloadNetwork == -1
                || downloadNetwork == 10) {
            mDownloadNetwork = downloadNetwork;
        }

        checkNetworkPermission();

    }

    /**
     * 获取下载目录
     *
     * @return
     */
    public String getDownloadDir() {
        return mDownloadDirPath;
    }

    /**
     * 设置文件下载路径
     *
     * @param downloadDir
     */
    public void setDownloadDir(String downloadDir) {
        // Empty values are ignored. The new root is not saved to the preference, and existing
        // files stay where they are. Only paths built later by genDownloadPath use it.
        if (!TextUtils.isEmpty(downloadDir)) {
            mDownloadDirPath = downloadDir;
        }
    }

    /**
     * 计算文件夹/文件大小
     *
     * @param callback
     */
    @Deprecated
    public void getDownloadedSize(final CalculateFolderSizeCallback callback) {
        // Measures the whole download root in the background and returns the total to the callback
        // on the foreground.
        TaskScheduler.execute(new Task<Object, Long>(null) {

            @Override
            protected Long onDoInBackground(Object t) {
                // 计算文件大小
                return FileUtils.getFileSize(mDownloadDirPath);
            }

            @Override
            protected void onPostExecuteForeground(Long result) {
                if (callback != null) {
                    callback.onCalculateFinished(result);
                }
            }
        });
    }

    @Deprecated
    private long getSDCardSize() {
        return StorageUtils.getTotalSize(mDownloadDirPath);
    }

    private long getFreeSpace() {
        return StorageUtils.getFreeSpace(mDownloadDirPath);
    }

    /**
     * The manager cannot be used after this: the helper becomes null, and listeners and observers
     * are gone. The next instance() call creates a new manager.
     */
    @Override
    public void close() {

        mNetworkEventListeners.clear();
        mOCSDownloadDBHelper.close();
        mTaskQueue.clear();
        mActivePool.clear();
        clearAllObserver();
        SystemEventMonitor.instance().removeListener(mNetworkEventListener);
        SliceDownloadManager.instance().unregisterDownloadObserver(mSliceDownloadListener);
        SliceDownloadManager.instance().close();
        mOCSDownloadDBHelper.close();
        mOCSDownloadDBHelper = null;
        sOCSDownloadManager = null;
    }

    /**
     * 检查网络状态
     */
    private void checkNetworkPermission() {
        // Downloading rows are paused when there is no network or when its type is below
        // mDownloadNetwork. A better network does not resume anything here.
        if (NetworkUtils.isNetWorkAvailable(OCSRunTime.instance().getContext())) {
            int currentNetworkType = NetworkUtils.type(OCSRunTime.instance().getContext());
            if (currentNetworkType < mDownloadNetwork) {
                // 停止任务
                pauseAllDownloadingItems();
            }
        } else {
            pauseAllDownloadingItems();
        }
    }

    /**
     * Downloading is allowed only when a network is available and its type is at least
     * mDownloadNetwork. add, resumeDownloadEvent and the queueing decisions all use this check.
     */
    private boolean hasNetworkPermission() {
        return NetworkUtils.isNetWorkAvailable(OCSRunTime.instance().getContext())
                && NetworkUtils.type(OCSRunTime.instance().getContext()) >= mDownloadNetwork;
    }

    private NetworkEventListener mNetworkEventListener = new NetworkEventListener() {
        @Override
        public void onNetworkStatusChanged(NetworkInfo info) {
            // Pausing is handled before outside listeners hear about the change, and those
            // listeners are called in the order they were added.
            checkNetworkPermission();

            // 通知
            for (NetworkEventListener l : mNetworkEventListeners) {
                l.onNetworkStatusChanged(info);
            }
        }
    };

    /**
     * Links slice-manager events to rows through the download_id column, which holds the row id
     * once postAddEvent has finished.
     */
    private ISliceDownloadListener mSliceDownloadListener = new ISliceDownloadListener() {
        @Override
        public void onWriteFile(final long taskId, final long downloadSize, final long totalSize) {

            // 更新数据库中对应的数据
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {

                    ContentValues values = new ContentValues();
                    values.put("downloaded_size", downloadSize);
                    values.put("file_size", totalSize);
                    values.put("modify_time", System.currentTimeMillis());
                    mOCSDownloadDBHelper.update(values, new QueryParameter()
                            .setCondition(new Condition().add(
                                    "download_id",
                                    OperatorFactory.equal(), taskId)));
                }
            });

        }

        @Override
        public void onDownloadProgress(DownloadInfo[] infos) {
            LogUtils.d(TAG, "onDownloadProgress ... " + (ArrayUtils.isEmpty(infos) ? "" : "  groupId: " + infos[0].getPlusInfo1() + "  status:" + infos[0].getStatus()));

            // Each slice DownloadInfo's plusInfo1 value is matched against download_id in one IN
            // query. Progress is sent on the foreground only when at least one row matched.
            TaskScheduler.execute(new Task<DownloadInfo[], OCSDownloadInfo[]>(infos) {

                @Override
                protected OCSDownloadInfo[] onDoInBackground(DownloadInfo[] t) {
                    // 查找对应OCSDownloadInfo
                    int groupCount = t.length;
                    String[] ids = new String[groupCount];
                    for (int i = 0; i < groupCount; i++) {
                        ids[i] = t[i].getPlusInfo1();
                    }

                    QueryParameter ids1 = new QueryParameter().setCondition(
                            new Condition().add(
                                    "download_id",
                                    OperatorFactory.in(groupCount), ids));
                    OCSDownloadInfo[] ocsDownloadInfos = mOCSDownloadDBHelper
                            .query(ids1);

                    return ocsDownloadInfos;
                }

                @Override
                protected void onPostExecuteForeground(OCSDownloadInfo[] result) {
                    if (!ArrayUtils.isEmpty(result)) {
                        notifyProgress(result);
                    }

                }
            });

        }

        @Override
        public void onUpdateDownloadStatus(final DownloadInfo downloadInfo) {
            LogUtils.d(TAG, "onUpdateDownloadStatus ... " + "id: " + downloadInfo.getPlusInfo1() + "  status:" + downloadInfo.getStatus() + "  downloadedBytes:" + downloadInfo.getDownloadedBytes() + "  totalBytes:" + downloadInfo.getTotalSize());
            if (downloadInfo.getStatus() == OCSDownloadStatus.STATUS_FAILED) {
                LogUtils.e(TAG, "onUpdateDownloadStatus ... " + "id: " + downloadInfo.getPlusInfo1() + "  status:" + downloadInfo.getStatus() + "  httpStatus:" + downloadInfo.getHttpStatus() + "  downloadUrl:" + downloadInfo.getUrl());
            }
            // In the background, each matching row takes the slice status, error, HTTP status and
            // byte counts, BI is posted for it, and the rows are saved. An empty match becomes
            // null, so the foreground step does nothing.
            SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null) {

                @Override
                protected OCSDownloadInfo[] onDoInBackground(Object t) {
                    QueryParameter para = new QueryParameter()
                            .setCondition(new Condition().add(
                                    "download_id",
                                    OperatorFactory.equal(),
                                    downloadInfo.getPlusInfo1()));
                    OCSDownloadInfo[] arOCSDownloadInfo = mOCSDownloadDBHelper
                            .query(para);

                    if (!ArrayUtils.isEmpty(arOCSDownloadInfo)) {
                        for (OCSDownloadInfo ocsDownloadInfo : arOCSDownloadInfo) {
                            // 更新状态
                            ocsDownloadInfo.setDownloadStatus(downloadInfo
                                    .getStatus());
                            ocsDownloadInfo.setErrorCode(downloadInfo.getErrorCode());
                            ocsDownloadInfo.setHttpStatus(downloadInfo.getHttpStatus());
                            ocsDownloadInfo.setDownloadedSize(downloadInfo.getDownloadedBytes());
                            ocsDownloadInfo.setFileSize(downloadInfo.getTotalSize());
                            postDownloadStatusBI(ocsDownloadInfo);
                        }
                        mOCSDownloadDBHelper.update(arOCSDownloadInfo);
                    } else {
                        arOCSDownloadInfo = null;
                    }

                    return arOCSDownloadInfo;
                }

                @Override
                protected void onPostExecuteForeground(OCSDownloadInfo[] result) {

                    // Only one row is handled: the first one owned by the current user or by
                    // DEFAULT_USER_ID.
                    OCSDownloadInfo ocsDownloadInfo = getAssociatedOCSDownloadInfo(result);

                    if (ocsDownloadInfo != null) {

                        // 通知
                        if (ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_COMPLETE) {
                            // A finished non-sliced row has its downloaded size set to the file
                            // size before unzip, which passes the size test in
                            // processUnzipAndDecodeEvent. A finished sliced row needs no unzip, so
                            // it completes directly.
                            if (!isSliceDownload(ocsDownloadInfo)) {
                                LogUtils.d(TAG, "onUpdateStatusComplete:"
                                        + ocsDownloadInfo.getLessonName());

                                ocsDownloadInfo.setDownloadedSize(ocsDownloadInfo.getFileSize());

                                processUnzipAndDecodeEvent(ocsDownloadInfo);
                            } else {
                                updateDownloadStatus(ocsDownloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                            }
                        } else if (ocsDownloadInfo.getDownloadStatus() > OCSDownloadStatus.STATUS_PENDING) {
                            notifyUpdateStatus(ocsDownloadInfo);
                        }

                    }

                }
            });

        }
    };

    /**
     * 将下载任务添加到分片下载管理器
     *
     * @param ocsDownloadInfo
     */
    private void postAddEvent(final OCSDownloadInfo ocsDownloadInfo) {
        // Registers a new transfer with the slice manager. When it succeeds, the row id is stored
        // as download_id and the row is reported as STATUS_PENDING. When it fails, the row becomes
        // STATUS_FAILED with the slice manager's error code, and the notification frees its active
        // slot.
        if (ocsDownloadInfo == null) {
            return;
        }

        // Sliced rows load their slice list from the URL, or from checkElementPath for a relative
        // URL, and each slice is added under the row id as group id.
        if (isSliceDownload(ocsDownloadInfo)) {
            String uri = ocsDownloadInfo.getDownloadUrl();

            SliceFileParse.getSliceList(
                    NetWorkUtils.isNetworkAddress(uri) ? uri
                            : OCSPlayerHost.checkElementPath(uri),
                    new SliceFileParse.OnParseFileListener<SliceDownloadInfo>() {

                        @Override
                        public void onParseFinished(List<SliceDownloadInfo> data) {

                            int count = data.size();
                            long ocsDownloadId = ocsDownloadInfo.getId();
                            String ocsDownloadFilePath = ocsDownloadInfo.getFilePath();

                            SliceDownloadInfo[] groups = new SliceDownloadInfo[count];

                            for (int i = 0; i < count; i++) {
                                SliceDownloadInfo mSliceDownloadInfo = data
                                        .get(i);
                                mSliceDownloadInfo.setGroupId(ocsDownloadId);
                                mSliceDownloadInfo.setFileName(StringUtils.getFileNameFromUrl(mSliceDownloadInfo.getDownloadUrl()));
                                // Each slice keeps its URL path below the row's lesson folder, so
                                // two slices with the same file name in different URL folders do
                                // not overwrite each other.
                                mSliceDownloadInfo.setFilePath(genSliceFilePath(
                                        mSliceDownloadInfo,
                                        ocsDownloadFilePath));
                                groups[i] = mSliceDownloadInfo;
                            }

                            SliceDownloadManager.instance().add(
                                    new AddCallback<SliceDownloadInfo>() {

                                        @Override
                                        public boolean onAddFinished(int errorCode,
                                                                     SliceDownloadInfo[] result) {

                                            if (errorCode == 0) {
                                                Log.d(TAG, "All slices onAddFinished ... ");

                                                SequenceTaskScheduler
                                                        .execute(new Task<SliceDownloadInfo[], OCSDownloadInfo>(
                                                                result) {

                                                            @Override
                                                            protected OCSDownloadInfo onDoInBackground(
                                                                    SliceDownloadInfo[] t) {
                                                                // 使用分组号
                                                                long groupId = t[0].getGroupId();
                                                                // The group id is the row id, so the row is loaded
                                                                // by it and download_id is set to that same value.
                                                                OCSDownloadInfo target = mOCSDownloadDBHelper
                                                                        .query(groupId);

                                                                if (target == null) {
                                                                    return null;
                                                                }
                                                                target.setDownloadId(groupId);
                                                                mOCSDownloadDBHelper.update(target);

                                                                return target;
                                                            }

                                                            @Override
                                                            protected void onPostExecuteForeground(
                                                                    OCSDownloadInfo result) {
                                                                if (result != null) {

                                                                    // STATUS_PENDING is set only on the object passed to
                                                                    // observers. The saved row keeps the status it had
                                                                    // before.
                                                                    result.setDownloadStatus(OCSDownloadStatus.STATUS_PENDING);
                                                                    notifyUpdateStatus(result);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                // 更新状态
                                                ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                                                ocsDownloadInfo.setErrorCode(errorCode);

                                                mOCSDownloadDBHelper.update(ocsDownloadInfo);

                                                // 更新状态
                                                notifyUpdateStatus(ocsDownloadInfo);
                                            }
                                            return true;
                                        }
                                    }, groups);
                        }
                    });
        } else {

            // A non-sliced row becomes one transfer entry whose target is the full package path
            // built by genDownloadPath.
            SliceDownloadInfo target = new SliceDownloadInfo();
            target.setGroupId(ocsDownloadInfo.getId());
            target.setDownloadUrl(ocsDownloadInfo.getDownloadUrl());
            target.setFileName(StringUtils.getFileNameFromUrl(ocsDownloadInfo.getDownloadUrl()));
            target.setFilePath(ocsDownloadInfo.getFilePath());

            SliceDownloadManager.instance().add(target, new AddCallback<SliceDownloadInfo>() {

                @Override
                public boolean onAddFinished(int errorCode, SliceDownloadInfo[] result) {
                    if (errorCode == 0) {

                        Log.d(TAG, "Single slice onAddFinished ... ");
                        SequenceTaskScheduler
                                .execute(new Task<SliceDownloadInfo[], OCSDownloadInfo>(result) {

                                    @Override
                                    protected OCSDownloadInfo onDoInBackground(
                                            SliceDownloadInfo[] t) {

                                        // download_id is set only when a returned entry has this
                                        // row's id as group id. The row is saved either way.
                                        for (SliceDownloadInfo mSliceDownloadInfo : t) {
                                            if (mSliceDownloadInfo.getGroupId() == ocsDownloadInfo
                                                    .getId()) {
                                                ocsDownloadInfo
                                                        .setDownloadId(mSliceDownloadInfo
                                                                .getGroupId());
                                                break;
                                            }
                                        }

                                        mOCSDownloadDBHelper.update(ocsDownloadInfo);
                                        return ocsDownloadInfo;
                                    }

                                    @Override
                                    protected void onPostExecuteForeground(
                                            OCSDownloadInfo result) {
                                        result.setDownloadStatus(OCSDownloadStatus.STATUS_PENDING);
                                        notifyUpdateStatus(result);
                                    }
                                });
                    } else {

                        // 更新状态
                        ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                        ocsDownloadInfo.setErrorCode(errorCode);

                        mOCSDownloadDBHelper.update(ocsDownloadInfo);

                        // 更新状态
                        notifyUpdateStatus(ocsDownloadInfo);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Reads the flag stored on the row. verify can turn the flag off before the row is saved.
     */
    private boolean isSliceDownload(OCSDownloadInfo ocsDownloadInfo) {
        return ocsDownloadInfo.isSliceDownload();
    }

    private String genSliceFilePath(SliceDownloadInfo sliceDownloadInfo, String filePath) {
        // Removes the scheme, host and the "/" after the host from the slice URL and adds the rest
        // to the base path. Example: base "/r/12/34/" and a URL path "/a/b/1.ts" give
        // "/r/12/34/a/b/1.ts". A malformed URL gives "".
        String downloadUrl = sliceDownloadInfo.getDownloadUrl();

        String result = "";
        try {
            String host = new URL(sliceDownloadInfo.getDownloadUrl()).getHost();
            result = filePath
                    + downloadUrl.substring(downloadUrl.indexOf(host)
                    + host.length() + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void sendTestLog(String log) {
        // Broadcasts only when Utlis.isDebugMode is true, through the application context, with
        // the text in the "log" extra.
        if (Utlis.isDebugMode(OCSRunTime.instance().getContext())) {
            Intent intent = new Intent();
            intent.setAction("com.quavivik.ocs.download.log");
            intent.putExtra("log", log);

            if (OCSRunTime.instance().getContext() != null) {
                OCSRunTime.instance().getContext().getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Passes the setting to SliceDownloadManager, which then applies it to its transfers.
     */
    public void setCheckMd5(boolean checkMd5) {
        SliceDownloadManager.instance().setCheckMd5(checkMd5);
    }

    /**
     * Called on the foreground by getDownloadedSize with the total size of the download root.
     */
    public static interface CalculateFolderSizeCallback {
        public void onCalculateFinished(long length);
    }

    private void log(String logString) {
        Log.e(TAG, logString);
    }
}
