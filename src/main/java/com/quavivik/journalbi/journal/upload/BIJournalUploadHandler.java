/*
 * Sends stored BI records to the server in passes that are started by messages on a
 * CountableTaskHandler. An upload event, after network and policy checks, posts either an
 * immediate message or one delayed 30 seconds. Handling that message sets mIsUploading and runs
 * processUploadDataEvent, which flushes pending status updates, deletes uploaded rows, picks an
 * app key and queries its rows in the background. One row goes to uploadSingleData and several to
 * uploadBatchData; their callbacks mark the rows uploaded, release them from mProcessingPool and
 * call continuousNextTask, which clears the flag and schedules another event while rows remain.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.basejournal.upload.BaseJournalUploadHandler;
import com.quavivik.basejournal.upload.UploadPolicy;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.db.BIJournalDBData;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.model.upload.BIBatchUploadData;
import com.quavivik.journalbi.journal.policy.BIUploadPolicy;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BIJournalUploadHandler extends BaseJournalUploadHandler<BIJournalData> {

    /**
     * Every code starts the same pass, because onHandleMessage ignores msg.what; the codes matter
     * only to the hasMessage checks that keep duplicate messages out of the queue.
     */
    private static final int WHAT_REAL_TIME_TASK = 0;
    private static final int WHAT_PER_30_SECONDS_TASK = 1;
    private static final int WHAT_UPLOAD_AT_INIT = 2;

    private static final long DELAY_6_SECONDS = 1000 * 6;
    private static final long DELAY_30_SECONDS = 1000 * 30;

    /**
     * Limit on mRetryCount that continuousNextTask checks before rescheduling.
     */
    private static final int MAX_RETRY_COUNT = 6;
    /**
     * Count passed to the per-app-key query in each pass.
     */
    private static final int QUERY_COUNT = 200;
    private final Context mContext;
    private final BIDatabaseHelper mDatabaseHelper;
    /**
     * Number of consecutive failed requests; it is written from request callbacks and from a
     * foreground runnable, and volatile makes the latest value visible to each of them.
     */
    private volatile int mRetryCount = 0;
    /**
     * Set when a handler message starts a pass and cleared in continuousNextTask, which runs after
     * a request returns, or when a pass finds no rows to send. While it is set, neither trigger
     * method schedules anything.
     */
    private AtomicBoolean mIsUploading = new AtomicBoolean(false);

    /**
     * 标记数据是否被携带发送上传请求。
     * 如果已经存在，说明本次上传包含该数据，应该被移除，且不需要本次携带该数据。如果不存在则添加进去并携带该数据进行上传
     * 上传请求返回后移除该数据
     */
    private ConcurrentLinkedQueue<Long> mProcessingPool = new ConcurrentLinkedQueue<>();
    /**
     * 已经被上传但还没将其状态更新到数据库中的数据ID，该池子的数据会在下次处理上传事件时被批量同步
     */
    private ConcurrentLinkedQueue<Long> mUploadedButNotUpdateDbStatusPool = new ConcurrentLinkedQueue<>();
    /**
     * 代替定时任务
     */
    private CountableTaskHandler mCountableTaskHandler = new CountableTaskHandler(getTaskCounter()) {
        // The flag is set before the pass starts, so any trigger that arrives while the pass runs
        // schedules nothing.
        @Override
        protected void onHandleMessage(Message msg) {
            super.onHandleMessage((msg));
            mIsUploading.set(true);
            processUploadDataEvent();
        }
    };

    public BIJournalUploadHandler(Context context, TaskCounter taskCounter, UploadPolicy uploadPolicy, OnJournalUploadListener onJournalUploadListener) {
        super(taskCounter, uploadPolicy, onJournalUploadListener);
        BILog.i("uploadSingleData init.");
        mContext = context;
        mDatabaseHelper = BIDatabaseHelper.getInstance(mContext);

        // 冷启动时检查是否有数据需要上传
        mCountableTaskHandler.sendEmptyMessageDelayed(WHAT_UPLOAD_AT_INIT, DELAY_6_SECONDS);
    }

    @Override
    protected void onHandleUploadEvent(UploadPolicy uploadPolicy) {
        BILog.i("onHandleUploadEvent.");
        if (uploadPolicy != null) {

            // Without a network nothing is scheduled, and the records stay in the database until a
            // later event.
            if (!NetworkUtils.isNetWorkAvailable(mContext)) {
                return;
            }

            // The cast requires that the base class was given a BIUploadPolicy; any other
            // UploadPolicy throws ClassCastException here.
            BIUploadPolicy biUploadPolicy = (BIUploadPolicy) uploadPolicy;

            switch (biUploadPolicy) {
                case REAL_TIME:
                    triggerRealTimeTask();
                    break;
                case PER_30_SECONDS:
                    triggerPer30SecondsTask();
                    break;
                case DEFAULT:
                default:
                    // The network type is read again on each event, so a change of connection
                    // changes the mode at the next scheduling.
                    int type = NetworkUtils.type(mContext);
                    if (10 == type) {
                        // 实时上传
                        triggerRealTimeTask();
                    } else {
                        // 每 30 秒上传一次
                        triggerPer30SecondsTask();
                    }
                    break;
            }
        }
    }

    /**
     * 处理上传数据事件
     */
    private void processUploadDataEvent() {

        // A one-element array lets the background step hand the chosen app key to the foreground
        // step of the same task.
        final String[] appkeyArray = {""};
        CountableTaskManager.runTaskAsync(getTaskCounter(), new Task<Void, CopyOnWriteArrayList<BIJournalDBData>>(null) {


            @Override
            protected CopyOnWriteArrayList<BIJournalDBData> onDoInBackground(Void input) {

                // Status updates that failed in an earlier pass are retried first, and then
                // uploaded rows are deleted, so the queries below do not return rows that were
                // already sent.
                updateUploadStatus(mUploadedButNotUpdateDbStatusPool);
                mDatabaseHelper.deleteAllUploadedData();

                // The row returned here decides which app key this pass serves, and rows of other
                // keys wait for later passes; if no row or no key can be read, the key from
                // BICommonDataHelper is used.
                CopyOnWriteArrayList<BIJournalDBData> dbDataList = mDatabaseHelper.query(1);

                if (dbDataList != null && dbDataList.size() > 0) {

                    String appKey = getAppKey(dbDataList.get(0));
                    appkeyArray[0] = appKey;
                }

                if (TextUtils.isEmpty(appkeyArray[0])) {
                    appkeyArray[0] = BICommonDataHelper.getAppKey(mContext);
                }

                // 查询该 appKey 对应的数据
                CopyOnWriteArrayList<BIJournalDBData> datas = mDatabaseHelper.query(appkeyArray[0], QUERY_COUNT);

                // The pending-update filter runs first, so rows it drops never enter
                // mProcessingPool.
                return filterInProcessingDatas(filterInUploadedButNotUpdateDbStatusPool(datas));
            }

            @Override
            protected void onPostExecuteForeground(CopyOnWriteArrayList<BIJournalDBData> biJournalDBDatas) {
                if (biJournalDBDatas != null && !biJournalDBDatas.isEmpty()) {

                    BILog.i("pre uploadSingleData size: " + biJournalDBDatas.size());

                    // Exactly one row goes to the single-record endpoint under its own type key;
                    // two or more rows are wrapped in a batch.
                    if (biJournalDBDatas.size() == 1) {
                        uploadSingleData(biJournalDBDatas);
                    } else {
                        uploadBatchData(biJournalDBDatas, appkeyArray[0]);
                    }
                } else {
                    // With nothing to send, the pass ends here; no request callback will run to
                    // call continuousNextTask, so the flag has to be cleared at this point.
                    mIsUploading.set(false);
                }
            }
        });

    }

    /**
     * 获取 BIJournalDBData 内数据的 AppKey，如果没有，返回空字符串
     */
    private String getAppKey(BIJournalDBData biJournalDBData) {

        BICommonData data = GsonUtils.optFromJsonString(biJournalDBData.getContent(), BICommonData.class);
        String appKey = "";
        if (data != null) {
            appKey = data.getAppKey();
        }
        return appKey;
    }

    /**
     * 将在处理中的数据过滤掉
     *
     * @return 过滤后的数据
     */
    private synchronized CopyOnWriteArrayList<BIJournalDBData> filterInProcessingDatas(CopyOnWriteArrayList<BIJournalDBData> biJournalDBDatas) {

        if (biJournalDBDatas != null) {
            for (int index = biJournalDBDatas.size() - 1; index >= 0; index--) {
                if (mProcessingPool.remove(biJournalDBDatas.get(index).getId())) {
                    // 如果数据在池子中，则移除该数据
                    biJournalDBDatas.remove(index);
                } else {
                    // 如果数据不在池子中，则存入该数据
                    BIJournalDBData biJournalDBData = biJournalDBDatas.get(index);
                    mProcessingPool.add(biJournalDBData.getId());
                }
            }
        }
        return biJournalDBDatas;
    }

    /**
     * 将已经上传但还没更新状态的数据过滤掉
     */
    private CopyOnWriteArrayList<BIJournalDBData> filterInUploadedButNotUpdateDbStatusPool(CopyOnWriteArrayList<BIJournalDBData> biJournalDBDatas) {
        if (biJournalDBDatas != null) {
            // 倒序遍历，移除元素后下标仍然有效
            for (int index = biJournalDBDatas.size() - 1; index >= 0; index--) {
                if (mUploadedButNotUpdateDbStatusPool.contains(biJournalDBDatas.get(index).getId())) {
                    biJournalDBDatas.remove(index);
                }
            }
        }
        return biJournalDBDatas;
    }

    /**
     * 触发每 30 秒上传数据一次的任务
     */
    private void triggerPer30SecondsTask() {

        // At most one delayed message waits, and none is added while a pass runs; a pending
        // real-time message does not block this one.
        if (!mCountableTaskHandler.hasMessage(WHAT_PER_30_SECONDS_TASK) && !mIsUploading.get()) {
            mCountableTaskHandler.sendEmptyMessageDelayed(WHAT_PER_30_SECONDS_TASK, DELAY_30_SECONDS);
        }
    }

    /**
     * 触发实时处理任务
     */
    private void triggerRealTimeTask() {

        // Posts without delay; a 30-second message that is already queued stays there and will
        // still start its own pass later.
        if (!mCountableTaskHandler.hasMessage(WHAT_REAL_TIME_TASK) && !mIsUploading.get()) {
            mCountableTaskHandler.sendEmptyMessage(WHAT_REAL_TIME_TASK);
        }
    }

    /**
     * 上传单条数据
     */
    private void uploadSingleData(final CopyOnWriteArrayList<BIJournalDBData> biJournalDBDatas) {

        if (biJournalDBDatas != null && !biJournalDBDatas.isEmpty()) {

            // beginTask is paired with endTask in onFinished, so the counter stays raised while
            // the request is in flight.
            getTaskCounter().beginTask();

            final BIJournalDBData dbData = biJournalDBDatas.get(0);
            // Only the first element is sent, because the caller passes this method a list of
            // exactly one row.
            BIJournalAPI.uploadSingleData(mContext, dbData.toData(mContext), BILogType.to(dbData.getActionType()), new RestVolleyCallback<BIResponseData>() {
                @Override
                public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                    BILog.i("uploadSingleData success, code: " + statusCode + "message: " + errorMsg + "," + "data: " + responseData.toString());

                    onUploadSuccess(statusCode, dbData, responseData);

                    // The database update runs in the background first, and the second runnable
                    // follows it, so the row leaves mProcessingPool only after its UPLOADED status
                    // is written or parked in the pending pool.
                    CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
                        @Override
                        public void run() {
                            updateUploadStatus(new long[]{dbData.getId()});
                            mDatabaseHelper.deleteAllUploadedData();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            mProcessingPool.remove(dbData.getId());
                            continuousNextTask(true);
                        }
                    });
                }

                @Override
                public void onFail(int statusCode, BIResponseData errorData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                    BILog.e("uploadSingleData fail, code: " + statusCode + "message: " + errorMsg);
                    // The row's status in the database is unchanged on failure, so releasing it
                    // from the pool lets a later pass pick it up again.
                    onUploadFail(statusCode, dbData, errorData);
                    mProcessingPool.remove(dbData.getId());
                    continuousNextTask(false);
                }

                @Override
                public void onFinished(RestVolleyRequest task) {
                    super.onFinished(task);
                    getTaskCounter().endTask();
                }
            });
        }
    }

    /**
     * 连续执行下一个任务
     */
    private void continuousNextTask(boolean lastTaskSuccess) {

        // Decides whether to keep uploading after a request ends: the flag is cleared and a new
        // event is raised only while mRetryCount is below six and the database still holds rows.
        BILog.i("continuousNextTask: isLastTaskSuccessful=>" + lastTaskSuccess);

        // The check uses the count from before this result. Example: consecutive failures raise
        // mRetryCount from 0 to 6, and each of those failures still clears the flag and
        // reschedules; a seventh failure in a row finds 6, so the flag stays set and neither
        // trigger method schedules anything more.
        if (mRetryCount < MAX_RETRY_COUNT) {
            mIsUploading.set(false);

            // If the table is empty, no event is raised here and the handler waits for the next
            // upload event from outside.
            long count = mDatabaseHelper.queryCount();
            BILog.i("db count: " + count);
            if (count > 0) {
                onHandleUploadEvent(getUploadPolicy());
            }
        }
        // A success resets the counter to 0, and a failure adds one.
        retryCountTokens(lastTaskSuccess);
    }

    /**
     * 根据上次任务结果更新重试次数：失败加一，成功清零
     */
    private void retryCountTokens(boolean lastTaskSuccess) {

        if (!lastTaskSuccess) {
            mRetryCount++;
        } else {
            mRetryCount = 0;
        }
    }

    /**
     * 上传批量数据
     */
    private void uploadBatchData(final CopyOnWriteArrayList<BIJournalDBData> biJournalDBDatas, final String appKey) {
        BILog.i("upload batch data begin");
        getTaskCounter().beginTask();

        //1.先获取common信息
        //2.将dbdatas数据赋值
        //3.将数据装载到post数据实体中
        //4.调用上传接口

        BIBatchUploadData batchUploadData = new BIBatchUploadData();
        batchUploadData.setAppKey(appKey);
        batchUploadData.setDeviceID(BICommonDataHelper.getDeviceId(mContext));
        batchUploadData.setDeviceName(DeviceUtils.getDeviceName());
        batchUploadData.setResolution(BICommonDataHelper.getResolution().toString());
        int batchSize = biJournalDBDatas.size();
        for (BIJournalDBData biJournalDBData : biJournalDBDatas) {
            batchUploadData.addLog(biJournalDBData);
        }
        BILog.i("get batch size:" + batchSize);
        BIJournalAPI.uploadBatchData(mContext, GsonUtils.optToJsonString(batchUploadData), new RestVolleyCallback<BIResponseData>() {
            @Override
            public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                BILog.i("uploadBatchData success, code: " + statusCode + "message: " + errorMsg + "," + "data: " + responseData);

                onUploadSuccess(statusCode, biJournalDBDatas, responseData);

                CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
                    @Override
                    public void run() {
                        // All ids are collected so that the whole batch is marked UPLOADED in one
                        // call; if that update fails, updateUploadStatus parks them in the pending
                        // pool.
                        long[] uploadSuccessIds = new long[biJournalDBDatas.size()];
                        int uploadSuccessIndex = 0;
                        for (BIJournalDBData biJournalDBData : biJournalDBDatas) {
                            uploadSuccessIds[uploadSuccessIndex] = biJournalDBData.getId();
                            uploadSuccessIndex++;
                        }
                        updateUploadStatus(uploadSuccessIds);
                        mDatabaseHelper.deleteAllUploadedData();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                        // Every row of the batch is released from mProcessingPool, by index, only
                        // after its status has been handled.
                        int processingIndex = 0;
                        for (BIJournalDBData ignored : biJournalDBDatas) {
                            mProcessingPool.remove(biJournalDBDatas.get(processingIndex).getId());
                            processingIndex++;
                        }

                        continuousNextTask(true);
                    }
                });

            }

            @Override
            public void onFail(int statusCode, BIResponseData errorData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {
                BILog.i("uploadBatchData fail, code: " + statusCode + "message: " + errorMsg);
                onUploadFail(statusCode, biJournalDBDatas, errorData);

                // Failed rows are released from the pool as well, so the next pass can select them
                // again.
                int processingIndex = 0;
                for (BIJournalDBData biJournalDBData : biJournalDBDatas) {
                    mProcessingPool.remove(biJournalDBDatas.get(processingIndex).getId());
                    processingIndex++;
                }
                continuousNextTask(false);
            }

            @Override
            public void onFinished(RestVolleyRequest task) {
                super.onFinished(task);
                getTaskCounter().endTask();
            }
        });
    }


    /**
     * 更新本地数据库中数据的上传状态。
     */
    private void updateUploadStatus(long[] ids) {
        // A result of -1 counts as failure: the ids go to mUploadedButNotUpdateDbStatusPool, which
        // keeps them out of later queries until processUploadDataEvent retries the update. Any
        // other result removes the ids from that pool.
        int updateStatus = mDatabaseHelper.updateStatus(BIJournalDBData.UploadStatus.UPLOADED, ids);
        if (updateStatus == -1) {
            // 数据更新失败，将这批数据存入待更新池子中
            for (long id : ids) {
                mUploadedButNotUpdateDbStatusPool.add(id);
            }
        } else {
            // 数据更新成功，将这批数据从待更新池子中移除
            for (long id : ids) {
                if (!mUploadedButNotUpdateDbStatusPool.isEmpty()) {
                    mUploadedButNotUpdateDbStatusPool.remove(id);
                }
            }
        }
    }

    /**
     * 更新本地数据库中数据的上传状态。
     */
    private void updateUploadStatus(ConcurrentLinkedQueue<Long> uploadedButNotUpdateDbStatusPool) {

        // An empty pool returns early, so the update is never called with an empty id array.
        if (uploadedButNotUpdateDbStatusPool.isEmpty()) {
            return;
        }

        // The ids are copied into an array, so the retry goes through the same update-and-pool
        // logic as a fresh upload; on success they are removed from this very queue.
        long[] ids = new long[uploadedButNotUpdateDbStatusPool.size()];

        int index = 0;
        for (long id : uploadedButNotUpdateDbStatusPool) {
            ids[index] = id;
            index++;
        }
        updateUploadStatus(ids);
    }
}
