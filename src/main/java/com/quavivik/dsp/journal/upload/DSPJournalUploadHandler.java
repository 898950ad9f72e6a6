/*
 * Uploads journal records kept in a local database to the server, at most 100 per round.
 * onHandleUploadEvent checks the network and the policy, then queues a message on
 * mUploadTaskHandler, either at once or 30 s later. Every message runs processUploadDataEvent,
 * which queries unsent rows in the background, drops rows already in mProcessingPool and sends one
 * single or batch request. The callbacks notify the listener, mark successful rows uploaded and
 * delete them, and free the rows from mProcessingPool. While mRetryCount is below MAX_RETRY_COUNT
 * and rows remain, they then start the next round.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;
import android.os.Message;

import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.basejournal.upload.BaseJournalUploadHandler;
import com.quavivik.basejournal.upload.UploadPolicy;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.models.BaseDSPJournalResponseData;
import com.quavivik.dsp.journal.models.DSPBatchUploadData;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSingleUploadData;
import com.quavivik.dsp.journal.store.DSPDataBaseHelper;
import com.quavivik.dsp.journal.store.DSPJournalDBData;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

/**
 * 这里实现的上传逻辑如下。
 *
 * <br>
 * 实时上传策略下，每次触发都会立即发起一次处理逻辑；每30秒上传策略下，会延迟30秒再发起处理逻辑。
 * 默认策略下，在WiFi/4G环境下实时上传，其他网络环境下一律做30秒上传一次的策略。
 *
 * <br>
 * 实时上传或者每30秒上传，都是建立在能联网的基础上，无网络时不上传。每次处理时从DB查询出最多100条未上传的数据到内存，
 * 然后将他们包装成一个请求去上传。挑选的必须是没有在被其他请求使用的数据，所以使用ConcurrentHashMap记录正在上传的数据。
 * 在请求成功后，会将DB的数据标记为已上传并删除。
 *
 * <br>
 * 请求结束后，如果DB内还有数据，会继续触发上传逻辑；上传失败会叠加失败次数，连续失败达到最大次数后不再自动继续上传。
 *
 */
public class DSPJournalUploadHandler extends BaseJournalUploadHandler<DSPJournalInfo> {

    private static final String TAG = "quavivik:DSPJournalUploadHandler";

    /**
     * Delay in milliseconds for the 30-second policy: 30 * 1000 = 30000.
     */
    private static final long DELAY_30_SECONDS = 30 * 1000;

    private static final long DELAY_6_SECONDS = 6 * 1000;

    /**
     * Upper limit on rows read from the database per round, so one request carries at most 100
     * logs.
     */
    private static final int BATCH_ITEM_COUNT = 100;

    /**
     * Message codes are used only so hasMessage can tell pending requests apart; onHandleMessage
     * ignores the code and always runs processUploadDataEvent.
     */
    private static final int WHAT_REAL_TIME_TASK = 0;

    private static final int WHAT_PER_30_SECONDS_TASK = 1;

    private static final int WHAT_UPLOAD_AT_INIT = 2;

    /**
     * Compared in continuousNextTask against mRetryCount, the count of consecutive failed
     * requests.
     */
    private static final int MAX_RETRY_COUNT = 6;

    private String mUserAgent;

    private String mAppKey;

    private Context mContext;

    /**
     * DB ids of rows whose request has not finished yet. A new round skips these ids, so a row is
     * never sent twice at once. Entries are added in filterInProcessingDatas and removed in the
     * two finished-event handlers.
     */
    private ConcurrentHashMap<Long, DSPJournalDBData> mProcessingPool = new ConcurrentHashMap<Long, DSPJournalDBData>();

    private DSPDataBaseHelper mDSPDataBaseHelper;

    private CountableTaskHandler mUploadTaskHandler;

    /**
     * Written from the completion path of each request and read before starting the next round; a
     * success resets it to 0.
     */
    private volatile int mRetryCount = 0;

    public DSPJournalUploadHandler(Context context, TaskCounter taskCounter, UploadPolicy uploadPolicy,
            OnJournalUploadListener uploadListener) {
        super(taskCounter, uploadPolicy, uploadListener);
        // Every message on this handler, whatever its code, leads to one upload round.
        mUploadTaskHandler = new CountableTaskHandler(getTaskCounter()) {
            @Override
            protected void onHandleMessage(Message msg) {
                processUploadDataEvent();
            }
        };
        DSPLog.i(TAG, "DSPJournalUploadHandler->init");
        // Keeps the application context rather than the caller's context, so this long-lived
        // handler does not hold on to the passed-in context.
        mContext = context.getApplicationContext();
        mDSPDataBaseHelper = DSPDataBaseHelper.instance(context);

        // 启动后延迟6秒触发一次上传
        mUploadTaskHandler.sendEmptyMessageDelayed(WHAT_UPLOAD_AT_INIT, DELAY_6_SECONDS);
    }

    /**
     * 过滤掉已经在发起请求的数据，并将剩下的数据登记到正在处理的集合中，
     * 这样已经在发起请求的数据不会再被发起第二次请求。
     * 
     * @param uploadDBDatas
     * @return
     */
    private CopyOnWriteArrayList<DSPJournalDBData> filterInProcessingDatas(
            CopyOnWriteArrayList<DSPJournalDBData> uploadDBDatas) {
        if (uploadDBDatas != null) {
            // Walks backwards so that removing index i does not shift entries not yet visited. For
            // ids [5,7,9] with 7 in the pool: 9 is registered, 7 is removed, 5 is registered,
            // giving [5,9]. A null list is returned as null.
            for (int i = uploadDBDatas.size() - 1; i >= 0; i--) {
                if (mProcessingPool.containsKey(uploadDBDatas.get(i).getId())) {
                    uploadDBDatas.remove(i);
                } else {
                    DSPJournalDBData data = uploadDBDatas.get(i);
                    // Registration happens in the same pass as filtering, so the surviving rows
                    // count as in flight before their request is built.
                    mProcessingPool.put(data.getId(), data);
                }
            }
        }
        return uploadDBDatas;
    }

    /**
     * 上传单条记录
     * 
     * @param uploadDBData
     */
    private void uploadSingleData(final DSPJournalDBData uploadDBData) {
        Assert.assertNotNull(uploadDBData);

        // Paired with endTask in onFinished, so the task counter stays raised for as long as the
        // request is in flight.
        getTaskCounter().beginTask();

        // The stored row content is JSON of a DSPJournalInfo; it is parsed back into an object and
        // wrapped with device fields read fresh for this request.
        final DSPSingleUploadData uploadData = new DSPSingleUploadData(GsonUtils.optFromJsonString(
                uploadDBData.getContent(), DSPJournalInfo.class));
        uploadData.setAppKey(mAppKey)
                .setUserAgent(mUserAgent)
                .setDID(DSPCommonData.getDeviceId(mContext))
                .setIMEI(DSPCommonData.getIMEI(mContext))
                .setMac(DSPCommonData.getWifiMac(mContext)).setModel(DSPCommonData.getModel())
                .setBrand(DSPCommonData.getBrand()).setResolution(DSPCommonData.getResolution());

        DSPJournalAPI.upload(mContext, uploadData, new RestVolleyCallback<BaseDSPJournalResponseData>() {
            @Override
            public void onSuccess(int code, BaseDSPJournalResponseData orgData,
                    Map<String, String> headers, boolean isRestfulPattern, long costTimeMs, String apiName) {
                uploadSingleDataFinishedEvent(true, code, uploadDBData, orgData);
            }

            @Override
            public void onFail(int code, BaseDSPJournalResponseData orgData, Map<String, String> headers,
                    boolean isRestfulPattern, long costTimeMs, String apiName) {
                uploadSingleDataFinishedEvent(false, code, uploadDBData, orgData);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getTaskCounter().endTask();
            }
        });
    }

    /**
     * 单条消息
     * 
     * @param isSuccessful
     * @param code
     * @param uploadDBData
     * @param data
     */
    private void uploadSingleDataFinishedEvent(final boolean isSuccessful, int code,
            final DSPJournalDBData uploadDBData, BaseDSPJournalResponseData data) {
        // The listener is told the outcome before any database change is made.
        if (isSuccessful) {
            onUploadSuccess(code, uploadDBData, data);
        } else {
            onUploadFail(code, uploadDBData, data);
        }

        // Only a success touches the DB. A failed row keeps its status and, once it leaves
        // mProcessingPool, is picked up again by a later round. deleteAllUploadedData removes
        // every row marked UPLOADED, not just this one.
        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
            @Override
            public void run() {
                if (isSuccessful) {
                    mDSPDataBaseHelper.updateStatus(uploadDBData.getId(), DSPJournalDBData.UploadStatus.UPLOADED);
                    mDSPDataBaseHelper.deleteAllUploadedData();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The row must leave the pool here, or every later round would filter it out
                // forever.
                mProcessingPool.remove(uploadDBData.getId());
                continuousNextTask(isSuccessful);
            }
        });
    }

    /**
     * 连续启动任务
     * 
     * @param isSuccessful
     */
    private void continuousNextTask(boolean isSuccessful) {
        // 达到最大失败次数后不再继续，以免无限循环递归；
        if (mRetryCount < MAX_RETRY_COUNT) {
            // 如果db内还有数据，继续走上传逻辑
            if (mDSPDataBaseHelper.queryCount() > 0)
                onHandleUploadEvent(getUploadPolicy());
        }

        // The count changes only after the continuation check. Starting from 0, each of six
        // consecutive failures still triggers another round (the check sees 0 to 5). The seventh
        // sees 6 and starts nothing until a later onHandleUploadEvent call.
        if (!isSuccessful) {
            mRetryCount++;
        } else {
            mRetryCount = 0;
        }
    }

    /**
     * 上传一批数据
     * 
     * @param dbDatas
     */
    private void uploadBatchData(final CopyOnWriteArrayList<DSPJournalDBData> dbDatas) {
        // Callers must pass a non-empty list; processUploadDataEvent sends one-row results to
        // uploadSingleData instead.
        Assert.assertNotNull(dbDatas);
        Assert.assertTrue(!dbDatas.isEmpty());

        getTaskCounter().beginTask();

        // Unlike the single payload, the batch payload also carries the SDK version.
        final DSPBatchUploadData batchData = new DSPBatchUploadData();
        batchData.setAppKey(mAppKey).setUserAgent(mUserAgent).setDID(DSPCommonData.getDeviceId(mContext))
                .setIMEI(DSPCommonData.getIMEI(mContext)).setMac(DSPCommonData.getWifiMac(mContext))
                .setModel(DSPCommonData.getModel()).setBrand(DSPCommonData.getBrand())
                .setSDKVersion(DSPCommonData.getSDKVersion(mContext))
                .setResolution(DSPCommonData.getResolution());

        // Logs are added in the order the query returned them.
        for (DSPJournalDBData dbData : dbDatas) {
            batchData.addLog(GsonUtils.optFromJsonString(dbData.getContent(), DSPJournalInfo.class));
        }

        DSPJournalAPI.upload(mContext, batchData, new RestVolleyCallback<BaseDSPJournalResponseData>() {
            @Override
            public void onSuccess(int code, BaseDSPJournalResponseData orgData,
                    Map<String, String> headers, boolean isRestfulPattern, long costTimeMs, String apiName) {
                uploadBatchDataFinishedEvent(true, code, dbDatas, orgData);
            }

            @Override
            public void onFail(int code, BaseDSPJournalResponseData orgData, Map<String, String> headers,
                    boolean isRestfulPattern, long costTimeMs, String apiName) {
                uploadBatchDataFinishedEvent(false, code, dbDatas, orgData);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getTaskCounter().endTask();
            }
        });
    }

    /**
     * 批量数据上传结束
     * 
     * @param isSuccessful
     * @param code
     * @param dbDatas
     * @param data
     */
    private void uploadBatchDataFinishedEvent(final boolean isSuccessful, int code,
            final CopyOnWriteArrayList<DSPJournalDBData> dbDatas, BaseDSPJournalResponseData data) {
        if (isSuccessful) {
            onUploadSuccess(code, dbDatas, data);
        } else {
            onUploadFail(code, dbDatas, data);
        }

        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
            @Override
            public void run() {
                DSPLog.i(TAG, "uploadBatchDataSuccessful:" + isSuccessful);
                int size = dbDatas.size();
                if (isSuccessful) {
                    // Ids are gathered into one array so that all rows of the batch are marked in
                    // a single status update.
                    long[] ids = new long[size];
                    for (int i = 0; i < size; i++) {
                        ids[i] = dbDatas.get(i).getId();
                    }
                    mDSPDataBaseHelper.updateStatus(DSPJournalDBData.UploadStatus.UPLOADED, ids);
                    mDSPDataBaseHelper.deleteAllUploadedData();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Every row of the batch is freed, whether the request succeeded or failed.
                int size = dbDatas.size();
                for (int i = 0; i < size; i++) {
                    mProcessingPool.remove(dbDatas.get(i).getId());
                }
                continuousNextTask(isSuccessful);
            }
        });
    }

    /**
     * 触发上传逻辑
     */
    private void processUploadDataEvent() {
        Task<Object, CopyOnWriteArrayList<DSPJournalDBData>> task = new Task<Object, CopyOnWriteArrayList<DSPJournalDBData>>(
                null) {
            @Override
            protected CopyOnWriteArrayList<DSPJournalDBData> onDoInBackground(Object param) {
                // The database query runs off the foreground; the filtering below runs in
                // onPostExecuteForeground.
                return mDSPDataBaseHelper.queryLatestNoUploadArrayWithLimit(BATCH_ITEM_COUNT);
            }

            @Override
            protected void onPostExecuteForeground(CopyOnWriteArrayList<DSPJournalDBData> data) {
                // 过滤掉正在发起异步请求的数据
                data = filterInProcessingDatas(data);

                // If all fetched rows are already in flight, the filtered list is empty and the
                // round ends without a request.
                if (data == null || data.isEmpty()) {
                    // 没数据，直接放弃
                    return;
                } else if (data.size() == 1) {
                    uploadSingleData(data.get(0));
                } else {
                    uploadBatchData(data);
                }
            }
        };
        CountableTaskManager.runTaskAsync(getTaskCounter(), task);
    }

    @Override
    protected void onHandleUploadEvent(UploadPolicy uploadPolicy) {
        // With no policy or no network nothing is scheduled; rows stay in the DB until a later
        // trigger.
        if (uploadPolicy == null || !NetworkUtils.isNetWorkAvailable(mContext)) {
            // 当前无网络，不上传；
            return;
        }

        // The cast throws ClassCastException if an UploadPolicy other than DSPUploadPolicy is
        // passed in.
        DSPUploadPolicy policy = (DSPUploadPolicy) uploadPolicy;
        switch (policy) {
            case REAL_TIME:
                triggerRealTimeTask();
                break;
            case PER_30_SECONDS:
                triggerPer30SecondsTask();
                break;
            default:
                // The default policy runs at once only when NetworkUtils.type returns 10 or 3, and
                // waits 30 s for any other value.
                if ((10 != NetworkUtils.type(mContext))
                        && (3 != NetworkUtils.type(mContext))) {
                    triggerPer30SecondsTask();
                } else {
                    triggerRealTimeTask();
                }
                break;
        }
    }

    /**
     * 模拟立即执行任务
     */
    private void triggerRealTimeTask() {
        // Several triggers before the handler runs merge into one pending message, and so into one
        // round.
        if (!mUploadTaskHandler.hasMessage(WHAT_REAL_TIME_TASK)) {
            mUploadTaskHandler.sendEmptyMessage(WHAT_REAL_TIME_TASK);
        }
    }

    /**
     * 模拟每30秒进行一次查询上传任务
     */
    private void triggerPer30SecondsTask() {
        // A pending delayed message is not rescheduled. Triggers at t=0 s and t=20 s both lead to
        // one round at t=30 s; the second trigger does not move it to t=50 s.
        if (!mUploadTaskHandler.hasMessage(WHAT_PER_30_SECONDS_TASK)) {
            mUploadTaskHandler.sendEmptyMessageDelayed(WHAT_PER_30_SECONDS_TASK, DELAY_30_SECONDS);
        }
    }

    /**
     * The value is read each time a request is built. The first automatic round is queued 6 s
     * after construction, so set it before then.
     */
    public DSPJournalUploadHandler setAppKey(String appKey) {
        this.mAppKey = appKey;
        return this;
    }

    public DSPJournalUploadHandler setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
        return this;
    }

}
