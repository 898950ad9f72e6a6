/*
 * Keeps one shared queue of courseware download jobs, stored as database rows, and moves each job
 * through verification, byte transfer, unzip and decode until it reaches STATUS_ALL_COMPLETE. Most
 * public add, start, pause, resume, delete and query calls hand their work to
 * SequenceTaskScheduler, and results come back through callbacks or notifyUpdateStatus. Jobs wait
 * in mTaskQueue and are admitted into mActivePool; scheduleTask reads the status of the head job
 * to pick its next step, and most changes to the two collections happen under mTaskLock. The byte
 * transfer itself is done by SliceDownloadManager, whose listener writes progress and status back
 * into rows matched by download_id. The current user id and token, the allowed network type and
 * the download directory are per-instance state that shape file paths, queries and whether work
 * may start.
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
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.framework.monitor.NetworkEventListener;
import com.quavivik.framework.monitor.SystemEventMonitor;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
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
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OCS下载管理类。
 * <p/>
 * 1 负责管理 OCS 资源的下载、解压缩、解密操作。
 * <p/>
 * 2 加入任务队列管理逻辑。
 *
 */
public class OCSDownloadManager extends BaseOCSDownloadManager
{
    /**
     * @Description 计算文件夹大小回调。
     */
    public interface CalculateFolderSizeCallback
    {
        /**
         * Receives the byte total that getDownloadedSize computes over the whole download
         * directory.
         */
        public void onCalculateFinished(long size);
    }

    private static final String TAG = "OCSDownloadManager";
    /** 共享模式 */
    public static final int DOWNLOAD_MODEL_SHARE = 1;
    /** 独立模式 */
    public static final int DOWNLOAD_MODEL_INDEPENDENT = 2;
    /**
     * Not final: defineDefaultUserId can overwrite it. It marks rows saved with no signed-in user,
     * and filterDuplicatedItems, getAssociatedOCSDownloadInfo and changeUser all compare stored
     * user ids against it, so changing it after rows exist changes which rows those methods treat
     * as anonymous.
     */
    public static String DEFAULT_USER_ID = OCSDownloadDBManager.DEFAULT_USER_ID;
    /**
     * The decoder reads this file from the unzipped lesson folder and writes TARGET_MEDIA_NAME
     * beside it; resumeSmartly and processDecodeEvent choose their path from which of the two
     * files exists.
     */
    public static final String RAW_MEDIA_NAME = "index.dat";
    public static final String TARGET_MEDIA_NAME = "index.hjmp3";

    /**
     * Values compared with ParseMediaType.getHJMediaType. In this class only
     * DECODE_MEDIA_TYPE_VIDEO changes behaviour, in needDecodeHead, and DECODE_MEDIA_TYPE_NOTYPE
     * is its starting value.
     */
    public static final int DECODE_MEDIA_TYPE_NOTYPE = 0;
    public static final int DECODE_MEDIA_TYPE_VIDEO = 5;
    public static final int DECODE_MEDIA_TYPE_AUDIO = 3;
    public static final int DECODE_MEDIA_TYPE_PPT = 8;

    /** 下载模式，默认共享 */
    private int mDownloadModel = DOWNLOAD_MODEL_SHARE;
    /** 最大并发任务数 */
    public static final int DEFAULT_MAX_ACTIVE_TASK = 1;
    /**
     * Caps the size of mActivePool: scheduleTask admits a queued job only while the pool holds
     * fewer entries than this, so with the default of 1 a single job is active at a time.
     * setMaxRunningTask passes its value to SliceDownloadManager, not to this field.
     */
    private int mMaxActiveTask = DEFAULT_MAX_ACTIVE_TASK;
    /** 默认5条并发下载 */
    public static final int DEFAULT_MAX_DOWNLOAD_TASK = 5;
    /**
     * Owner id written into every new row and the filter for the user-scoped queries; changeUser
     * replaces it and falls back to DEFAULT_USER_ID when given null.
     */
    private String mUserId = DEFAULT_USER_ID;
    /**
     * Passed with mUserId to the trunk permission check and to the decoder during the decode step.
     */
    private String mToken = "";
    /**
     * Set by the first tryPreProcessData so that the database repair pass runs once per manager
     * instance.
     */
    private boolean mIsDataPreProcessed = false;
    /**
     * Root folder under which genDownloadPath builds class and lesson folders; changing it affects
     * only items added afterwards.
     */
    private String mDownloadDirPath;
    /**
     * Lowest NetworkUtils.type value at which downloading is allowed. hasNetworkPermission,
     * checkNetworkPermission and processResumeDownloadEvent compare the current type against it,
     * and setDownloadNetwork accepts only a fixed set of values.
     */
    private int mDownloadNetwork = 1;

    /**
     * Outside listeners that mNetworkEventListener relays network changes to, after this manager
     * has re-checked its own permission.
     */
    private List<NetworkEventListener> mNetworkEventListeners = new ArrayList<>();

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. When free storage is at or below this, an IO error
     * reported by the slice manager is rewritten to ERROR_NO_SPACE before it is stored.
     */
    public static final long LOW_STORAGE_THRESHOLD = 2 * 1024 * 1024;

    private OCSDownloadDBHelper mOCSDownloadDBHelper;

    /**
     * Volatile so that a thread passing the unlocked null check in instance() sees a fully built
     * manager; close() sets it back to null.
     */
    private static volatile OCSDownloadManager sOCSDownloadManager;

    /** 全局任务队列 */
    private List<OCSDownloadInfo> mTaskQueue = new CopyOnWriteArrayList<>();
    /** 正在执行的任务池 */
    private ConcurrentHashMap<Long, OCSDownloadInfo> mActivePool = new ConcurrentHashMap<>();
    /**
     * Guards mTaskQueue and mActivePool in start, addTask, the removeTask variants and
     * removeAllTasks, so that the queue edit and the following scheduleTask happen as one step.
     */
    private Object mTaskLock = new Object();
    /**
     * When true, add stores every item even if its lesson already has a row; when false, items
     * whose lesson id is already stored are rejected with ERROR_ADD_REPEAT.
     */
    private boolean isRepeatDownload = true;

    /**
     * Double-checked locking: the outer null check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static OCSDownloadManager instance()
    {
        if (sOCSDownloadManager == null)
        {
            synchronized (OCSDownloadManagerOld.class)
            {
                if (sOCSDownloadManager == null)
                {
                    sOCSDownloadManager = new OCSDownloadManager();
                }
            }
        }
        return sOCSDownloadManager;
    }

    /**
     * Construction also subscribes to slice and system network events, so the first instance()
     * call starts callbacks flowing into mSliceDownloadListener and mNetworkEventListener.
     */
    private OCSDownloadManager()
    {
        // 设置下载存储路径
        mDownloadDirPath = PreferenceHelper.instance(OCSRunTime.instance().getContext())
                .getString("download_store_dir", "");
        // An unset or empty "download_store_dir" preference falls back to the app's external files
        // directory.
        if (TextUtils.isEmpty(mDownloadDirPath))
        {
            mDownloadDirPath = HJStorageHelper.getExternalFilesPath(OCSRunTime.instance().getContext());
        }
        mOCSDownloadDBHelper = new OCSDownloadDBHelper(OCSRunTime.instance().getContext());
        // The slice manager may run DEFAULT_MAX_DOWNLOAD_TASK (5) transfers at once, while this
        // class's own queue admits one job at a time by default.
        SliceDownloadManager.instance().setMaxRunningTask(DEFAULT_MAX_DOWNLOAD_TASK);
        SliceDownloadManager.instance().registerDownloadObserver(mSliceDownloadListener);
        SystemEventMonitor.instance().addListener(mNetworkEventListener);
    }

    /**
     * 外部类调用执行初始化数据。
     */
    public void init()
    {
        // Runs this manager's one-time database repair, then the slice manager's own preprocessing
        // and file sync, as a single job on SequenceTaskScheduler so they run in that order.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                tryPreProcessData();
                SliceDownloadManager.instance().tryPreProcessData();
                SliceDownloadManager.instance().syncFileData();
            }
        });
    }

    public void setTelentIdForBI(String telentId)
    {
        // Passes the tenant id straight to OCSBI for the BI events this class posts.
        OCSBI.setTenantID(telentId);
    }

    /**
     * Reads the media type from index.xml in the folder of the downloaded file. Every result
     * except video, including a failed read that leaves DECODE_MEDIA_TYPE_NOTYPE, gives true.
     * Example: index.xml reports 3 (audio) → true; reports 5 (video) → false.
     */
    private static boolean needDecodeHead(OCSDownloadInfo downloadInfo)
    {
        boolean flag = false;
        int mediatype = DECODE_MEDIA_TYPE_NOTYPE;

        try
        {
            mediatype = ParseMediaType.getHJMediaType(FileUtils
                    .getFilePathDir(downloadInfo.getFilePath()) + "/index.xml");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (mediatype != DECODE_MEDIA_TYPE_VIDEO)
        {
            flag = true;
        }
        return flag;
    }

    /**
     * 设置默认 UserId，帮助获取未登录情况下下载的课件列表。
     *
     * @param defaultUserId
     */
    public void defineDefaultUserId(String defaultUserId)
    {
        // Null or empty input is ignored. Only later comparisons change; rows already stored keep
        // the user id they were written with.
        if (!TextUtils.isEmpty(defaultUserId))
        {
            DEFAULT_USER_ID = defaultUserId;
        }
    }

    /**
     * 注册网络状态变化 Listener
     *
     * @param listener
     */
    public void registerNetworkEventListener(NetworkEventListener listener)
    {
        // Null is ignored. Because the list is a plain ArrayList, a listener added twice is stored
        // and notified twice.
        if (listener != null)
        {
            mNetworkEventListeners.add(listener);
        }
    }

    /**
     * 取消注册网络状态变化 Listener
     *
     * @param listener
     */
    public void unregisterNetworkEventListener(NetworkEventListener listener)
    {
        // ArrayList.remove drops only the first occurrence, so a listener registered twice needs
        // two calls.
        mNetworkEventListeners.remove(listener);
    }

    /**
     * 数据预处理：重置暂停、解压错误、解码错误等状态，并修复分片下载完成的状态。
     * <p/>
     */
    private void tryPreProcessData()
    {
        // Runs once per instance: it first asks OCSDownloadDBManager to reset rows left in pause,
        // unzip-error and decode-error states, then scans every row, so that any query that calls
        // this first reads repaired data.
        if (!mIsDataPreProcessed)
        {
            SliceDownloadManager.instance().tryPreProcessData();
            OCSDownloadDBManager.setPauseStateIfNeeded(mOCSDownloadDBHelper);
            OCSDownloadDBManager.setUnzipErrorState(mOCSDownloadDBHelper);
            OCSDownloadDBManager.setDecodeErrorState(mOCSDownloadDBHelper);
            OCSDownloadInfo[] allItems = mOCSDownloadDBHelper.queryAll();
            if (!ArrayUtils.isEmpty(allItems))
            {
                for (OCSDownloadInfo info : allItems)
                {
                    // 修复丢失的数据
                    if (info.getDownloadedSize() == info.getFileSize() && info.getFileSize() > 0
                            && isSliceDownload(info))
                    {
                        info.setDownloadStatus(OCSDownloadStatus.STATUS_ALL_COMPLETE);
                    }
                }
                // Writes back every row, changed or not, in one update call.
                mOCSDownloadDBHelper.update(allItems);
            }
        }
        // Set even when the guard was already true; since every query calls this first, only the
        // first caller pays for the repair.
        mIsDataPreProcessed = true;
    }

    /**
     * 去除重复的元素。可能有 download a 还有将 a 分享给其他人下载的元素。
     *
     * @param itemList 原始的元素列表
     * @return 去除重复数据后的列表
     */
    private OCSDownloadInfo[] filterDuplicatedItems(OCSDownloadInfo[] itemList)
    {
        // itemList must not be null, because the loop dereferences it. LinkedHashMap keeps tags in
        // first-seen order, so the result follows the input order of each group's first row.
        Map<String, List<OCSDownloadInfo>> mapTmp = new LinkedHashMap<>();
        for (OCSDownloadInfo info : itemList)
        {
            // Rows fall into one group only when row id, class id and lesson id all match, giving
            // a tag such as "7_3_12".
            String tag = genTag(info.getId(),
                    info.getClassId(), info.getLessonId());
            if (mapTmp.containsKey(tag))
            {
                mapTmp.get(tag).add(info);
            } else
            {
                List<OCSDownloadInfo> list = new ArrayList<>();
                list.add(info);
                mapTmp.put(tag, list);
            }
        }
        List<OCSDownloadInfo> result = new ArrayList<>();
        // Within a group the first row whose user id differs from DEFAULT_USER_ID wins; if every
        // row is anonymous, the first row is kept. Example: [anonymous, "u1", "u2"] → the "u1"
        // row.
        for (List<OCSDownloadInfo> list : mapTmp.values())
        {
            // 优先选择非默认 UserId 的条目，否则选择第一条
            OCSDownloadInfo info = list.get(0);
            for (OCSDownloadInfo downloadInfo : list)
            {
                if (!DEFAULT_USER_ID.equals(downloadInfo.getUserId()))
                {
                    info = downloadInfo;
                    break;
                }
            }
            result.add(info);
        }
        OCSDownloadInfo[] resultArray = new OCSDownloadInfo[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }

    /**
     * 查询所有下载的记录。
     *
     * @param callback
     * @see {@link com.quavivik.download.AbsDownloadManager.QueryCallback#onQueryFinished(int, Object[])}
     */
    @Override
    public void queryAllItems(final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // The background step repairs stored states before reading, so the rows returned reflect
        // the repair; the foreground step passes 0 as the remain count and the deduplicated array.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object param)
            {
                tryPreProcessData();
                return OCSDownloadDBManager.getAllUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 查询出用户所下载完成的所有课件。
     *
     * @param callback 查询回调
     */
    @Override
    public void queryCompleteItems(final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // Same shape as queryAllItems, limited to the current user's completed rows.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object param)
            {
                tryPreProcessData();
                return OCSDownloadDBManager.getAllCompletedUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 按照查询条件作查询。
     *
     * @param queryParameter
     * @param callback
     */
    @Override
    @Deprecated
    public void query(final QueryParameter queryParameter, final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // Not scoped to mUserId: the caller's parameter is run as given against all rows, and only
        // deduplication is applied afterwards.
        SequenceTaskScheduler.execute(new Task<QueryParameter, OCSDownloadInfo[]>(queryParameter)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(QueryParameter param)
            {
                tryPreProcessData();
                return mOCSDownloadDBHelper.query(queryParameter);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 根据课程 id 查询下载的课件。
     *
     * @param classId
     * @param callback
     */
    @Deprecated
    public void query(final long classId, final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // Rows of one class owned by the current user, repaired first and deduplicated before the
        // callback.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object param)
            {
                tryPreProcessData();
                return OCSDownloadDBManager.getUserItemsByClass(mOCSDownloadDBHelper, classId, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    public OCSDownloadInfo[] query(List<String> itemsId)
    {
        // Runs on the calling thread with no repair pass and no deduplication; the ids go into
        // OCSDownloadDBManager.getDownloadIdsParameter.
        return mOCSDownloadDBHelper.query(OCSDownloadDBManager.getDownloadIdsParameter(itemsId));
    }

    /**
     * 根据课程 id 和课件 id 同步查询下载的课件。
     *
     * @param classId
     * @param lessonId
     */
    private OCSDownloadInfo[] querySync(long classId, long lessonId)
    {
        // Synchronous form for code already running on the scheduler; processResumeDownloadEvent
        // uses it to find the stored row for a job's class and lesson.
        tryPreProcessData();
        return filterDuplicatedItems(OCSDownloadDBManager.getUserItemsByLesson(mOCSDownloadDBHelper, classId
                , lessonId, mUserId));
    }

    /**
     * 查询出某个课件的下载记录。查询结果不一定是该用户下载的结果，有可能是其他用户下
     * 载完成，然后分享给当前用户的结果。
     */
    public void query(final long classId, final long lessonId,
                      final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // Scheduled form of querySync: the same user-scoped lookup by class and lesson, with the
        // deduplicated rows delivered in the foreground step.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object param)
            {
                tryPreProcessData();
                return OCSDownloadDBManager.getUserItemsByLesson(mOCSDownloadDBHelper, classId, lessonId, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 查询未完成的下载课程。
     *
     * @param callback 查询回调
     */
    @Override
    @Deprecated
    public void queryUnCompleteItems(final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // The current user's unfinished rows, repaired and deduplicated like the other queries.
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Object param)
            {
                tryPreProcessData();
                return OCSDownloadDBManager.getAllUnCompletedUserItems(mOCSDownloadDBHelper, mUserId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, filterDuplicatedItems(result));
                }
            }
        });
    }

    /**
     * 查询数据库中原始的数据。包括所有用户数据。
     *
     * @param queryParameter 查询参数
     * @param callback 查询结果回调
     */
    private void queryRawData(final QueryParameter queryParameter, final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback)
    {
        // Returns rows for every user with no deduplication; isSharedItem relies on this to see
        // whether any row exists for a class and lesson.
        SequenceTaskScheduler.execute(new Task<QueryParameter, OCSDownloadInfo[]>(queryParameter)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(QueryParameter param)
            {
                tryPreProcessData();
                return mOCSDownloadDBHelper.query(queryParameter);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] result)
            {
                if (callback != null)
                {
                    callback.onQueryFinished(0, result);
                }
            }
        });
    }

    /**
     * 暂停所有下载中的课件。
     */
    @Override
    public void pauseAll()
    {
        log("pauseAll");
        // Uses the path that first takes the jobs out of the queue and pool and then pauses each
        // row by its id.
        pauseAllDownloadingItemsNew();
    }

    private void pauseAllDownloadingItemsNew()
    {
        // Reads the current user's downloading rows and removes them from the queue and pool in
        // one locked pass. That removeTask call also runs scheduleTask, so a queued job outside
        // this set can start.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                log("pauseAllDownloadingItemsNew");
                OCSDownloadInfo[] paramsItem = OCSDownloadDBManager.getAllUserDownloadingItems(
                        mOCSDownloadDBHelper, mUserId);
                if (!ArrayUtils.isEmpty(paramsItem))
                {
                    removeTask(paramsItem);
                    QueryParameter queryParameter;
                    for (OCSDownloadInfo item : paramsItem)
                    {
                        queryParameter = OCSDownloadDBManager.getPauseByDownloadIdParameter(NumberUtils
                                .toString(item.getId()));
                        // Each row is paused by its own id, so a row not found by that id is
                        // skipped.
                        pasueEventSync(queryParameter);
                    }
                }
            }
        });
    }

    /**
     * Pauses the rows matched by the parameter on the current thread: one bulk status update in
     * the database, then, per row, either its download id is collected for the slice manager or,
     * for a row never handed to it (download id 0 or less), listeners are notified directly.
     */
    private void pasueEventSync(QueryParameter parameter)
    {
        OCSDownloadInfo[] downloadItems = mOCSDownloadDBHelper.query(parameter);
        if (!ArrayUtils.isEmpty(downloadItems))
        {
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("download_status", OCSDownloadStatus.STATUS_PAUSED);
            mOCSDownloadDBHelper.update(contentValues, parameter);
            List<String> sliceGroupId = new ArrayList<String>();
            for (OCSDownloadInfo item : downloadItems)
            {
                item.setDownloadStatus(OCSDownloadStatus.STATUS_PAUSED);

                if (item.getDownloadId() > 0)
                {
                    sliceGroupId.add(NumberUtils.toString(item.getDownloadId()));
                } else
                {
                    log("pasueEventSync notifyUpdateStatus");
                    notifyUpdateStatus(item);
                }

                LogUtils.d(TAG, "pauseEvent ---- "
                        + String.format("%d,%s,%s", item.getId(), item.getClassName(), item.getLessonName()));
            }

            // The slice pause is posted through mHandler instead of being called here; the
            // download ids of all collected rows go into one group-id parameter.
            if (sliceGroupId.size() > 0)
            {
                final QueryParameter queryParameter;
                queryParameter = OCSDownloadDBManager.getSliceGroupIdsParameter(sliceGroupId);
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SliceDownloadManager.instance().pause(queryParameter);
                    }
                });
            }
        }
    }

    /**
     * Reads the user's downloading rows in the background step and pauses each through
     * pauseSmartly in the foreground step, without clearing the queue first.
     */
    private void pauseAllDownloadingItems()
    {
        log("pauseAllDownloadingItems");
        SequenceTaskScheduler.execute(new Task<Void, OCSDownloadInfo[]>(null)
        {
            @Override
            protected OCSDownloadInfo[] onDoInBackground(Void param) {
                OCSDownloadInfo[] paramsItem = OCSDownloadDBManager.getAllUserDownloadingItems(
                        mOCSDownloadDBHelper,mUserId);
                return paramsItem;
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo[] value) {
                if (!ArrayUtils.isEmpty(value))
                {
                    for (OCSDownloadInfo info : value)
                    {
                        pauseSmartly(info);
                    }
                }
            }
        });
    }

    /**
     * 暂停停单个单条下载。
     *
     * @param downloadId
     */
    @Override
    public void pause(final long downloadId)
    {
        log("id = " + downloadId + " pause");
        // An unknown id makes the query return null, and then nothing is paused.
        SequenceTaskScheduler.execute(new Task<Long, OCSDownloadInfo>(downloadId)
        {
            @Override
            protected OCSDownloadInfo onDoInBackground(Long param) {
                return mOCSDownloadDBHelper.query(downloadId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo value)
            {
                if (value != null)
                {
                    pauseSmartly(value);
                }
            }
        });
    }

    /**
     * 暂停停单个单条下载。
     *
     * @param classId
     * @param lessonId
     */
    @Deprecated
    public void pause(final long classId, final long lessonId)
    {
        log(" lessonId id = " + lessonId + " pause");
        // Finds the current user's rows for the class and lesson asynchronously, then pauses each
        // one found.
        query(classId, lessonId,
                new AbsDownloadManager.QueryCallback<OCSDownloadInfo>()
                {
                    @Override
                    public boolean onQueryFinished(int remain, OCSDownloadInfo[] values)
                    {
                        if (values != null && values.length > 0) {
                            for (OCSDownloadInfo info : values) {
                                pauseSmartly(info);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * Scheduled counterpart of pasueEventSync that, after pausing, hands the queried rows to the
     * callback, whether they are null, empty or not.
     */
    private void pauseEvent(final QueryParameter queryParameter,final SimpleCallback callback)
    {
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                OCSDownloadInfo[] downloadItems = mOCSDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloadItems))
                {
                    ContentValues contentValues = new ContentValues();
                    log("pauseEvent");
                    contentValues.put("download_status", OCSDownloadStatus.STATUS_PAUSED);
                    mOCSDownloadDBHelper.update(contentValues, queryParameter);
                    List<String> sliceGroupId = new ArrayList<String>();

                    for (OCSDownloadInfo item : downloadItems)
                    {
                        item.setDownloadStatus(OCSDownloadStatus.STATUS_PAUSED);

                        if (item.getDownloadId() > 0)
                        {
                            sliceGroupId.add(NumberUtils.toString(item.getDownloadId()));
                        } else
                        {
                            notifyUpdateStatus(item);
                        }

                        LogUtils.d(TAG, "pauseEvent ---- "
                                + String.format("%d,%s,%s", item.getId(), item.getClassName(),
                                item.getLessonName()));
                    }

                    // Rows held by the slice manager are paused there directly, with no handler
                    // post. Only when none were held does this method take the rows out of the
                    // queue itself; rows notified in the loop can already have been removed
                    // through removeInvalidTask.
                    if (sliceGroupId.size() > 0)
                    {
                        final QueryParameter parameter = OCSDownloadDBManager
                                .getSliceGroupIdsParameter(sliceGroupId);
                        SliceDownloadManager.instance().pause(parameter);
                    } else
                    {
                        log("pause removeTask");

                        removeTask(downloadItems);
                    }

                }
                // The value passed is downloadItems as queried; changeUser's callback ignores it.
                if (callback != null)
                {
                    callback.onCallback(downloadItems);
                }
            }
        });
    }

    /**
     * 开始下载。
     *
     * @param downloadId
     */
    @Deprecated
    public void start(final long downloadId)
    {
        // Loads the row by id in the background step; a missing row means nothing starts.
        SequenceTaskScheduler.execute(new Task<Long, OCSDownloadInfo>(downloadId)
        {
            @Override
            protected OCSDownloadInfo onDoInBackground(Long param)
            {
                return mOCSDownloadDBHelper.query(downloadId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo value)
            {
                if (value != null)
                {
                    start(value);
                }
            }
        });
    }

    private void start(final OCSDownloadInfo info) {
        log("id = " + info.getId() + " start");
        // Ids of 0 or less are ignored. Otherwise the job is moved, or added, to the head of
        // mTaskQueue so that it is the next one scheduleTask admits.
        if (info.getId() > 0) {
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (mTaskLock) {
                        OCSDownloadInfo item = info;
                        //先移除
                        int position = positionInTaskQueue(item);
                        if (position > -1) {
                            item = mTaskQueue.remove(position);
                        }

                        mTaskQueue.add(0, item);
                        // With a job already active, that job is paused instead of starting the
                        // new one now; once the paused job leaves the pool, a later scheduleTask
                        // picks the new head. With an empty pool the head starts at once.
                        if (!mActivePool.isEmpty()) {
                            Set<Long> keys = mActivePool.keySet();
                            Long[] kArr = new Long[keys.size()];
                            keys.toArray(kArr);
                            // Takes the pool's first key from a snapshot of the key set; with
                            // mMaxActiveTask at 1 that is the only active job.
                            final OCSDownloadInfo activeInfo = mActivePool.get(kArr[0]);
                            log("id = " + item.getId() + " start........pauseSmartly");
                            pauseSmartly(activeInfo);
                        }else {
                            scheduleTask();
                        }
                    }
                }
            });
        }
    }

    /**
     * 开始下载。
     *
     * @param classId
     * @param lessonId
     */
    @Deprecated
    public void start(final long classId, final long lessonId)
    {
        SequenceTaskScheduler.execute(new Task<Object, OCSDownloadInfo>(null)
        {
            @Override
            protected OCSDownloadInfo onDoInBackground(Object param)
            {
                OCSDownloadInfo[] items = OCSDownloadDBManager.getUserItemsByLesson(
                        mOCSDownloadDBHelper, classId, lessonId, mUserId);
                // Only the first of the user's matching rows is started.
                return ArrayUtils.isEmpty(items) ? null : items[0];
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo value)
            {
                if (value != null)
                {
                    start(value);
                }
            }
        });
    }

    /**
     * 根据状态智能恢复下载、解压或解码。
     *
     * @param info
     */
    @Deprecated
    public void resumeSmartly(final OCSDownloadInfo info)
    {
        log("resume resumeSmartly");
        log("id = " + info.getId() + " resumeSmartly........");
        LogUtils.i(TAG, "resumeSmartly........");
        final OCSDownloadInfo downloadInfo = info;
        int status = info.getDownloadStatus();
        // 等待下载换暂停下载
        if (status == OCSDownloadStatus.STATUS_PENDING && !mActivePool.isEmpty())
        {
            pauseSmartly(downloadInfo);
        } else if (OCSDownloadStatus.isResumeDownloadEnable(status)
                && (info.getDownloadedSize() <= info.getFileSize() || info.getFileSize() == 0))
        {
            OCSBI.catResumeDownloadEvent(info);
            resumeDownloadEvent(info);
        } else if (status == OCSDownloadStatus.STATUS_COMPLETE && isSliceDownload(info))
        {
            SequenceTaskScheduler.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    updateDownloadStatus(downloadInfo, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                }
            });
        } else
        {
            // Chooses between decode and unzip from the status and the files: decode runs when the
            // status allows resuming decode, or when index.dat exists and index.hjmp3 does not;
            // otherwise unzip runs only if the status allows it, and any other state does nothing.
            File rawFile = new File(FileUtils.getFilePathDir(downloadInfo.getFilePath()), RAW_MEDIA_NAME);
            File targetMediaFile = new File(FileUtils.getFilePathDir(downloadInfo.getFilePath())
                    , TARGET_MEDIA_NAME);
            // 有原始文件但没有目标文件时，进行解码操作
            if (!OCSDownloadStatus.isResumeDecodeEnable(status) && (!rawFile.exists() || targetMediaFile.exists()))
            {
                if (OCSDownloadStatus.isResumeUnzipEnable(status))
                {
                    // 恢复解压状态
                    OCSBI.catResumeUnzipEvent(info);
                    unzipAndDecode(info);
                }
            } else
            {
                // 恢复解码状态
                OCSBI.catResumeDecodeEvent(info);
                decode(info);
            }
        }
    }

    /**
     * 根据当前状态智能暂停下载、解压或解码操作。
     *
     * @param info
     */
    @Deprecated
    public void pauseSmartly(final OCSDownloadInfo info)
    {
        LogUtils.i(TAG, "pauseSmartly........");
        log("id = " + info.getId() + " pauseSmartly");
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run() {
                // A download in progress is paused through pauseEvent using the row id.
                if (OCSDownloadStatus.isPauseDownloadEnable(info.getDownloadStatus())) {
                    QueryParameter queryParameter;
                    queryParameter = OCSDownloadDBManager.getPauseByDownloadIdParameter(NumberUtils
                            .toString(info.getId()));
                    pauseEvent(queryParameter,null);
                } else {
                    // An unzip or decode in progress is recorded as UNZIP_ERROR or DECODE_ERROR,
                    // which scheduleTask later routes back to that same step. Any other status is
                    // saved unchanged; in every case the job leaves the queue and listeners are
                    // told.
                    if (OCSDownloadStatus.isPauseUnzipEnable(info.getDownloadStatus())) {
                        info.setDownloadStatus(OCSDownloadStatus.STATUS_UNZIP_ERROR);
                    } else if (OCSDownloadStatus.isPauseDecodeEnable(info.getDownloadStatus())) {
                        info.setDownloadStatus(OCSDownloadStatus.STATUS_DECODE_ERROR);
                    }
                    mOCSDownloadDBHelper.update(info);
                    removeTask(info.getId());
                    notifyUpdateStatus(info);
                }
            }
        });
    }

    /**
     * 恢复所有之前暂停的下载资源。
     */
    @Override
    public void resumeAll()
    {
        // Each resumable row of the current user goes through resumeSmartly, from the scheduler
        // thread.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                OCSDownloadInfo[] items = OCSDownloadDBManager.getAllResumableUserItems(mOCSDownloadDBHelper, mUserId);
                if (!ArrayUtils.isEmpty(items))
                {
                    for (OCSDownloadInfo item : items)
                    {
                        resumeSmartly(item);
                    }
                }
            }
        });
    }

    /**
     * 恢复之前暂停下载的资源。
     *
     * @param downloadId
     */
    @Override
    public void resume(final long downloadId)
    {
        // Uses the SequenceTask form; the row is looked up by id and, if found, handed to
        // resumeSmartly in the foreground step.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Long, OCSDownloadInfo>(downloadId)
        {
            @Override
            protected OCSDownloadInfo onDoInBackground(Long param) {
                log("resume onDoInBackground");
                return mOCSDownloadDBHelper.query(downloadId);
            }

            @Override
            protected void onPostExecuteForeground(OCSDownloadInfo info)
            {
                log("resume onPostExecuteForeground");
                if (info != null)
                {
                    resumeSmartly(info);
                }
            }
        });
    }

    /**
     * 恢复之前暂停下载的资源。
     *
     * @param classId
     * @param lessonId
     */
    @Deprecated
    public void resume(final long classId, final long lessonId)
    {
        // Every row of the current user for that class and lesson is resumed through
        // resumeSmartly.
        query(classId, lessonId,
                new AbsDownloadManager.QueryCallback<OCSDownloadInfo>()
                {
                    @Override
                    public boolean onQueryFinished(int remain, OCSDownloadInfo[] values)
                    {
                        if (!ArrayUtils.isEmpty(values))
                        {
                            for (OCSDownloadInfo item : values)
                            {
                                resumeSmartly(item);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * 恢复下载操作。
     *
     * @param info
     */
    private void resumeDownloadEvent(final OCSDownloadInfo info)
    {
        log("resumeDownloadEvent");
        // Marks the row PENDING when the network type is allowed and PAUSED otherwise, clears the
        // error, saves and notifies, and queues the job only in the allowed case. A PAUSED
        // notification also drops the job from the queue through removeInvalidTask.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (info != null)
                {
                    log("resumeDownloadEvent run");
                    info.setDownloadStatus((hasNetworkPermission() ? OCSDownloadStatus.STATUS_PENDING : OCSDownloadStatus.STATUS_PAUSED));
                    info.setErrorCode(OCSDownloadError.ERROR_NONE);
                    mOCSDownloadDBHelper.update(info);
                    notifyUpdateStatus(info);
                }
                if (hasNetworkPermission())
                {
                    addTask(info);
                } else
                {
                    info.setErrorCode(OCSDownloadError.ERROR_NETWORK);
                }
            }
        });
    }

    /**
     * Called by scheduleTask for a job that has progress but is not complete.
     */
    private void processResumeDownloadEvent(OCSDownloadInfo info)
    {
        log("processResumeDownloadEvent");
        LogUtils.d(TAG, "processResumeDownloadEvent:"+info.getLessonId());
        // When the current network type ranks below mDownloadNetwork it returns without touching
        // the queue or pool, so the job stays in the pool.
        if (NetworkUtils.type(OCSRunTime.instance().getContext()) < mDownloadNetwork)
        {
            return;
        }
        // With no download id the stored row is looked up by lesson: no row, or a row still
        // without a download id, goes through verifyAndAdd again; otherwise the slice manager
        // resumes that row's download id.
        if (info.getDownloadId() <= 0)
        {
            OCSDownloadInfo[] downloadInfos = querySync(info.getClassId(), info.getLessonId());
            if (ArrayUtils.isEmpty(downloadInfos))
            {
                verifyAndAdd(info);
            } else if (downloadInfos[0].getDownloadId() <= 0)
            {
                verifyAndAdd(downloadInfos[0]);
            } else
            {
                SliceDownloadManager.instance().resume(downloadInfos[0].getDownloadId());
            }
        } else
        {
            SliceDownloadManager.instance().resume(info.getDownloadId());
        }
    }

    /**
     * Asks asynchronously, across every user's rows, whether any row exists for the class and
     * lesson of info; the callback gets true for a non-empty result.
     */
    private void isSharedItem(OCSDownloadInfo info,final SimpleCallback<Boolean> callback)
    {
        QueryParameter params = new QueryParameter();
        params.setCondition(new Condition<String>()
                .add("class_id", OperatorFactory.equal(), info.getClassId()).and()
                .add("lesson_id", OperatorFactory.equal(), info.getLessonId()));
        queryRawData(params, new AbsDownloadManager.QueryCallback<OCSDownloadInfo>()
        {
            @Override
            public boolean onQueryFinished(int remain, OCSDownloadInfo[] values)
            {
                if (callback != null)
                {
                    callback.onCallback(!ArrayUtils.isEmpty(values) && values.length > 0 ? true : false);
                }
                return true;
            }
        });
    }

    /**
     * 删除所有的下载资源。
     */
    public void deleteAll()
    {
        // Queries on the calling thread, then deletes every row of the current user through
        // delete; the delete callback's result is ignored.
        OCSDownloadInfo[] items = OCSDownloadDBManager.getAllUserItems(mOCSDownloadDBHelper,mUserId);
        if (!ArrayUtils.isEmpty(items))
        {
            long[] ids = new long[items.length];
            for (int i=0;i<items.length;i++)
            {
                ids[i] = items[i].getId();
            }
            delete(new AbsDownloadManager.DeleteCallback<OCSDownloadInfo>(){
                @Override
                public boolean onDeleteFinished(int deletedCount,
                                                OCSDownloadInfo[] deletedItems) {
                    return false;
                }
            }, ids);
        }
    }

    /**
     * 删除 id 为 downloadId 的下载。
     *
     * @param callback 完成回调
     */
    @Override
    public void delete(long downloadId, AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback)
    {
        // Wraps a single id in an array for the multi-id delete.
        long[] ids = new long[1];
        ids[0] = downloadId;
        delete(callback, ids);
    }

    /**
     * 删除多条下载任务。
     *
     * @param callback 完成回调
     * @param downloadIds 需要删除的下载任务的 downloadId
     */
    @Override
    public void delete(final AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback, final long... downloadIds)
    {
        // Null or empty ids return at once, and the callback is never called.
        if (downloadIds == null || downloadIds.length == 0)
        {
            return;
        }
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Ids become strings for the IN condition on the _id column.
                String[] ids = new String[downloadIds.length];
                for (int i = 0; i < downloadIds.length; i++)
                {
                    ids[i] = NumberUtils.toString(downloadIds[i]);
                }
                final OCSDownloadInfo[] ocsDownloadInfos = mOCSDownloadDBHelper.query(new QueryParameter().setCondition(new Condition<String>()
                        .add("_id", OperatorFactory.in(downloadIds.length), ids)));
                // Takes the jobs out of the queue and pool without rescheduling, so no other job
                // starts between here and the row deletion; scheduleTask runs only after rows and
                // files are gone.
                removeTaskOutSchedule(ocsDownloadInfos);
                // Slice records go first; this manager's rows, the player's user data and the
                // files are removed only inside the slice manager's callback.
                SliceDownloadManager.instance().delete(new AbsDownloadManager.DeleteCallback()
                {
                    @Override
                    public boolean onDeleteFinished(int deletedCount, Object[] deletedItems)
                    {
                        SequenceTaskScheduler.execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Files are removed only for rows that have a download id. With
                                // paths from genDownloadPath both forms reach the lesson folder: a
                                // zip path such as /sd/dl/3/12/a.zip has parent /sd/dl/3/12, and a
                                // slice path /sd/dl/3/12/ gives /sd/dl/3/12 itself.
                                mOCSDownloadDBHelper.delete(downloadIds);
                                for (OCSDownloadInfo info :ocsDownloadInfos){
                                    OCSPlayerBusiness.instance().clearUserData(mUserId,info.getLessonId()+"");
                                    //分片下载存储路径与原Zip文件路径不同
                                    if (info.getDownloadId() > 0) {
                                        if (!isSliceDownload(info)) {
                                            deleteAllOCSFile(
                                                new File(info.getFilePath()).getParent());
                                        } else {
                                            //分片下载只删除本地路径
                                            deleteAllOCSFile(
                                                new File(info.getFilePath()).getPath());
                                        }
                                    }
                                }
                                // 在 UI 线程回调
                                mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The callback gets 0 and the queried rows when any were
                                        // found, or 1 and null when none were.
                                        if (!ArrayUtils.isEmpty(ocsDownloadInfos))
                                        {
                                            if (callback != null)
                                            {
                                                callback.onDeleteFinished(0, ocsDownloadInfos);
                                            }
                                        } else
                                        {
                                            if (callback != null)
                                            {
                                                callback.onDeleteFinished(1, null);
                                            }
                                        }
                                    }
                                });
                                // Called outside mTaskLock, once the deleted jobs are gone, so the
                                // next queued job can start.
                                scheduleTask();
                            }
                        });
                        return false;
                    }
                }, downloadIds);
            }
        });
    }

    private void deleteAllOCSFile(final String ocsDirPath)
    {
        // Queued as its own scheduled job, so the folder deletion runs after the job that
        // requested it.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                FileUtils.delete(ocsDirPath);
            }
        });
    }

    /**
     * 删除某个课件对应的所有数据库记录以及本地文件。
     *
     * @param classID
     * @param lessonID
     * @param callback
     */
    @Deprecated
    public void delete(final long classID, final long lessonID, final AbsDownloadManager.DeleteCallback<OCSDownloadInfo> callback)
    {
        // Each matching row is deleted separately, so the callback fires once per row; with no
        // rows it gets 1 and null, called from the scheduler thread rather than through mHandler.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                OCSDownloadInfo[] downloadInfos = OCSDownloadDBManager.getUserItemsByLesson(mOCSDownloadDBHelper
                        , classID, lessonID, mUserId);
                if (downloadInfos != null && downloadInfos.length != 0)
                {
                    for (OCSDownloadInfo downloadInfo : downloadInfos)
                    {
                        delete(downloadInfo.getId(), callback);
                    }
                } else
                {
                    if (callback != null)
                    {
                        callback.onDeleteFinished(1, null);
                    }
                }
            }
        });
    }

    /**
     * 添加下载任务。
     *
     * @param callback 添加下载任务的回调
     * @param items 下载任务
     */
    @Override
    public void add(final AbsDownloadManager.AddCallback<OCSDownloadInfo> callback, final OCSDownloadInfo... items)
    {
        // Null or empty input returns without calling the callback.
        if (items == null || items.length == 0)
        {
            return;
        }
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run() {
                log("add run");
                String[] lessonIds = new String[items.length];
                List<OCSDownloadInfo> okItem = new ArrayList<>();
                // Fills every item before storage: a missing user sign is fetched with the item's
                // own user id before that id is overwritten with mUserId, both timestamps are set
                // to now, the status becomes PENDING or PAUSED by network permission, and
                // genDownloadPath builds the path and creates the folder.
                for (int i = 0; i < items.length; i++) {
                    lessonIds[i] = String.valueOf(items[i].getLessonId());
                    OCSDownloadInfo temp = items[i];
                    if (TextUtils.isEmpty(temp.getUserSign())) {
                        temp.setUserSign(OCSRunTime.instance().mOCSPlayerInitializer.getUserSign(
                                temp.getUserId(), temp.getTenantId(), temp.getLessonId())
                           );
                    }
                    temp.setUserId(mUserId);
                    temp.setAddTime(System.currentTimeMillis());
                    temp.setModifyTime(System.currentTimeMillis());
                    temp.setDownloadStatus(hasNetworkPermission() ? OCSDownloadStatus.STATUS_PENDING : OCSDownloadStatus.STATUS_PAUSED);
                    temp.setFilePath(genDownloadPath(mUserId, temp));
                }

                // With repeats off, an item whose lesson id matches a row returned by
                // queryByLessonId gets ERROR_ADD_REPEAT and status -1 and is not stored. Example:
                // adding lessons 12 and 13 while 12 exists stores only 13, and the callback gets
                // code 6 with both items.
                if (!isRepeatDownload) {
                    OCSDownloadInfo[] onModelItems = mOCSDownloadDBHelper.queryByLessonId(lessonIds);
                    int errorCode = 0;
                    if (onModelItems != null && onModelItems.length > 0) {
                        errorCode = 6;
                        for (int i = 0; i < items.length; i++) {
                            long lessonId = items[i].getLessonId();
                            boolean isExist = false;
                            for (OCSDownloadInfo onModelItem : onModelItems) {
                                if (lessonId == onModelItem.getLessonId()) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                okItem.add(items[i]);
                            } else {
                                items[i].setErrorCode(OCSDownloadError.ERROR_ADD_REPEAT);
                                items[i].setDownloadStatus(-1);
                            }
                        }
                    } else {
                        okItem.addAll(Arrays.asList(items));
                    }

                    if (okItem.size() > 0) {
                        OCSDownloadInfo[] infos = new OCSDownloadInfo[okItem.size()];
                        okItem.toArray(infos);
                        // Stored before being queued, since the queue and the slice group id both
                        // use the item's getId().
                        mOCSDownloadDBHelper.add(infos);

                    }

                    onAddFinished(callback, errorCode, items);
                    if (okItem.size() > 0) {
                        OCSDownloadInfo[] infos = new OCSDownloadInfo[okItem.size()];
                        okItem.toArray(infos);
                        addDownloadTask(infos);
                    }
                }else {
                    //如果是重复下载
                    mOCSDownloadDBHelper.add(items);
                    onAddFinished(callback, 0, items);
                    addDownloadTask(items);
                }
            }
        });
    }

    /**
     * Queues an item only when the network type is allowed, but notifies every item so that
     * listeners see its PENDING or PAUSED status either way.
     */
    private void addDownloadTask(OCSDownloadInfo... items)
    {
        for (OCSDownloadInfo item : items){
            if (hasNetworkPermission()){
                //网络可用才加入队列
                addTask(item);
            }
            notifyUpdateStatus(item);
        }
    }

    /**
     * 添加下载任务。
     *
     * @param downloadUrl 下载地址
     * @param classId 课程 id
     * @param lessonId 课件 id
     * @param callback 添加下载任务的回调
     * @deprecated 请调用 {@link #add(String, ClassInfo, LessonInfo, boolean, AbsDownloadManager.AddCallback)}
     */
    @Deprecated
    public void add(String downloadUrl, long classId, long lessonId,
                    AbsDownloadManager.AddCallback<OCSDownloadInfo> callback) {
        // Builds empty class and lesson names and key, lesson index 0 and an unlocked item.
        add(downloadUrl, new ClassInfo(classId, "", "")
          , new LessonInfo(lessonId, "", 0)
          , 0, callback);
    }

    /**
     * 添加下载任务。
     *
     * @param downloadUrl 下载地址
     * @param classInfo 课程信息
     * @param lessonInfo 课件信息
     * @param isLock 是否锁定
     * @param callback 添加下载任务的回调
     */
    @Deprecated
    public void add(String downloadUrl, ClassInfo classInfo, LessonInfo lessonInfo,
                              boolean isLock, AbsDownloadManager.AddCallback<OCSDownloadInfo> callback)
    {
        // Maps true to 1 and false to 0 for the int overload.
        add(downloadUrl, classInfo, lessonInfo, isLock ? 1 : 0, callback);
    }

    /**
     * 添加下载任务。
     *
     * @param downloadUrl 下载地址
     * @param classInfo 课程信息
     * @param lessonInfo 课件信息
     * @param isLock 是否锁定
     * @param callback 添加下载任务的回调
     */
    @Deprecated
    public void add(String downloadUrl, ClassInfo classInfo, LessonInfo lessonInfo,
                    int isLock, AbsDownloadManager.AddCallback<OCSDownloadInfo> callback)
    {
        // add(callback, items) resets the user id, timestamps, status and path anyway, so only the
        // url, class, lesson and lock fields set here carry through.
        OCSDownloadInfo ocsDownloadInfo = new OCSDownloadInfo();
        ocsDownloadInfo.setDownloadUrl(downloadUrl);
        ocsDownloadInfo.setUserId(mUserId);
        ocsDownloadInfo.setClassId(classInfo.classId);
        ocsDownloadInfo.setClassName(classInfo.className);
        ocsDownloadInfo.setClassKey(classInfo.classKey);
        ocsDownloadInfo.setLessonId(lessonInfo.lessonId);
        ocsDownloadInfo.setLessonName(lessonInfo.lessonName);
        ocsDownloadInfo.setLessonIndex(lessonInfo.lessonIndex);
        ocsDownloadInfo.setLessonVersion(lessonInfo.lessonVersion);
        ocsDownloadInfo.setIsLock(isLock);
        long currentTimeMillis = System.currentTimeMillis();
        ocsDownloadInfo.setAddTime(currentTimeMillis);
        ocsDownloadInfo.setModifyTime(currentTimeMillis);

        add(ocsDownloadInfo, callback);
    }


    /**
     * 添加下载任务。
     *
     * @param item 下载任务
     * @param callback 添加下载任务的回调
     */
    @Override
    public void add(OCSDownloadInfo item, AbsDownloadManager.AddCallback<OCSDownloadInfo> callback)
    {
        // Delegates to the varargs add with a single item.
        add(callback, item);
    }

    private void onAddFinished(final AbsDownloadManager.AddCallback<OCSDownloadInfo> callback
            , final int errorCode, final OCSDownloadInfo[] items)
    {
        // A null callback means nothing is posted; otherwise the result is delivered through
        // mHandler.
        if (callback != null)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onAddFinished(errorCode, items);
                }
            });
        }
    }

    /**
     * 验证逻辑运行在非 UI 线程。
     *
     * @param info
     */
    private boolean verify(OCSDownloadInfo info)
    {
        // Only lesson version 5 is checked against the online courseware service; every other
        // version returns true unchecked.
        if (info.getLessonVersion() == 5)
        {
            try
            {
                //移除以前的cache数据
                OCSDecrypter.getInstance().clearCoursewareInfoCache(info.getUserId(), info.getLessonId());
                // A missing user sign is requested from the player initializer; if that also
                // yields nothing, a BI event is posted and verification fails.
                if (TextUtils.isEmpty(info.getUserSign())) {
                    //events:user-sign-null
                    String userSign = null;
                    if(OCSRunTime.instance().mOCSPlayerInitializer!= null)
                        userSign = OCSRunTime.instance().mOCSPlayerInitializer.getUserSign(
                                info.getUserId(), info.getTenantId(), info.getLessonId());
                    if(TextUtils.isEmpty(userSign))
                    {
                        OCSMMPUtlis.getInstance().postBIByDownload(""+info.getLessonId(),
                            OCSMMPUtlis.Download.RequestCourseware.getType(), "2000102");
                        LogUtils.d(TAG, "get  user sign  failed:" + info.getLessonId());
                        return false;
                    }
                    info.setUserSign(userSign);
                }
                OCSDecryptData coursewareInfo = OCSDecrypter.getInstance()
                        .getCoursewareInfoByOnline(info.getUserId(), info.getLessonId(),
                                info.getUserSign(), info.getTenantId(),null);
                // Only status 0 or -995 counts as accepted; any other status, or a null result,
                // falls to the failure handling below.
                if (coursewareInfo != null && (coursewareInfo.status == 0 || coursewareInfo.status == -995))
                {
                    CoursewareModel coursewareModel = coursewareInfo.data;
                    //events:data-is-null
                    if(coursewareModel == null)
                    {
                        LogUtils.d(TAG, "CoursewareModel is null:" + info.getLessonId());
                        return false;
                    }

                    //获取host
                    if (coursewareModel.cdnHosts != null && coursewareModel.cdnHosts.size() >= 3) {
                        for (int i = 0; i < 3; ++i) {
                            String host = coursewareModel.cdnHosts.get(i);
                            HJEnvironment envList = RunTimeManager.instance().getEnvironment();
                            if (envList == HJEnvironment.ENV_ALPHA) {
                                OCSHostManage.HJ_FILE_HOSTS_ALPHA[i] = host;
                            } else if (envList == HJEnvironment.ENV_BETA) {
                                OCSHostManage.HJ_FILE_HOSTS_BETA[i] = host;
                            } else {
                                OCSHostManage.HJ_FILE_HOSTS[i] = host;
                            }
                        }
                    }

                    // The offline url is the default. A slice job uses the first resource uri
                    // instead, and with no resources it is switched to a zip download.
                    String downloadUrl = coursewareModel.offlineUrl;
                    //如果是分片下载，需要更换下载 URL
                    if (isSliceDownload(info)) {
                        List<ResourceModel> list = coursewareModel.resourceUri;
                        if (list != null && list.size() > 0) {
                            downloadUrl = list.get(0).resourceUri;
                        } else {
                            //没有找到分片资源，走以前的下载任务
                            info.setSliceDownload(false);
                        }

                    }

                    if (TextUtils.isEmpty(downloadUrl))
                    {
                        //events:download-url-is-null
                        LogUtils.d(TAG, "Download url is null:" + info.getLessonId());
                        sendTestLog("下载地址为空");
                        return false;
                    }

                    // A url that is not a full network address gets the download host prepended.
                    if (!NetWorkUtils.isNetworkAddress(downloadUrl)) {
                        downloadUrl = OCSPlayerHost.getHost(HostType.DOWNLOAD) + OCSPlayerHost.checkPathSeparator(downloadUrl);
                    }
                    // A job with no lesson name takes the courseware name from the response.
                    if (TextUtils.isEmpty(info.getLessonName()))
                    {
                        info.setLessonName(coursewareModel.coursewareName);
                    }

                    info.setDownloadUrl(downloadUrl);
                    sendTestLog("鉴权成功");
                    return true;
                }

                //events:decrypt-error
                if(coursewareInfo != null && coursewareInfo.status == -987){
                    OCSMMPUtlis.getInstance().postBIByDownload("" + info.getLessonId(),
                        OCSMMPUtlis.Download.RequestCourseware.getType(), "2000102");
                }else{
                    //events：decrypt-null
                    OCSMMPUtlis.getInstance().postBIByDownload("" + info.getLessonId(),
                        OCSMMPUtlis.Download.RequestCourseware.getType(), "2000103");
                }

                //验证未通过的处理
                if(coursewareInfo != null && coursewareInfo.status==-996)//切换课件接口 host
                {
                    String oldHost = OCSDecrypter.getInstance().getHost();
                    String newHost = OCSHostManage.getInstance().switchCoursewareApiHost(oldHost);
                    if(!TextUtils.isEmpty(newHost))
                    {
                        OCSDecrypter.getInstance().setHost(newHost);
                        OCSHostManage.getInstance().sendBI(""+info.getLessonId(),oldHost,"");
                    }

                }
                sendTestLog("鉴权失败，error code :" + (coursewareInfo != null ? coursewareInfo.status : null));
                LogUtils.d(TAG, "decryptDataVerify failed:" + info.getLessonId());
                return false;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // An exception anywhere in the version-5 path is printed and verification fails.
            return false;
        }

        return true;
    }

    /**
     * 校验添加下载的有效性。
     * <p/>
     * 校验规则：1 网络是否可用；2 SD 卡是否可用；3 SD 卡存储空间是否足；4 url 是否是 Http 方式
     *
     * @param needUrlCheck
     * @param info
     * @return
     */
    private boolean checkAddTaskValidation(boolean needUrlCheck, OCSDownloadInfo... info)
    {
        // 校验失败时，直接更新数据库状态，并返回失败。
        if (info != null && info.length > 0)
        {
            // Network, writable storage and free space are checked on the first item only; the
            // first failing check marks that item FAILED with its error code, saves it, notifies,
            // and returns false.
            if (!NetworkUtils.isNetWorkAvailable(OCSRunTime.instance().getContext())) {
                info[0].setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                info[0].setErrorCode(OCSDownloadError.ERROR_NETWORK);
                mOCSDownloadDBHelper.update(info[0]);
                notifyUpdateStatus(info[0]);
                return false;
            } else if (!StorageUtils.isSdCardWritable()) {
                info[0].setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                info[0].setErrorCode(OCSDownloadError.ERROR_SDCARD_UNWRITABLE);
                mOCSDownloadDBHelper.update(info[0]);
                notifyUpdateStatus(info[0]);
                return false;
            } else if (info[0].getFilePath() != null && StorageUtils.hasNoMoreFreeSpace(new File(info[0].getFilePath()).getParent())) {
                info[0].setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                info[0].setErrorCode(OCSDownloadError.ERROR_NO_SPACE);
                mOCSDownloadDBHelper.update(info[0]);
                notifyUpdateStatus(info[0]);
                return false;
            }

            // The url check covers every item but marks only the first non-HTTP one. Example: [ok,
            // bad1, bad2] → only bad1 is marked FAILED with ERROR_URL, and the result is false.
            if (needUrlCheck)
            {
                List<OCSDownloadInfo> errorUrlItems = new ArrayList<>();
                for (OCSDownloadInfo item : info)
                {
                    if (!UrlUtils.isHttpUrl(item.getDownloadUrl()))
                    {
                        errorUrlItems.add(item);
                    }
                }
                if (!errorUrlItems.isEmpty())
                {
                    OCSDownloadInfo[] errorUrlArray = new OCSDownloadInfo[errorUrlItems.size()];
                    errorUrlItems.toArray(errorUrlArray);
                    errorUrlArray[0].setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                    errorUrlArray[0].setErrorCode(OCSDownloadError.ERROR_URL);
                    mOCSDownloadDBHelper.update(errorUrlArray[0]);
                    notifyUpdateStatus(errorUrlArray[0]);
                    return false;
                }
            }

            return true;
        }

        // Null or empty input returns false without touching any row.
        return false;
    }

    private void addTask(OCSDownloadInfo info) {
        log("id = " + info.getId() + " addTask");
        if (info == null) {
            return;
        }
        // An id already in the queue is not added twice, but scheduling runs either way.
        synchronized (mTaskLock) {
            if (positionInTaskQueue(info) == -1) {
                mTaskQueue.add(info);
            }
            scheduleTask();
        }
    }

    /**
     * Removes the job by id from both queue and pool and then schedules, so a freed slot is filled
     * at once.
     */
    private void removeTask(long itemId) {
        log("id = " + itemId + " removeTask");

        synchronized (mTaskLock)
        {
            for (int i = mTaskQueue.size() - 1; i >= 0; --i)
            {
                OCSDownloadInfo temp = mTaskQueue.get(i);
                if (temp.getId() == itemId)
                {
                    mTaskQueue.remove(i);
                    break;
                }
            }
            mActivePool.remove(itemId);
            scheduleTask();
        }
    }


    /**
     * Same removal as removeTask(items) but without scheduleTask, so delete can finish removing
     * rows before any other job starts.
     */
    private void removeTaskOutSchedule(OCSDownloadInfo[] items) {
        if (items == null) {
            return;
        }
        LogUtils.i(TAG,"removeTask start");
        synchronized (mTaskLock)
        {
            for (OCSDownloadInfo item : items) {
                for (int i = mTaskQueue.size() - 1; i >= 0; --i) {
                    OCSDownloadInfo temp = mTaskQueue.get(i);
                    if (temp.getId() == item.getId()) {
                        LogUtils.i(TAG,"ocsdownloadinfo id:" + item.getId());
                        log("removeTask ocsdownloadinfo id =  " + item.getId());
                        mTaskQueue.remove(i);
                        break;
                    }
                }
                mActivePool.remove(item.getId());
            }
            LogUtils.d(TAG,"removeTask end:"+mActivePool.size());
            log("removeTask mTaskQueue size =  " + mTaskQueue.size());
        }
    }

    /**
     * Removes each item's id from queue and pool under one lock, then schedules once.
     */
    private void removeTask(OCSDownloadInfo[] items)
    {
        if (items == null) {
            return;
        }
        synchronized (mTaskLock)
        {
            for (OCSDownloadInfo item : items)
            {
               for (int i = mTaskQueue.size() - 1; i >= 0; --i)
                {
                    OCSDownloadInfo temp = mTaskQueue.get(i);
                    if (temp.getId() == item.getId())
                    {
                        log("removeTask ocsdownloadinfo id =  " + item.getId());
                        mTaskQueue.remove(i);
                        break;
                    }
                }
                mActivePool.remove(item.getId());
            }
            log("removeTask mTaskQueue size =  " + mTaskQueue.size() + " mActivePool =" + mActivePool.size());
            scheduleTask();
        }
    }


    /**
     * Empties queue and pool without scheduling; changeUser calls it before pausing the previous
     * user's rows.
     */
    private void removeAllTasks()
    {
        synchronized (mTaskLock) {
            mTaskQueue.clear();
            mActivePool.clear();
        }
    }

    /**
     * Linear search by row id; returns the index of the first match, or -1 for an empty queue or
     * no match.
     */
    private int positionInTaskQueue(long downloadId) {
        if (!mTaskQueue.isEmpty())
        {
            int len = mTaskQueue.size();
            for (int i = 0; i < len; i++)
            {
                OCSDownloadInfo info = mTaskQueue.get(i);
                if (info.getId() == downloadId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Null gives -1, the same as a job that is not queued.
     */
    private int positionInTaskQueue(OCSDownloadInfo download) {
        if (download == null) {
            return -1;
        }
        return positionInTaskQueue(download.getId());
    }

    /**
     * Admits the queue head into the pool when a slot is free and chooses the step from its
     * status: unzip for COMPLETE, UNZIP_ERROR or PENDING_UNZIP; decode for DECODE_ERROR or
     * PENDING_DECODE; finish or resume for a job that has a download id or bytes; otherwise verify
     * and register.
     */
    private void scheduleTask() {
        log("scheduleTask:"+mActivePool.size()+"::"+mTaskQueue.size());
        if(mTaskQueue.isEmpty())
            return;
        if (mActivePool.size() < mMaxActiveTask)
        {
            OCSDownloadInfo info = mTaskQueue.get(0);
            mActivePool.put(info.getId(), info);
            if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_COMPLETE
                    || info.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                    ||info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP )
            {
                processUnzipAndDecodeEvent(info);
            } else if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                    || info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE)
            {
                processDecodeEvent(info);
            } else if (info.getDownloadId() > 0 || info.getDownloadedSize() > 0)//正在下载或者下载暂停
            {
                //判断是下载已经完毕，或者是暂停状态
                if (info.getDownloadedSize() == info.getFileSize()
                        && info.getFileSize() > 0)
                {
                    //下载已经完成
                    if (!isSliceDownload(info))
                    {
                        // A finished single-file download is unzipped here. A finished slice
                        // download has no unzip step, so it is marked 305.
                        processUnzipAndDecodeEvent(info);
                    } else
                    {
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                    }
                } else
                {
                    processResumeDownloadEvent(info);
                }
            } else
            {
                // No download id and no bytes means the job was never registered, so verification
                // and slice registration happen here.
                verifyAndAdd(info);
            }
        } else
        {
            //恢复队列末尾的任务
            SliceDownloadManager.instance().resume(mTaskQueue.get(mTaskQueue.size() - 1).getId());
        }
    }

    /**
     * Same status routing as scheduleTask for a given job, with no pool admission and no zip or
     * slice split on completion; ALL_COMPLETE jobs are left as they are.
     */
    private void scheduleTask(OCSDownloadInfo info)
    {
        log("scheduleTask info");
        if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_COMPLETE
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP )
        {
            processUnzipAndDecodeEvent(info);
        } else if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE)
        {
            processDecodeEvent(info);
        } else if (info.getDownloadStatus() != OCSDownloadStatus.STATUS_ALL_COMPLETE) {
            //判断是下载已经完毕，或者是暂停状态
            if (info.getDownloadedSize() == info.getFileSize()
                    && info.getFileSize() > 0)
            {
                //下载已经完成
                processUnzipAndDecodeEvent(info);
            } else
            {
                processResumeDownloadEvent(info);
            }
        }

    }

    /**
     * 更新数据库中存储的信息。
     *
     * @param callback   更新完成之后的回调
     * @param downloadInfos 待更新的 downloadInfos
     */
    @Deprecated
    public void update(final AbsDownloadManager.UpdateCallback callback
            , final OCSDownloadInfo... downloadInfos)
    {
        // Null or empty input returns without calling the callback.
        if (downloadInfos == null || downloadInfos.length == 0)
        {
            return;
        }
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null)
        {
            @Override
            protected Object onDoInBackground(Object param)
            {
                mOCSDownloadDBHelper.update(downloadInfos);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object value)
            {
                if (callback != null)
                {
                    callback.onUpdateFinished();
                }
            }
        });
    }

    /**
     * Stores the sign on the row matched by class and lesson; nothing is reported back.
     */
    public void updateUserSign(final long classId,
                               final long lessonId,
                               final String userSign)
    {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null)
        {
            @Override
            protected Object onDoInBackground(Object param)
            {
                OCSDownloadDBManager.updateUserSign(mOCSDownloadDBHelper
                        , classId, lessonId, userSign);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object value)
            {

            }
        });
    }

    /**
     * Stores the extra value on the row matched by class and lesson; nothing is reported back.
     */
    @Deprecated
    public void updateExtra(final long classId,
                               final long lessonId,
                               final String extra)
    {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null)
        {
            @Override
            protected Object onDoInBackground(Object param)
            {
                OCSDownloadDBManager.updateExtra(mOCSDownloadDBHelper
                        , classId,lessonId, extra);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object value)
            {

            }
        });
    }

    /**
     * Stores a path on the row matched by class and lesson; the queued in-memory job is not
     * changed.
     */
    @Deprecated
    public void updateFilePath(final long classId,
                            final long lessonId,
                            final String filePath)
    {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, Object>(null)
        {
            @Override
            protected Object onDoInBackground(Object param)
            {
                OCSDownloadDBManager.updateFilePath(mOCSDownloadDBHelper
                        , classId,lessonId, filePath);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object value)
            {

            }
        });
    }

    /**
     * Example: row 7, class 3, lesson 12 → "7_3_12".
     */
    private String genTag(long downloadId, long classId, long lessonId)
    {
        return downloadId + "_" + classId + "_" + lessonId;
    }

    /**
     * With no path set, builds dir, then "/" and the user id in independent mode, then
     * /class/lesson/. Example: dir /sd/dl, shared mode, class 3, lesson 12, url ending a.zip →
     * /sd/dl/3/12/a.zip; a slice job keeps /sd/dl/3/12/.
     */
    private String genDownloadPath(String userId, OCSDownloadInfo ocsdownloadInfo)
    {
        StringBuilder downloadPath;
        if (TextUtils.isEmpty(ocsdownloadInfo.getFilePath()))
        {
            downloadPath = new StringBuilder(mDownloadDirPath);
            if (mDownloadModel == DOWNLOAD_MODEL_INDEPENDENT)
            {
                downloadPath.append("/");
                downloadPath.append(userId);
            }
            downloadPath.append("/");
            downloadPath.append(ocsdownloadInfo.getClassId());
            downloadPath.append("/");
            downloadPath.append(ocsdownloadInfo.getLessonId());
            downloadPath.append("/");
        } else
        {
            downloadPath = new StringBuilder(ocsdownloadInfo.getFilePath());
        }

        // The folder and its .nomedia marker are made before any file name is appended.
        addNomediaFile(downloadPath.toString());
        if (!isSliceDownload(ocsdownloadInfo))
        {
            downloadPath.append(StringUtils.getFileNameFromUrl(ocsdownloadInfo.getDownloadUrl()));
        }
        String path = downloadPath.toString();
        // 创建文件夹
        File dir = new File(path).getParentFile();
        if (dir != null)
        {
            // Folder creation is serialized on a class-wide lock.
            synchronized (OCSDownloadManagerOld.class)
            {
                FileUtils.createFolder(dir);
            }
        }

        return path;
    }

    /**
     * Creates the folder if missing and an empty .nomedia file inside it, which Android's media
     * scanner uses to skip the folder; errors creating the file are printed and ignored.
     */
    private void addNomediaFile(String path) {
        File mPath = new File(path);
        if (!mPath.exists()) {
            mPath.mkdirs();
        }
        mPath = new File(path + "/.nomedia");
        if (!mPath.exists()) {
            try {
                mPath.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first row owned by the current user or by DEFAULT_USER_ID; null when the array
     * is empty, mUserId is empty, or no row matches.
     */
    private OCSDownloadInfo getAssociatedOCSDownloadInfo(
            OCSDownloadInfo[] downloadItems) {
        if (ArrayUtils.isEmpty(downloadItems)) {
            return null;
        }
        for (OCSDownloadInfo info : downloadItems) {
            if (!TextUtils.isEmpty(mUserId)
                    && (mUserId.equals(info.getUserId())
                    || DEFAULT_USER_ID.equals(info.getUserId()))) {
                return info;
            }
        }
        return null;
    }

    private void processUnzipAndDecodeEvent(OCSDownloadInfo info) {
        log("id = " + info.getId() + " processUnzipAndDecodeEvent");
        // Proceeds only when the job is not already unzipping and either its bytes are complete or
        // its status is numerically at least STATUS_COMPLETE; otherwise the job just leaves the
        // queue.
        if (info.getDownloadStatus() != OCSDownloadStatus.STATUS_UNZIP && (info.getDownloadedSize() >= info.getFileSize() || info.getDownloadStatus() >= OCSDownloadStatus.STATUS_COMPLETE)) {

            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    // Marked UNZIP first, so that a second call while this one runs takes the
                    // early-removal branch.
                    updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP, 0);

                    long freeSpace = StorageUtils.getFreeSpace(FileUtils.getFilePathDir(info.getFilePath()));
                    long descSize = ZipHelper.getSizeFromZipFile(info.getFilePath());
                    // Unwritable storage gives code 8, an unreadable or zero unpacked size gives
                    // 11, and free space must exceed twice the unpacked size. Example: 300 MB
                    // unpacked and 500 MB free → 500 − 600 ≤ 0 → code 9.
                    if (!StorageUtils.isSdCardWritable()) {
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP_ERROR, 8);
                    } else if (descSize <= 0) {
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP_ERROR, 11);
                    } else if (freeSpace - descSize * 2 <= 0) {
                        // 解压之后剩下的空余空间
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP_ERROR, 9);
                    } else {
                        String downloadPath = info.getFilePath();
                        String destDirPath = FileUtils.getFilePathDir(
                                downloadPath);
                        try {
                            // Unzips into the folder that holds the zip file.
                            ZipHelper.unzip(downloadPath, destDirPath);
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP_COMPLETE, 0);

                            // UNZIP_COMPLETE is written before decode is posted, because
                            // processDecodeEvent drops any job whose status is below
                            // UNZIP_COMPLETE.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    processDecodeEvent(info);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed unzip is stored as UNZIP_ERROR with code 11, which also
                            // takes the job out of the queue.
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_UNZIP_ERROR, 11);
                        }

                    }
                }
            });
        } else {
            removeTask(info.getId());
        }

    }

    /**
     * 非UI线程运行
     * @param info
     */
    private void unzipAndDecode(final OCSDownloadInfo info)
    {
        // Marks PENDING_UNZIP and queues the job; scheduleTask routes that status to
        // processUnzipAndDecodeEvent.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateDownloadStatus(info, OCSDownloadStatus.STATUS_PENDING_UNZIP, 0);
                addTask(info);
            }
        });
    }

    private void processDecodeEvent(OCSDownloadInfo info) {
        log("id = " + info.getId() + " processDecodeEvent");
        // A job already decoding, or not yet unzipped, is dropped from the queue instead of being
        // decoded.
        if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE ||  info.getDownloadStatus() < OCSDownloadStatus.STATUS_UNZIP_COMPLETE) {
            removeTask(info.getId());
        }else {
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {

                    // Version-5 lessons need no local decode and go straight to all-complete.
                    if (info.getLessonVersion() == 5) {
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                        //移除任务
                        return;
                    }

                    updateDownloadStatus(info, OCSDownloadStatus.STATUS_DECODE, 0);
                    // A non-zero permission code is stored as the DECODE_ERROR code, and the
                    // decode stops there.
                    int code = TrunkFileUtils.checkPermission(OCSRunTime.instance().getContext(), info.getLessonId(), mUserId, mToken);
                    LogUtils.i(TAG, "code:" + code);
                    boolean hasPermission = code == 0;
                    if (!hasPermission) {
                        updateDownloadStatus(info, OCSDownloadStatus.STATUS_DECODE_ERROR, code);
                        return;
                    }

                    File rawFile = new File(FileUtils.getFilePathDir(info.getFilePath()), RAW_MEDIA_NAME);
                    File targetMediaFile = new File(FileUtils.getFilePathDir(info.getFilePath()), TARGET_MEDIA_NAME);

                    // Without index.dat the job is complete if index.hjmp3 already exists, and
                    // otherwise fails with code 12.
                    if (!rawFile.exists()) {
                        if (targetMediaFile.exists()) {
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                        } else {
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_DECODE_ERROR, 12);
                        }
                        return;
                    } else {
                        // A return of 0 completes the job; any other code is stored with
                        // DECODE_ERROR.
                        code = decode(OCSRunTime.instance().getContext(), mUserId, mToken, rawFile
                                , targetMediaFile, info);
                        if (code == 0) {
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                        } else {
                            info.setDownloadStatus(OCSDownloadStatus.STATUS_DECODE_ERROR);
                            updateDownloadStatus(info, OCSDownloadStatus.STATUS_DECODE_ERROR, code);
                        }
                    }
                }
            });
        }
    }

    /**
     * 非UI线程
     * @param info
     */
    private void decode(final OCSDownloadInfo info)
    {
        // Marks PENDING_DECODE and queues the job; scheduleTask routes that status to
        // processDecodeEvent.
        SequenceTaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateDownloadStatus(info, OCSDownloadStatus.STATUS_PENDING_DECODE, 0);
                addTask(info);
            }
        });
    }

    /**
     * Writes only status, error code and http status for the row id, leaving sizes and paths as
     * stored, then notifies; that notification can remove the job and start the next queued one.
     */
    private void updateDownloadStatus(OCSDownloadInfo info, int state, int errorCode)
    {
        info.setDownloadStatus(state);
        info.setErrorCode(errorCode);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", info.getId());
        contentValues.put("download_status", info.getDownloadStatus());
        contentValues.put("error_code", info.getErrorCode());
        contentValues.put("http_status", info.getHttpStatus());
        mOCSDownloadDBHelper.update(contentValues);
        notifyUpdateStatus(info);
    }

    @Override
    protected void notifyUpdateStatus(OCSDownloadInfo info)
    {
        // After the base notification, posts BI for statuses above STATUS_COMPLETE or below 1,
        // then drops paused or finished jobs from the queue.
        super.notifyUpdateStatus(info);
        if (info.getDownloadStatus() > OCSDownloadStatus.STATUS_COMPLETE
                 || info.getDownloadStatus() < 1){
            postDownloadStatusBI(info);
        }
        removeInvalidTask(info);
    }

    private void removeInvalidTask(OCSDownloadInfo info) {
        log("id = " + info.getId() + " removeInvalidTask");
        // PAUSED, DECODE_ERROR, UNZIP_ERROR, ALL_COMPLETE and FAILED free the job's slot;
        // removeTask then schedules the next queued job, which is how one finished job starts the
        // next.
        if (info.getDownloadStatus() == OCSDownloadStatus.STATUS_PAUSED
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_ALL_COMPLETE
                || info.getDownloadStatus() == OCSDownloadStatus.STATUS_FAILED) {
            removeTask(info.getId());
        }
    }

    private void postDownloadStatusBI(OCSDownloadInfo info) {
        LogUtils.d(TAG, "---------notifyUpdateStatus:" + info.getDownloadStatus());
        OCSBI.catUpdateStatusEvent(info);
        final long lessonId = info.getLessonId();
        String lessonName = info.getLessonName();
        String classId = String.valueOf(info.getClassId());
        int downloadStatus = info.getDownloadStatus();
        // The last field is 1 for a slice download and 0 for a zip download.
        OCSBI.postDownloadStatus("ocs_download", lessonId
                , lessonName, classId, String.valueOf(downloadStatus),
                String.valueOf(info.getErrorCode()), String.valueOf(info.getDownloadedSize()),
                String.valueOf(info.isSliceDownload() ? 1 : 0));

        // For a failed download the url's host is resolved to an address; InetAddress.getByName
        // blocks the calling thread, and any error leaves ip and host name empty.
        if (downloadStatus == OCSDownloadStatus.STATUS_FAILED) {
            //下载失败，bi上报
            String ip = "";
            String hostName = "";
            try {
                URL url = new URL(info.getDownloadUrl());
                InetAddress inetAddress = InetAddress.getByName(url.getHost());
                if (inetAddress != null) {
                    ip = inetAddress.getHostAddress();
                    hostName = inetAddress.getHostName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String errorInfo = "url: " + info.getDownloadUrl() + " ,hostname: " + hostName + " ,downloadsize: " + info.getDownloadedSize()
                    + " ,httpcode: " + info.getHttpStatus() + " ,errorcode: " + info.getDownloadStatus();

            OCSBI.statisticsEvent("ocs_download_error", new String[]{
                    "lessonId",
                    "ip",
                    "errorInfo"
            }, new String[]{
                    "" + lessonId,
                    ip,
                    errorInfo});
        }
    }

    /**
     * 非UI线程，
     * @param context
     * @param userId
     * @param token
     * @param rawFile
     * @param targetFile
     * @param info
     * @return
     */
    private int decode(Context context, String userId, String token, File rawFile
            , File targetFile, OCSDownloadInfo info)
    {
        // Returns 12 when the raw file or info is absent. If validateLessonId fails, its code is
        // returned; otherwise the decode result is, or 12 if decoding throws. userId must parse as an int, and the lesson id
        // is narrowed to int for validation.
        int ret;
        if (rawFile != null && rawFile.exists() && info != null)
        {
            HJFile businessObj = HJFile.getInstance();
            String trunkFile = TrunkFileUtils.getTrunkFile(userId);
            ret = businessObj.validateLessonId(trunkFile, Integer.parseInt(userId), (int) info.getLessonId());
            if (ret == 0)
            {
                try
                {
                    ret = businessObj.decode(context,
                            NumberUtils.toString(info.getLessonId()),
                            userId,
                            token,
                            rawFile.getPath(),
                            targetFile.getPath(),
                            trunkFile, needDecodeHead(info));
                    // 解码成功且目标文件存在时删除原始文件
                    if (ret == 0)
                    {
                        // The raw file is deleted only when decoding returned 0 and the target
                        // exists, so a failed decode keeps index.dat for a retry.
                        if (targetFile.exists())
                        {
                            rawFile.delete();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    ret = 12;
                }
            }

        } else
        {
            ret = 12;
        }
        return ret;
    }

    /**
     * 换人操作，要暂停所有下载的 item
     *
     * @param userId
     * @param token
     */
    public void changeUser(String userId, String token)
    {
        Log.d(TAG, "change user -- userId=" + userId);
        // A null userId or token never equals the stored value, so it counts as a change; null is
        // then stored as DEFAULT_USER_ID or an empty token.
        if (!mUserId.equals(userId) || !mToken.equals(token))
        {
            final String originalUserId = mUserId;
            mUserId = userId == null ? DEFAULT_USER_ID : userId;
            mToken = token == null ? "" : token;
            removeAllTasks();
            pauseEvent(OCSDownloadDBManager.getPauseAllParameter(originalUserId), new SimpleCallback()
            {
                @Override
                public void onCallback(Object value)
                {
                    // Runs on the scheduler once the previous user's rows are paused; an anonymous
                    // new user has nothing to take over.
                    if (!DEFAULT_USER_ID.equals(mUserId))
                    {
                        QueryParameter queryParameterTmp = new QueryParameter().setCondition(new Condition<String>().
                                add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID));
                        OCSDownloadInfo[] raw = mOCSDownloadDBHelper.query(queryParameterTmp);
                        if (!ArrayUtils.isEmpty(raw))
                        {
                            QueryParameter queryParameter = new QueryParameter().setCondition(new Condition<String>().
                                    add("user_id", OperatorFactory.equal(), mUserId));
                            OCSDownloadInfo[] current = mOCSDownloadDBHelper.query(queryParameter);
                            // For each anonymous row, a matching row of the new user that was
                            // never handed to the slice manager takes over its progress and files,
                            // and the anonymous row is deleted either way. With no match, the
                            // anonymous row is simply reassigned to the new user.
                            for (OCSDownloadInfo info : raw)
                            {
                                OCSDownloadInfo sameItem = find(info.getClassId(), info.getLessonId(), current);
                                if (sameItem != null)
                                {
                                    if (sameItem.getDownloadId() <= 0)
                                    {
                                        // 把下载的资源给已登录的用户
                                        migrateDownloadInfo(info, sameItem);
                                        mOCSDownloadDBHelper.update(sameItem);
                                    }
                                    // 把 fake item 删除
                                    mOCSDownloadDBHelper.delete(info.getId());
                                } else
                                {
                                    info.setUserId(mUserId);
                                    mOCSDownloadDBHelper.update(info);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies progress, sizes, timestamps, status, download id, path and url; keeps the target's
     * row id, class, lesson, names, user and sign. A null on either side does nothing.
     */
    private void migrateDownloadInfo(OCSDownloadInfo from, OCSDownloadInfo to)
    {
        if (from == null || to == null)
        {
            return;
        }
        to.setDownloadedSize(from.getDownloadedSize());
        to.setFileSize(from.getFileSize());
        to.setModifyTime(from.getModifyTime());
        to.setErrorCode(from.getErrorCode());
        to.setHttpStatus(from.getHttpStatus());
        to.setAddTime(from.getAddTime());
        to.setDownloadStatus(from.getDownloadStatus());
        to.setDownloadId(from.getDownloadId());
        to.setFilePath(from.getFilePath());
        to.setDownloadUrl(from.getDownloadUrl());
    }

    /**
     * First row with the same class and lesson, or null for an empty array or no match.
     */
    private OCSDownloadInfo find(long classId, long lessonId, OCSDownloadInfo[] array)
    {
        if (ArrayUtils.isEmpty(array))
        {
            return null;
        }
        for (OCSDownloadInfo info : array)
        {
            if (classId == info.getClassId() && lessonId == info.getLessonId())
            {
                return info;
            }
        }
        return null;
    }

    /**
     * 设置最大并发任务数。
     *
     * @param maxTask
     */
    @Deprecated
    public void setMaxRunningTask(int maxTask)
    {
        // Values of 0 or less are ignored; the limit applies to slice transfers, not to this
        // class's pool.
        if (maxTask > 0)
        {
            SliceDownloadManager.instance().setMaxRunningTask(maxTask);
        }
    }

    /**
     * 设置下载模式。
     *
     * @param downloadModelId 下载模式 id
     */
    @Deprecated
    public void setDownloadModel(int downloadModelId)
    {
        // Any value other than the two modes falls back to shared mode; only paths built
        // afterwards change.
        this.mDownloadModel = (downloadModelId == DOWNLOAD_MODEL_SHARE) ||
                (downloadModelId == DOWNLOAD_MODEL_INDEPENDENT) ? downloadModelId : DOWNLOAD_MODEL_SHARE;
    }

    /**
     * 设置允许下载的网络类型。
     * @param downloadNetwork 网络类型
     */
    public void setDownloadNetwork(int downloadNetwork)
    {
        // Accepts 1, 2, 0, -1 and 10 and ignores any other value, but the check below runs either
        // way, so active downloads are paused if the current type ranks below the stored value.
        if((downloadNetwork == 1)
                || (downloadNetwork == 2)
                || downloadNetwork == 0 || downloadNetwork == -1
                || (downloadNetwork == 10))
        {
            this.mDownloadNetwork = downloadNetwork;
        }
        checkNetworkPermission();
    }

    /**
     * 获取下载路径。
     *
     * @return  返回下载路径
     */
    public String getDownloadDir()
    {
        return mDownloadDirPath;
    }

    /**
     * 设置下载路径。
     *
     * @param dir 设置下载路径
     */
    public void setDownloadDir(String dir)
    {
        // Null or empty is ignored. The new folder is kept only in memory, while the constructor
        // reads the preference, and stored rows keep their paths.
        if (!TextUtils.isEmpty(dir))
        {
            mDownloadDirPath = dir;
        }
    }

    /**
     * 获取已下载文件的大小。
     *
     * @param callback 回调
     */
    @Deprecated
    public void getDownloadedSize(final CalculateFolderSizeCallback callback)
    {
        // Sums file sizes under the download directory in the background step and reports the
        // total in the foreground step.
        SequenceTaskScheduler.execute(new Task<Object, Long>(null)
        {
            @Override
            protected Long onDoInBackground(Object param)
            {
                return FileUtils.getFileSize(mDownloadDirPath);
            }

            @Override
            protected void onPostExecuteForeground(Long value)
            {
                if (callback != null)
                {
                    callback.onCalculateFinished(value);
                }
            }
        });
    }

    @Deprecated
    private long getSDCardSize()
    {
        return StorageUtils.getTotalSize(mDownloadDirPath);
    }

    private long getFreeSpace()
    {
        return StorageUtils.getFreeSpace(mDownloadDirPath);
    }

    /**
     * 关闭数据库并释放资源。
     */
    @Override
    public void close()
    {
        // Unregisters both listeners, closes the slice manager and database, and clears the
        // singleton so the next instance() builds a new manager; this object's database helper is
        // null afterwards.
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
     * Checks permission first, so downloads are paused before the relayed listeners hear of the
     * change.
     */
    private NetworkEventListener mNetworkEventListener = new NetworkEventListener()
    {
        @Override
        public void onNetworkStatusChanged(NetworkInfo networkInfo)
        {
            checkNetworkPermission();
            for (NetworkEventListener listener : mNetworkEventListeners)
            {
                listener.onNetworkStatusChanged(networkInfo);
            }
        }
    };

    /**
     * Only ever pauses. Example: with mDownloadNetwork 2 and a current type of 1, every
     * downloading row of the user is paused; nothing resumes when the network improves.
     */
    private void checkNetworkPermission()
    {
        log("checkNetworkPermission");
        if (NetworkUtils.isNetWorkAvailable(OCSRunTime.instance()
                .getContext()))
        {
            if (NetworkUtils.type(OCSRunTime.instance().getContext()) < mDownloadNetwork)
            {
                pauseAllDownloadingItemsNew();
            }
        } else
        {
            pauseAllDownloadingItemsNew();
        }
    }

    /**
     * True only with a connection whose type is at least mDownloadNetwork.
     */
    private boolean hasNetworkPermission(){
        return NetworkUtils.isNetWorkAvailable(OCSRunTime.instance()
                .getContext()) && NetworkUtils.type(OCSRunTime.instance().getContext()) >= mDownloadNetwork;
    }


    /**
     * Registers the job's files with the slice manager. Slice jobs fetch a slice list and get one
     * entry per slice; zip jobs get a single entry for the whole file. Each entry's group id is
     * this row's id.
     */
    private void postAddEvent(final OCSDownloadInfo ocsDownloadInfo)
    {

        if (ocsDownloadInfo == null) {
            return;
        }

        if (isSliceDownload(ocsDownloadInfo))
        {
            String oldDownloadUrl = ocsDownloadInfo.getDownloadUrl();
            // A relative slice url gets an element path prefixed, because the host is later read
            // from the url.
            if(!NetWorkUtils.isNetworkAddress(oldDownloadUrl))
            {
                oldDownloadUrl = OCSPlayerHost.checkElementPath(oldDownloadUrl);//必须要有path，否则获取不到主机名
            }
            StringBuffer sb = new StringBuffer();
            // The tenant id and the url-encoded sign form one query string, appended both to the
            // list request and to every slice url; every Java platform supports UTF-8, so the
            // catch is not expected to run.
            try {
                sb.append("?X-Tenant-ID=");
                sb.append(ocsDownloadInfo.getTenantId());
                sb.append("&X-User-Sign=");
                sb.append(URLEncoder.encode(ocsDownloadInfo.getUserSign(), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Fetched on the calling thread; a null or empty list marks the row FAILED with
            // ERROR_GET_SLICE_URL.
            final List<SliceDownloadInfo> infos = SliceFileParse.getSyncSliceList(ocsDownloadInfo.getLessonId(), oldDownloadUrl + sb);
            if (infos != null && infos.size() > 0)
            {
                int taskCount = 0;
                taskCount = infos.size();
                long datalayerId = ocsDownloadInfo.getId();
                String datalayerPath = ocsDownloadInfo.getFilePath();
                final SliceDownloadInfo[] add = new SliceDownloadInfo[taskCount];
                for (int i = 0; i < taskCount; i++)
                {
                    SliceDownloadInfo temp = infos.get(i);
                    temp.setGroupId(datalayerId);
                    temp.setFileName(StringUtils.getFileNameFromUrl(temp.getDownloadUrl()));
                    // The path is computed before the query string is added to the slice url, so
                    // it carries no query parameters.
                    temp.setFilePath(genSliceFilePath(temp,datalayerPath));
                    temp.setDownloadUrl(temp.getDownloadUrl() + sb);
                    add[i] = temp;

                }
                SliceDownloadManager.instance().add(new AbsDownloadManager.AddCallback<SliceDownloadInfo>()
                {
                    @Override
                    public boolean onAddFinished(int returnCode, SliceDownloadInfo[] addedItems)
                    {
                        if (returnCode == 0)
                        {
                            Log.d(TAG, "All slices onAddFinished ... ");
                            //group id就是二级层的id
                            long datalayerId = addedItems[0].getGroupId();
                            OCSDownloadInfo ocsDownloadInfo = mOCSDownloadDBHelper.query(datalayerId);
                            if (ocsDownloadInfo != null)
                            {
                                ocsDownloadInfo.setDownloadId(datalayerId);
                                mOCSDownloadDBHelper.update(ocsDownloadInfo);
                            }
                        } else
                        {
                            // A failing add marks the row captured by this method as FAILED with
                            // the slice manager's return code.
                            ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                            ocsDownloadInfo.setErrorCode(returnCode);
                            mOCSDownloadDBHelper.update(ocsDownloadInfo);
                            notifyUpdateStatus(ocsDownloadInfo);
                        }
                        return true;
                    }
                }, add);
            } else
            {
                ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                ocsDownloadInfo.setErrorCode(OCSDownloadError.ERROR_GET_SLICE_URL);
                mOCSDownloadDBHelper.update(ocsDownloadInfo);
                notifyUpdateStatus(ocsDownloadInfo);
            }
        } else
        {
            SliceDownloadInfo onlySlice = new SliceDownloadInfo();
            onlySlice.setGroupId(ocsDownloadInfo.getId());
            onlySlice.setDownloadUrl(ocsDownloadInfo.getDownloadUrl());
            onlySlice.setFileName(StringUtils.getFileNameFromUrl(ocsDownloadInfo.getDownloadUrl()));
            // The path is rebuilt through genDownloadPath; since a path is already set, it starts
            // from that path.
            ocsDownloadInfo.setFilePath(genDownloadPath(mUserId, ocsDownloadInfo));
            onlySlice.setFilePath(ocsDownloadInfo.getFilePath());
            SliceDownloadManager.instance().add(onlySlice,
                    new AbsDownloadManager.AddCallback<SliceDownloadInfo>()
                    {
                        @Override
                        public boolean onAddFinished(int returnCode, SliceDownloadInfo[] addedItems)
                        {
                            if (returnCode == 0)
                            {
                                Log.d(TAG, "Single slice onAddFinished ... ");
                                //传出的datalayer id都是一样的，因为此处每次只插入一个
                                for (SliceDownloadInfo info : addedItems) {
                                    if (info.getGroupId() == ocsDownloadInfo.getId()) {
                                        ocsDownloadInfo.setDownloadId(info.getGroupId());
                                        break;

                                    }
                                }
                                mOCSDownloadDBHelper.update(ocsDownloadInfo);
                            } else
                            {
                                ocsDownloadInfo.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
                                ocsDownloadInfo.setErrorCode(returnCode);
                                mOCSDownloadDBHelper.update(ocsDownloadInfo);
                                notifyUpdateStatus(ocsDownloadInfo);
                            }

                            return true;
                        }
                    });
        }

    }

    private boolean isSliceDownload(OCSDownloadInfo ocsDownloadInfo) {
        return ocsDownloadInfo.isSliceDownload();
    }

    private String genSliceFilePath(SliceDownloadInfo slice, String dlPath)
    {
        // Appends the part of the slice url after the host and its "/" to the row folder. Example:
        // folder /sd/dl/3/12/ and a url whose host is followed by /a/b/1.ts →
        // /sd/dl/3/12/a/b/1.ts; a malformed url gives an empty path.
        String elementPath = slice.getDownloadUrl();//获取二级层的下载路径
        //弄清楚二级层下载路径区别于三级层的部分
        String host;
        int keyIndex = 0;
        String keyString = "";
        try {
            host = new URL(slice.getDownloadUrl()).getHost();
            keyIndex = elementPath.indexOf(host);
            keyString = elementPath.substring(keyIndex + host.length() + 1);//去掉 host 后的 '/' 分隔符
            dlPath += keyString;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            dlPath = "";
        }

        return dlPath;
    }

    private void sendTestLog(String log)
    {
        // Only in debug mode, and only with a context, is the message broadcast as the "log"
        // extra.
        if (Utlis.isDebugMode(OCSRunTime.instance().getContext()))
        {
            Intent intent = new Intent();
            intent.setAction("com.quavivik.ocs.download.log");
            intent.putExtra("log", log);
            if (OCSRunTime.instance().getContext() != null)
            {
                OCSRunTime.instance().getContext().getApplicationContext().sendBroadcast(intent);
            }

        }

    }

    public void setCheckMd5(boolean isCheckMd5) {
        // Passes the setting to the slice manager, which does the transfer.
        SliceDownloadManager.instance().setCheckMd5(isCheckMd5);
    }


    /**
     * Turns slice manager events into updates of the rows whose download_id equals the event's
     * group id.
     */
    private ISliceDownloadListener mSliceDownloadListener = new ISliceDownloadListener()
    {
        // Stores bytes written, the total and the current time on every row sharing that download
        // id; no notification is sent.
        @Override
        public void onWriteFile(final long downloadId, final long request, final long total) {
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("downloaded_size", request);
                    contentValues.put("file_size", total);
                    contentValues.put("modify_time", System.currentTimeMillis());
                    mOCSDownloadDBHelper.update(contentValues, new QueryParameter().setCondition(
                            new Condition<String>()
                                    .add("download_id", OperatorFactory.equal(), downloadId)
                    ));
                }
            });
        }

        @Override
        public void onDownloadProgress(DownloadInfo[] counts)
        {
            LogUtils.d(TAG,"onDownloadProgress ... "+ (ArrayUtils.isEmpty(counts) ? "":
                    "  groupId: " + counts[0].getPlusInfo1() + "  status:"+counts[0].getStatus()));
            // Loads the rows for the reported group ids and passes them to notifyProgress; nothing
            // is written.
            SequenceTaskScheduler.execute(new Task<DownloadInfo[], OCSDownloadInfo[]>(counts)
            {
                @Override
                protected OCSDownloadInfo[] onDoInBackground(DownloadInfo[] param) {
                    String[] slicePlusInfo1s = new String[param.length];
                    for (int i = 0; i < param.length; i++)
                    {
                        slicePlusInfo1s[i] = param[i].getPlusInfo1();
                    }
                    QueryParameter queryParameter = new QueryParameter()
                            .setCondition(new Condition<String>()
                                    .add("download_id", OperatorFactory.in(param.length),slicePlusInfo1s));
                    return mOCSDownloadDBHelper.query(queryParameter);
                }

                @Override
                protected void onPostExecuteForeground(OCSDownloadInfo[] value) {
                    if (!ArrayUtils.isEmpty(value))
                    {
                        // 通知，刷新 UI
                        notifyProgress(value);
                    }
                }
            });
        }

        @Override
        public void onUpdateDownloadStatus(final DownloadInfo downloadInfo)
        {
            LogUtils.d(TAG,"onUpdateDownloadStatus ... id: "+ downloadInfo.getPlusInfo1()+"  status:"+downloadInfo.getStatus()
            +"  downloadedBytes:"+downloadInfo.getDownloadedBytes()+"  totalBytes:"+downloadInfo.getTotalSize());

            // For a failed transfer the log text drops everything from the first "?", so the
            // signed query string is not logged.
            if (downloadInfo.getStatus() == OCSDownloadStatus.STATUS_FAILED) {
                String logUrl = downloadInfo.getUrl();
                if (logUrl != null && logUrl.indexOf('?') >= 0) {
                    // 去掉带有用户签名的查询参数
                    logUrl = logUrl.substring(0, logUrl.indexOf('?'));
                }
                String logInfo = "onUpdateDownloadStatus ... id: " + downloadInfo.getPlusInfo1() + "  status:" + downloadInfo.getStatus() + "  httpStatus:" + downloadInfo.getHttpStatus() +
                        "  downloadUrl:" + logUrl + " storageSize =" + StorageUtils.getAvailableStorage() + " errorCode =" + downloadInfo.getErrorCode();
                LogUtils.e(TAG, logInfo);
                postBIErrorInfo(logInfo);
                // With a network available and an IO or network error, or an http status below 200
                // such as 0, the group's host is switched and the switch is reported to BI.
                if (NetworkUtils.isNetWorkAvailable(OCSRunTime.instance().getContext()) && (downloadInfo.getErrorCode() == OCSDownloadError.ERROR_IO || downloadInfo.getErrorCode() == OCSDownloadError.ERROR_NETWORK ||
                        downloadInfo.getHttpStatus() < 200)
                        ) {
                    //切换域名，任务重启
                    String url = downloadInfo.getUrl();
                    if (TextUtils.isEmpty(url))
                        return;
                    String host = OCSHostManage.parseHost(url);
                    String newUrl = OCSHostManage.getInstance().switchHost(host);
                    String groupId = downloadInfo.getPlusInfo1();
                    SliceDownloadManager.instance().updateHost(host, newUrl, groupId);
                    OCSHostManage.getInstance().sendBI("" + downloadInfo.getPlusInfo1(), host, url);
                }
            }
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run()
                {

                    // An IO error with at most 2,097,152 bytes free, while the network type is
                    // allowed, is stored as ERROR_NO_SPACE instead.
                    if (downloadInfo.getErrorCode() == OCSDownloadError.ERROR_IO
                            && StorageUtils.getAvailableStorage() <= LOW_STORAGE_THRESHOLD && hasNetworkPermission())
                    {
                        log("ioexception, sdcard full");
                        downloadInfo.setErrorCode(OCSDownloadError.ERROR_NO_SPACE);
                    }

                    QueryParameter queryParameter = new QueryParameter().setCondition(new Condition<String>()
                            .add("download_id", OperatorFactory.equal(), downloadInfo.getPlusInfo1()));
                    OCSDownloadInfo[] values = mOCSDownloadDBHelper.query(queryParameter);
                    if (!ArrayUtils.isEmpty(values))
                    {
                        // Every matching row receives status, error, http status and both sizes
                        // from the event, then gets BI and is saved.
                        for (OCSDownloadInfo ocsDownloadInfo : values)
                        {
                            ocsDownloadInfo.setDownloadStatus(downloadInfo.getStatus());
                            ocsDownloadInfo.setErrorCode(downloadInfo.getErrorCode());
                            ocsDownloadInfo.setHttpStatus(downloadInfo.getHttpStatus());
                            ocsDownloadInfo.setDownloadedSize(downloadInfo.getDownloadedBytes());
                            ocsDownloadInfo.setFileSize(downloadInfo.getTotalSize());
                            postDownloadStatusBI(ocsDownloadInfo);
                            //自定义业务层维度事件code
                            if(downloadInfo.getStatus() == OCSDownloadStatus.STATUS_FAILED) {
                                OCSMMPUtlis.getInstance().postBIByDownload(""+ocsDownloadInfo.getLessonId(),
                                        OCSMMPUtlis.Download.DownloadSlice.getType(),"");
                            }
                        }
                        mOCSDownloadDBHelper.update(values);
                        // Only the current user's or the anonymous row drives the next step: a
                        // COMPLETE zip job is unzipped with its downloaded size set to its file
                        // size, a COMPLETE slice job is marked all-complete, and any status above
                        // PENDING is announced.
                        OCSDownloadInfo targetItem = getAssociatedOCSDownloadInfo(values);
                        if (targetItem != null)
                        {
                            int status = targetItem.getDownloadStatus();
                            if (status == OCSDownloadStatus.STATUS_COMPLETE)
                            {
                                if (!isSliceDownload(targetItem))
                                {
                                    LogUtils.d(TAG,"onUpdateStatusComplete:"+targetItem.getLessonName());
                                    targetItem.setDownloadedSize(targetItem.getFileSize());
                                    log("onUpdateDownloadStatus onPostExecuteForeground ");
                                    processUnzipAndDecodeEvent(targetItem);
                                } else
                                {
                                    updateDownloadStatus(targetItem, OCSDownloadStatus.STATUS_ALL_COMPLETE, 0);
                                }
                            } else if (status > OCSDownloadStatus.STATUS_PENDING)
                            {
                                notifyUpdateStatus(targetItem);
                            }
                        }
                    }

                }
            });

        }

        // Resolves a fixed CDN host on a new thread, because the DNS lookup blocks, and sends the
        // log text with the resolved address as an extra BI event; failures are printed.
        private void postBIErrorInfo(final String logInfo) {
            //异步检测CDN-P1域名，发送给业务层维度统计。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL p1Url = new URL("https://p1.cdn.example");
                        InetAddress inetAddress = InetAddress.getByName(p1Url.getHost());
                        String ip = inetAddress.getHostAddress();
                        String domain = inetAddress.getHostName();
                        String errorInfo = logInfo + " p1.cdn.example ip :" + ip + " host :" + domain;
                        OCSBI.statisticsEvent("ocs_download_error_plus", new String[]{"errorInfo"}, new String[]{errorInfo});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    public void setRepeatDownload(boolean isRepeatDownload)
    {
        // Takes effect on the next add call.
        this.isRepeatDownload = isRepeatDownload;
    }

    /**
     * Entry point for jobs that were never registered with the slice manager; the PAUSED and
     * FAILED outcomes both notify, which takes the job out of the queue.
     */
    private void verifyAndAdd(OCSDownloadInfo info)
    {
        log("id = " + info.getId() + " verify");
        if (!hasNetworkPermission())
        {
            info.setDownloadStatus(OCSDownloadStatus.STATUS_PAUSED);
            mOCSDownloadDBHelper.update(info);
            notifyUpdateStatus(info);
            return;
        }
        // A failed verification is stored as FAILED with ERROR_VERIFY.
        if (!verify(info))
        {
            log("id = " + info.getId() + " verify run false");
            info.setDownloadStatus(OCSDownloadStatus.STATUS_FAILED);
            info.setErrorCode(OCSDownloadError.ERROR_VERIFY);
            mOCSDownloadDBHelper.update(info);
            notifyUpdateStatus(info);
            return;
        }
        // Saved before validation so that the verified url, sign and lesson name persist even if
        // validation then fails.
        mOCSDownloadDBHelper.update(info);
        if (checkAddTaskValidation(true, info))
        {
            postAddEvent(info);
        }
        log("id = " + info.getId() + " verify run down");
    }

    /**
     * Empty body, so every log(...) call here produces nothing; the LogUtils calls are separate.
     */
    private void log(String msg) {
    }


}
