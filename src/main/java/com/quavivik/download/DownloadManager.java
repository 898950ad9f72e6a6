/*
 * Keeps download records in a database through DownloadDBHelper and runs the matching transfers in
 * a DownloadEngine, so that the stored status, byte counts and file path follow each transfer.
 * Public add, query, pause, resume and delete calls queue work on SequenceTaskScheduler:
 * onDoInBackground reads or writes the database, then onPostExecuteForeground adds or cancels
 * engine tasks, notifies observers and calls the caller's callback. Adds first pass
 * checkAddDownloadEnable, then get a unique temporary path ending in "." plus DOWNLOAD_SUFFIX
 * before the record is inserted. Engine callbacks in mDownloadTaskListener write progress and
 * status back, and a finished file is MD5-checked and renamed to drop that suffix. Every query
 * first runs a one-time repair pass, and the single instance lives until close() clears it.
 */
package com.quavivik.download;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.db.Condition;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.MD5Checksum;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.download.model.DownloadOptions;
import com.quavivik.download.model.DownloadTask;
import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 文件下载管理器（单例）
 * <p>
 * 任务状态码：190 准备下载，191 连接中，192 下载中，193 暂停，196 出错，197 完成
 * </p>
 */
public class DownloadManager extends AbsDownloadManager<DownloadInfo, DownloadObserver>
{
    /**
     * 不允许添加数据库中已存在相同url的任务
     * */
    @Deprecated
    public static final int MODEL_REPEAT_DISALLOW = 2;

    /**
     * 允许添加相同url的任务
     * */
    @Deprecated
    public static final int MODEL_REPEAT_ALLOW = 1;

    /**
     * 下载路径的后缀
     * */
    public static final String DOWNLOAD_SUFFIX = "dl";

    /**
     * Log tag used by repairFileName.
     */
    private static final String TAG = "DownloadManager";

    /**
     * 单例保持对象
     */
    private static volatile DownloadManager sDownloadManager = null;

    /**
     * 下载引擎
     */
    private DownloadEngine mDownloadEngine = null;

    /**
     * 下载数据库访问帮助类
     */
    private DownloadDBHelper mDownloadDBHelper = null;

    /**
     * Duplicate-URL mode used by checkAddDownloadEnable whenever no DownloadOptions is given;
     * setModel accepts only the two MODEL_ constants, so it always holds one of them.
     */
    private int mModel = MODEL_REPEAT_ALLOW;
    /**
     * 首次查询时预处理数据库
     * 每次初始化都默认每条未结束的下载记录是暂停状态
     * */
    private boolean mIsDataPreProcessed = false;

    /**
     * Checker used by checkMD5 after a full download; setMD5Checksum ignores null, so callers can
     * never clear it.
     */
    private MD5Checksum mMD5Checksum = MD5Checksum.getDefault();

    /**
     * Default minimum gap, in milliseconds, between two progress broadcasts from onProgress.
     */
    private static final long DELAY_NOTIFY_PROGRESS = 1000;
    /**
     * Minimum milliseconds between notifyProgress calls in onProgress; setProgressInterval only
     * accepts values above zero.
     */
    private long mProgressInterval = DELAY_NOTIFY_PROGRESS;
    /**
     * Time of the last progress broadcast. It starts at 0, so the first onProgress call always
     * broadcasts: the current time minus 0 is far above any interval.
     */
    private long mProgressStartTime = 0;
    /**
     * When true, genUniqueDownloadPath deletes existing files at the target and temporary paths
     * instead of picking a numbered name; false by default.
     */
    private boolean mIsDeleteDuplicateFile;

    /**
     * 私有构造方法，使用{@link #instance()}获取实例
     */
    private DownloadManager()
    {
        // The engine and the database helper are created once per instance, both from the
        // application context; the database name comes from DownloadConfiguration.
        Context context = RunTimeManager.instance().getApplicationContext();
        mDownloadEngine = new DownloadEngine(context);
        mDownloadDBHelper = new DownloadDBHelper(context, DownloadConfiguration.getDBName());
    }

    /**
     * 单例，获取实例对象
     *
     * @return 实例对象
     */
    public static DownloadManager instance()
    {
        // Double-checked locking: the unlocked check skips the monitor once the instance exists,
        // and the volatile field makes a fully built instance visible to other threads.
        if (null == sDownloadManager)
        {
            synchronized (DownloadManager.class)
            {
                if (null == sDownloadManager)
                {
                    sDownloadManager = new DownloadManager();
                }
            }
        }
        return sDownloadManager;
    }

    public void setMaxRunningTask(int maxRunningTask)
    {
        // Passed straight to the engine with no range check here.
        mDownloadEngine.setMaxRunningTask(maxRunningTask);
    }

    /**
     * 设置md5校验器
     * 如果设置为null，则忽略，保留原校验器
     * 目前默认是进行此项校验
     * @param md5Checksum 校验器
     * */
    public void setMD5Checksum(MD5Checksum md5Checksum)
    {
        // A null argument keeps the current checker, so mMD5Checksum is never set to null through
        // this method.
        if (null != md5Checksum)
        {
            mMD5Checksum = md5Checksum;
        }
    }

    /**
     * <br>
     * 设置重复任务的处理方式
     * {@link #MODEL_REPEAT_ALLOW}: 允许相同url任务
     * {@link #MODEL_REPEAT_DISALLOW}：不允许相同url任务
     * 默认值：{@link #MODEL_REPEAT_ALLOW}
     *
     * @param model 处理方式
     * <br>
     * @see #MODEL_REPEAT_ALLOW
     * @see #MODEL_REPEAT_DISALLOW
     * @deprecated 请在 {@link DownloadOptions} 中设置 mode
     */
    @Deprecated
    public void setModel(int model)
    {
        // Any other value is silently ignored and the previous mode stays.
        if (model == MODEL_REPEAT_ALLOW || model == MODEL_REPEAT_DISALLOW)
        {
            mModel = model;
        }
    }

    /**
     * <br>
     * 对程序重启后，其它函数有影响的任务预处理
     *
     * */
    private void tryPreProcessData()
    {
        // The repair pass runs only on the first query of this instance. It fixes statuses and
        // byte counts left in the database by a run that ended without saving its state.
        if (!mIsDataPreProcessed)
        {
            // 1. 查找所有正在下载但未完成的进程
            // 2. 查找所有下载未完成且程序重启前正在排队的任务
            // 3. 重新设置状态为暂停（程序在正常情况下会保存好状态，只有在非正常情况下才会变动）
            QueryParameter queryParameterBuilder =
                    new QueryParameter()
                            .setCondition(new Condition<DownloadInfo>().add("task_status", OperatorFactory.equal(), DownloadStatus.STATUS_DOWNLOADING)
                                                                       .or()
                                                                       .add("task_status", OperatorFactory.equal(), DownloadStatus.STATUS_STARTING)
                                                                       .or()
                                                                       .add("task_status", OperatorFactory.equal(), 188)
                                                                       .or()
                                                                       .add("task_status", OperatorFactory.equal(), DownloadStatus.STATUS_PENDING));
            // Only the status column is written for the records matched by the OR condition above
            // (downloading, starting, 188 or pending); the other columns keep their stored values.
            ContentValues contentValues = new ContentValues();
            contentValues.put("task_status", DownloadStatus.STATUS_PAUSED);
            mDownloadDBHelper.update(contentValues, queryParameterBuilder);
            // 修改本地进度记录以及状态
            // 1. 查找数据库所有记录
            // 2. 如果文件存在，那么查询其真实大小，并记录
            // 3. 如果文件不存在，那么置下载进度为0
            DownloadInfo[] downloadInfos = mDownloadDBHelper.queryAll();
            // A null or empty table skips the byte-count pass.
            if (!ArrayUtils.isEmpty(downloadInfos))
            {
                for (DownloadInfo downloadInfo : downloadInfos)
                {
                    // The stored path is the temporary ".dl" file while a download is unfinished,
                    // and the final file once the rename after completion has succeeded.
                    File downloadFile = new File(downloadInfo.getPath());
                    if (downloadFile.exists())
                    {
                        // The real file length replaces the stored count, so a later resume starts
                        // the engine at the offset that is actually on disk.
                        downloadInfo.setDownloadedBytes(downloadFile.length());
                    }
                    else
                    {
                        // A missing file resets the count to 0 and forces paused, even for a
                        // completed record. A later resume then finds downloaded 0 against a
                        // nonzero total, marks it pending and restarts from byte 0.
                        downloadInfo.setDownloadedBytes(0);
                        downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
                    }
                }
                // One batch update writes every record back, changed or not.
                mDownloadDBHelper.update(downloadInfos);
            }
        }
        // Set outside the if block, so every later query skips the pass even when the table was
        // empty.
        mIsDataPreProcessed = true;
    }

    @Override
    public void queryAllItems(final QueryCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                tryPreProcessData();
                return mDownloadDBHelper.queryAll();
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (callback != null) {
                    callback.onQueryFinished(0, result);
                }
            }
        });
    }


    @Override
    public void queryUnCompleteItems(final QueryCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                tryPreProcessData();
                return mDownloadDBHelper.getUnCompleteDownloadInfos();
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (callback != null) {
                    callback.onQueryFinished(0, result);
                }
            }
        });

    }

    @Override
    public void queryCompleteItems(final QueryCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                tryPreProcessData();
                return mDownloadDBHelper.getCompleteDownloadInfos();
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (callback != null) {
                    callback.onQueryFinished(0, result);
                }
            }
        });
    }

    @Override
    public void query(final QueryParameter parameter, final QueryCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<QueryParameter, DownloadInfo[]>(parameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter
                                                              parameter) {
                tryPreProcessData();
                return mDownloadDBHelper.query(parameter);
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (callback != null) {
                    callback.onQueryFinished(0, result);
                }
            }
        });
    }

    /**
     * A single lookup by id. A missing record reaches the callback as a null array, not an empty
     * one; pause(id, callback) gives an empty array in that case instead.
     */
    public void query(final long id, final QueryCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo>(null) {
            @Override
            protected DownloadInfo onDoInBackground(
					Object o) {
                tryPreProcessData();
                return mDownloadDBHelper.query(id);
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                if (callback != null) {
                    callback.onQueryFinished(0, (null == result ? null : new DownloadInfo[]{result}));
                }
            }
        });
    }

    /**
     * The database is marked paused before the engine tasks are cancelled. When the engine then
     * reports onCanceled with a partial file, the stored status is already paused and stays
     * paused, so observers are not notified a second time.
     */
    @Override
    public void pauseAll()
    {
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                // Selects the four active statuses (188, starting, pending, downloading), passed
                // to the IN condition as strings.
                QueryParameter queryParameter =
                        new QueryParameter()
                                .setCondition(new Condition<DownloadInfo>().add("task_status",
                                        OperatorFactory.in(4),
                                        new String[]{NumberUtils.toString(188), NumberUtils.toString(DownloadStatus.STATUS_STARTING),
                                                NumberUtils.toString(DownloadStatus.STATUS_PENDING), NumberUtils.toString(DownloadStatus.STATUS_DOWNLOADING)}));
                // The result may be null or empty; both steps guard against that, and the same
                // array is handed to the foreground step.
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
                    }
                    mDownloadDBHelper.update(downloadInfos);
                }
                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo downloadInfo : result) {
                        // Cancel and notify run on the foreground step, after the paused status is
                        // already stored.
                        mDownloadEngine.cancelTask(downloadInfo.getId());
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void pause(final QueryParameter parameter) {
        SequenceTaskScheduler.execute(new Task<QueryParameter, DownloadInfo[]>(parameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter
                                                              parameter) {
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(parameter);
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
                    }
                    mDownloadDBHelper.update(downloadInfos);
                }
                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo downloadInfo : result) {
                        mDownloadEngine.cancelTask(downloadInfo.getId());
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void pause(long downloadInfoId) {
        pause(downloadInfoId, null);
    }

    /**
     * Used by pause(long) and by startPendingTask, which needs onPaused to chain the resume.
     */
    private void pause(final long downloadInfoId, final PauseCallback<DownloadInfo> callback)
	{
		SequenceTaskScheduler.execute(new Task<Long, DownloadInfo>(downloadInfoId) {

			@Override
			protected DownloadInfo onDoInBackground(Long l) {
				// The record is loaded only to return and notify with it; the stored status is
				// written separately below.
				DownloadInfo downloadInfo = mDownloadDBHelper.query(downloadInfoId);
				if (downloadInfo != null) {
					downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
				}

				// The paused status is written through ContentValues carrying _id, and this write
				// runs whether or not the record was found.
				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", downloadInfoId);
				contentValues.put("task_status", DownloadStatus.STATUS_PAUSED);
				mDownloadDBHelper.update(contentValues);

				return downloadInfo;
			}

			@Override
			protected void onPostExecuteForeground(DownloadInfo result) {
				// Nothing is cancelled or notified for an id that has no record.
				if (result != null) {
					mDownloadEngine.cancelTask(result.getId());
					notifyUpdateStatus(result);
				}
				if (callback != null) {
					// The callback gets an empty array for a missing record and a one-element
					// array otherwise.
					callback.onPaused(result == null ? new DownloadInfo[0] : new DownloadInfo[]{result});
				}
			}
		});
	}

    @Override
    public void resumeAll()
    {
        // Each uncomplete record is re-read against its file and either closed as complete or
        // queued as pending. For example, with a total of 1000, a file length of 1000 marks it
        // complete and starts no engine task, while 400 marks it pending and starts the engine at
        // byte 400.
        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                DownloadInfo[] downloadInfos = mDownloadDBHelper.getUnCompleteDownloadInfos();
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        // A missing file leaves the stored count untouched here; the foreground
                        // step below starts such a task at 0 instead.
                        File downloadFile = new File(downloadInfo.getPath());
                        if (downloadFile.exists()) {
                            downloadInfo.setDownloadedBytes(downloadFile.length());
                        }
                        // isTaskCompleted is evaluated again on the same objects in the foreground
                        // step, so both steps agree on which records get an engine task.
                        downloadInfo.setStatus((isTaskCompleted(downloadInfo) ? DownloadStatus.STATUS_COMPLETE : DownloadStatus.STATUS_PENDING));
                    }
                    mDownloadDBHelper.update(downloadInfos);
                }
                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo downloadInfo : result) {
                        if (!isTaskCompleted(downloadInfo)) {
                            File downloadFile = new File(downloadInfo.getPath());
                            // Offset 0 when the file is gone, so the engine rewrites from the
                            // start even if the record still holds an older count.
                            long downloadPosition = (downloadFile.exists() ? downloadInfo.getDownloadedBytes() : 0);
                            mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(),
                                    downloadPosition, mDownloadTaskListener);
                        }
                        // Every record is notified, including those just closed as complete.
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void resume(final QueryParameter queryParameter) {
        SequenceTaskScheduler.execute(new Task<QueryParameter, DownloadInfo[]>(queryParameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter
                                                              parameter) {
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        File downloadFile = new File(downloadInfo.getPath());
                        if (downloadFile.exists()) {
                            downloadInfo.setDownloadedBytes(downloadFile.length());
                        }
                        downloadInfo.setStatus((isTaskCompleted(downloadInfo) ? DownloadStatus.STATUS_COMPLETE : DownloadStatus.STATUS_PENDING));
                    }
                    mDownloadDBHelper.update(downloadInfos);
                }
                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo downloadInfo : result) {
                        if (!isTaskCompleted(downloadInfo)) {
                            File downloadFile = new File(downloadInfo.getPath());
                            long downloadPosition = (downloadFile.exists() ? downloadInfo.getDownloadedBytes() : 0);
                            mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(),
                                    downloadPosition, mDownloadTaskListener);
                        }
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void resume(long downloadInfoId)
    {
        resume(downloadInfoId, null);
    }

    /**
     * Public form whose callback gets an empty array for an unknown id and a one-element array
     * otherwise; startPendingTask uses it to raise the task again once it is back in the engine.
     */
    public void resume(final long downloadInfoId, final ResumeCallback<DownloadInfo> callback)
    {
    	SequenceTaskScheduler.execute(new Task<Long, DownloadInfo>(downloadInfoId) {
			@Override
			protected DownloadInfo onDoInBackground(Long aLong) {
				DownloadInfo downloadInfo = mDownloadDBHelper.query(aLong.longValue());
				if (downloadInfo != null) {
					File downloadFile = new File(downloadInfo.getPath());
					if (downloadFile.exists()) {
						downloadInfo.setDownloadedBytes(downloadFile.length());
					}
					// The refreshed byte count decides the new status, and the update persists
					// both the count and the status.
					downloadInfo.setStatus((isTaskCompleted(downloadInfo) ? DownloadStatus.STATUS_COMPLETE : DownloadStatus.STATUS_PENDING));

					mDownloadDBHelper.update(downloadInfo);
				}
				return downloadInfo;
			}

			@Override
			protected void onPostExecuteForeground(DownloadInfo result) {
				if (result != null) {
					if (!isTaskCompleted(result)) {
						File downloadFile = new File(result.getPath());
						// Same offset rule as resumeAll: the stored count only while the file
						// still exists, otherwise 0.
						long downloadPosition = (downloadFile.exists() ? result.getDownloadedBytes() : 0);
						mDownloadEngine.addTask(result.getId(), result.getUrl(), result.getPath(),
								downloadPosition, mDownloadTaskListener);
					}
					notifyUpdateStatus(result);
				}
				if (callback != null) {
					callback.onResumed(result == null ? new DownloadInfo[0] : new DownloadInfo[]{result});
				}
			}
		});
    }

    /**
     * A total of 0 never counts as complete. For example, a record with total 0 and downloaded 0
     * would otherwise match on equal values and be wrongly closed as complete.
     */
    private boolean isTaskCompleted(DownloadInfo downloadInfo)
    {
        if (null == downloadInfo)
        {
            return false;
        }
        return (0 != downloadInfo.getTotalSize()) && (downloadInfo.getDownloadedBytes() == downloadInfo.getTotalSize());
    }

    @Override
    public void delete(final long downloadInfoId, final DeleteCallback<DownloadInfo> callback)
    {
        SequenceTaskScheduler.execute(new Task<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long aLong) {
                DownloadInfo downloadInfo = mDownloadDBHelper.query(aLong.longValue());
                if (null != downloadInfo) {
                    mDownloadDBHelper.delete(aLong.longValue());
                    // The boolean result of File.delete is ignored, so a file that cannot be
                    // removed does not stop the row deletion.
                    new File(downloadInfo.getPath()).delete();
                }
                return downloadInfo;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                mDownloadEngine.cancelTask(downloadInfoId);
                if (callback != null) {
                    // An unknown id reaches the callback as a null array.
                    callback.onDeleteFinished(0, null == result ? null : new DownloadInfo[]{result});
                }
            }
        });

    }

    /**
     * 删除操作，可以选择只删除数据库记录
     *
     * @param onlyDBRecord    为true，表示只删除数据库记录，否则同时删除下载文件
     * @param downloadInfoId  删除id
     * @param callback        回调
     */
    public void delete(final boolean onlyDBRecord, final long downloadInfoId, final DeleteCallback<DownloadInfo> callback) {

        // Same flow as delete(id, callback), except that onlyDBRecord true keeps the downloaded
        // file on disk.
        SequenceTaskScheduler.execute(new Task<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long aLong) {
                DownloadInfo downloadInfo = mDownloadDBHelper.query(aLong.longValue());
                if (null != downloadInfo) {
                    mDownloadDBHelper.delete(aLong.longValue());
                    if (!onlyDBRecord) {
                        new File(downloadInfo.getPath()).delete();
                    }
                }
                return downloadInfo;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                mDownloadEngine.cancelTask(downloadInfoId);
                if (callback != null) {
                    callback.onDeleteFinished(0, null == result ? null : new DownloadInfo[]{result});
                }
            }

        });
    }

    @Override
    public void delete(final DeleteCallback<DownloadInfo> callback, final long... downloadInfoIds) {
        // Deletes both the rows and their files.
        delete(false, callback, downloadInfoIds);
    }

    /**
     * 删除操作，可以选择只删除数据库记录
     *
     * @param onlyDBRecord    为true，表示只删除数据库记录，否则同时删除下载文件
     * @param callback        回调
     * @param downloadInfoIds 删除的ids
     */
    public void delete(final boolean onlyDBRecord, final DeleteCallback<DownloadInfo> callback, final long... downloadInfoIds) {
        // A null or empty id list returns at once, and the callback is never called.
        if (null == downloadInfoIds || 0 == downloadInfoIds.length) {
            return;
        }

        SequenceTaskScheduler.execute(new Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object o) {
                // Files are removed first, while the rows still exist, because each path comes
                // from its record.
                if (!onlyDBRecord) {
                    for (long downloadInfoId : downloadInfoIds) {
                        DownloadInfo downloadInfo = mDownloadDBHelper.query(downloadInfoId);
                        if (null != downloadInfo) {
                            new File(downloadInfo.getPath()).delete();
                        }
                    }
                }
                // One batch delete removes all the rows, including ids that matched no record.
                mDownloadDBHelper.delete(downloadInfoIds);
                // The callback always gets an empty array, never the deleted records.
                return new DownloadInfo[0];
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                // Every requested id is cancelled in the engine, whether or not it had a record.
                for (long downloadInfoId : downloadInfoIds) {
                    mDownloadEngine.cancelTask(downloadInfoId);
                }
                if (callback != null) {
                    callback.onDeleteFinished(0, result);
                }
            }

        });
    }

    @Override
    public void delete(QueryParameter parameter, final DeleteCallback<DownloadInfo> callback) {
        delete(false, parameter, callback);
    }

    /**
     * 删除任务，可以选择只删除数据库记录
     * @param onlyDBRecord false:删除数据库记录和相关文件 true:只删除数据库记录
     * @param queryParameter 查询条件
     * @param callback 回调
     */
    public void delete(final boolean onlyDBRecord, final QueryParameter queryParameter, final DeleteCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Task<QueryParameter, DownloadInfo[]>(queryParameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter
                                                              parameter) {
                // The deleted records are kept and returned, so the foreground step can still
                // cancel their engine tasks by id.
                DownloadInfo[] downloads = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloads)) {
                    if (!onlyDBRecord) {
                        for (DownloadInfo downloadInfo : downloads) {
                            new File(downloadInfo.getPath()).delete();
                        }
                    }

                    // Ids are collected to delete all matched rows in one batch call.
                    long[] downloadIds = new long[downloads.length];
                    for (int i = 0; i < downloads.length; i++) {
                        downloadIds[i] = downloads[i].getId();
                    }
                    mDownloadDBHelper.delete(downloadIds);
                }
                return downloads;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                // When nothing matches, neither cancellation nor the callback happens; the caller
                // gets no callback at all.
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo downloadInfo : result) {
                        mDownloadEngine.cancelTask(downloadInfo.getId());
                    }
                    if (callback != null) {
                        callback.onDeleteFinished(0, result);
                    }
                }
            }
        });

    }

    /**
     * An empty or null array returns with no callback. Otherwise the checks run first, and only
     * when they call back does the insert happen: the path is made unique, the record is stored,
     * and the engine starts at each record's stored byte count.
     */
    public void add(final AddCallback<DownloadInfo> callback, final DownloadOptions options, final DownloadInfo... downloadInfos) {
        if (ArrayUtils.isEmpty(downloadInfos)) {
            return;
        }

        checkAddDownloadEnable(new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean isAddable) {
                // checkAddDownloadEnable calls this listener only with true; it stops an add by
                // not calling the listener at all.
                if (isAddable) {
                    SequenceTaskScheduler.execute(new Task<DownloadInfo[], DownloadInfo[]>(downloadInfos) {
                        @Override
                        protected DownloadInfo[] onDoInBackground(DownloadInfo[] downloadInfo) {

                            // The caller's own DownloadInfo objects are changed here: each path
                            // becomes the unique temporary path. For example, "/a/b.apk" becomes
                            // "/a/b.apk.dl", or "/a/b_1.apk.dl" if "/a/b.apk" or "/a/b.apk.dl"
                            // already exists.
                            for (DownloadInfo info : downloadInfo) {
                                info.setPath(genUniqueDownloadPath(info.getPath(), DOWNLOAD_SUFFIX));
                            }

                            return mDownloadDBHelper.add(downloadInfo);
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo[] result) {
                            if (result != null && result.length > 0) {
                                for (DownloadInfo downloadInfo : result) {
                                    // Engine tasks use the ids returned by the helper, so the
                                    // records must be inserted before any task starts.
                                    mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(),
                                            downloadInfo.getDownloadedBytes(), mDownloadTaskListener);
                                }
                            }
                            if (null != callback) {
                                // If a check reported an error and the callback returned false,
                                // the callback fires again here with ERROR_NONE for the same
                                // items.
                                callback.onAddFinished(DownloadError.ERROR_NONE, result);
                            }
                        }
                    });
                }
            }
        }, options, callback, downloadInfos);
    }

    @Override
    public void add(final AddCallback<DownloadInfo> callback, final DownloadInfo... downloadInfos) {
        add(callback, null, downloadInfos);
    }

    /**
     * @param downloadInfo 下载信息
     */
    public void add(final DownloadInfo downloadInfo, final DownloadOptions options, final AddCallback<DownloadInfo> callback) {
        // A null record returns with no callback.
        if (null == downloadInfo) {
            return;
        }
        checkAddDownloadEnable(new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean isAddable) {
                if (isAddable) {
                    SequenceTaskScheduler.execute(new Task<DownloadInfo, DownloadInfo>(downloadInfo) {
                        @Override
                        protected DownloadInfo onDoInBackground(DownloadInfo downloadInfo) {
                            // As in the array form, the passed object's path is replaced by the
                            // unique temporary path before the insert.
                            downloadInfo.setPath(genUniqueDownloadPath(downloadInfo.getPath(), DOWNLOAD_SUFFIX));
                            return mDownloadDBHelper.add(downloadInfo);
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo result) {
                            if (result != null) {
                                mDownloadEngine.addTask(result.getId(), result.getUrl(), result.getPath(),
                                        result.getDownloadedBytes(), mDownloadTaskListener);
                            }
                            if (null != callback) {
                                // A null insert result reaches the callback as a null array with
                                // ERROR_NONE, and no engine task is started.
                                callback.onAddFinished(DownloadError.ERROR_NONE, result == null ? null : new DownloadInfo[]{result});
                            }
                        }
                    });
                }
            }
        }, options, callback, downloadInfo);

    }

    /**
     * @param tag      tag
     * @param url      url
     * @param path     path
     * @param taskName taskName
     * @param mimeType mimeType
     */
    public void add(final String tag, final String url, final String path, final String taskName, final String mimeType,
                    final DownloadOptions options, final AddCallback<DownloadInfo> callback)
    {
        // This object only feeds the checks and any error callbacks. The stored record is built by
        // the helper from the raw fields below, with the original path replaced by the unique
        // temporary path.
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setTag(tag);
        downloadInfo.setUrl(url);
        downloadInfo.setPath(path);
        downloadInfo.setTaskName(taskName);
        downloadInfo.setMimeType(mimeType);
        downloadInfo.setStatus(DownloadStatus.STATUS_PENDING);
        checkAddDownloadEnable(new OnCheckAddTaskListener()
        {
            @Override
            public void onCheckAddFinished(boolean isAddable)
            {
                if (isAddable)
                {
                    SequenceTaskScheduler.execute(new Task<Object, DownloadInfo>(null) {
                        @Override
                        protected DownloadInfo onDoInBackground(Object o)
                        {
                            // The unique path is computed in the background step, so files created
                            // between the checks and this point are taken into account.
                            return mDownloadDBHelper.add(tag, url, genUniqueDownloadPath(path, DOWNLOAD_SUFFIX), taskName, mimeType);
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo result)
                        {
                            if (result != null)
                            {
                                mDownloadEngine.addTask(result.getId(), result.getUrl(), result.getPath(),
                                        result.getDownloadedBytes(), mDownloadTaskListener);
                            }
                            if (null != callback)
                            {
                                callback.onAddFinished(DownloadError.ERROR_NONE, result == null ? null : new DownloadInfo[]{result});
                            }
                        }
                    });
                }
            }
        }, options, callback, downloadInfo);

    }

    @Override
    public void add(final DownloadInfo downloadinfo, final AddCallback<DownloadInfo> callback)
    {
        // Delegates with no options, so mModel decides duplicate handling.
        add(downloadinfo, null, callback);
    }

    public void add(final String tag, final String url, final String path, final String taskName, final String mimeType,
                    final AddCallback<DownloadInfo> callback)
    {
        // Delegates with no options, so mModel decides duplicate handling.
        add(tag, url, path, taskName, mimeType, null, callback);
    }

    /**
     * 检测是否可以进行新任务的添加
     *
     * @param checkAddTaskListener 任务检查回调
     * @param options              不同的模式
     * @param callback             添加回调
     * @param downloadInfo         下载记录
     */
    private void checkAddDownloadEnable(
            final OnCheckAddTaskListener checkAddTaskListener,
            final DownloadOptions options,
            final AddCallback<DownloadInfo> callback,
            final DownloadInfo... downloadInfo) {
        // Checks run in order: network, writable storage, free space, http URL, then duplicate
        // URL. On each failure the callback is told; returning true stops the add, while returning
        // false moves on to the next check. With a null callback, the first four failures never
        // stop the add. For example, no network plus a callback returning false still leads to the
        // insert.
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 检查网络
                if (!NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplication())) {
                    if (null != callback) {
                        if (callback.onAddFinished(DownloadError.ERROR_NETWORK, downloadInfo)) {
                            return;
                        }
                    }
                }
                // 检查 SD 卡
                if (!StorageUtils.isSdCardWritable()) {
                    if (null != callback) {
                        if (callback.onAddFinished(DownloadError.ERROR_SDCARD_UNWRITABLE, downloadInfo)) {
                            return;
                        }
                    }
                }
                // check space
                if (StorageUtils.hasNoMoreFreeSpace(new File(downloadInfo[0].getPath()).getParent())) {
                    if (null != callback) {
                        if (callback.onAddFinished(DownloadError.ERROR_NO_SPACE, downloadInfo)) {
                            return;
                        }
                    }
                }

                // 不是 http url 的任务
                final List<DownloadInfo> urlErrorList = new ArrayList<>();
                // Only non-http items are reported, but if the callback returns false, every item,
                // including these, goes on to be added.
                for (DownloadInfo info : downloadInfo) {
                    if (!UrlUtils.isHttpUrl(info.getUrl())) {
                        urlErrorList.add(info);
                    }
                }
                if (!urlErrorList.isEmpty()) {
                    if (null != callback) {
                        DownloadInfo[] failItems = new DownloadInfo[urlErrorList.size()];
                        urlErrorList.toArray(failItems);
                        if (callback.onAddFinished(DownloadError.ERROR_URL, failItems)) {
                            return;
                        }
                    }
                }

                // A non-null DownloadOptions sets the mode and overrides mModel.
                int model = (null == options ? mModel : options.getMode());
                if (model == MODEL_REPEAT_DISALLOW) {
                    // The duplicate lookup is queued as a further scheduler task, so it runs after
                    // this check task.
                    SequenceTaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            final List<DownloadInfo> downloadInfosInDB = new ArrayList<>();
                            for (DownloadInfo info : downloadInfo) {
                                // An item counts as a duplicate when any stored record has the
                                // same task_url.
                                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(new QueryParameter().setCondition(new Condition<DownloadInfo>()
                                        .add("task_url", OperatorFactory.equal(), info.getUrl())));
                                if (downloadInfos != null && downloadInfos.length > 0) {
                                    downloadInfosInDB.add(info);
                                } else {
                                    // 直接删除
                                    String fileName = info.getPath() + "." + DOWNLOAD_SUFFIX;
                                    File downloadFile = new File(info.getPath());
                                    if (downloadFile.exists()) {
                                        downloadFile.delete();
                                    }
                                    downloadFile = new File(fileName);
                                    if (downloadFile.exists()) {
                                        downloadFile.delete();
                                    }
                                }
                            }
                            // The decision is posted to mHandler, so onCheckAddFinished and the
                            // duplicate callback run there.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != downloadInfosInDB && !downloadInfosInDB.isEmpty()) {
                                        if (null != callback) {
                                            DownloadInfo[] failItems = new DownloadInfo[downloadInfosInDB.size()];
                                            downloadInfosInDB.toArray(failItems);
                                            // Duplicates are reported with code 6. If the callback
                                            // returns false, the add still goes ahead for all
                                            // items, duplicates included.
                                            if (!callback.onAddFinished(6, failItems) && null != checkAddTaskListener) {
                                                checkAddTaskListener.onCheckAddFinished(true);
                                            }
                                        }
                                    } else if (null != checkAddTaskListener) {
                                        checkAddTaskListener.onCheckAddFinished(true);
                                    }
                                }
                            });
                        }
                    });
                } else if (null != checkAddTaskListener) {
                    // In any mode other than MODEL_REPEAT_DISALLOW, the add proceeds directly.
                    checkAddTaskListener.onCheckAddFinished(true);
                }
            }
        });
    }

    /**
     * 生成唯一路径
     *
     * @param path 原始路径
     * @return 唯一路径
     */
    private static String genUniquePath(String path) {
        String dir = FileUtils.getFilePathDir(path) + File.separator;
        String shortName = FileUtils.getFileShortName(path);
        String suffix = FileUtils.getFileExtension(path);

        String uniquePath = path;
        File file = new File(path);
        int i = 0;
        while (file.exists()) {
            i++;
            uniquePath = dir + shortName + "_" + i + "." + suffix;
            file = new File(uniquePath);
        }

        return uniquePath;
    }

    /**
     * 生成唯一的正在下载路径
     *
     * @param path       原始路径
     * @param dlTmpSufix 下载路径后缀
     * @return 正在下载路径
     */
    private static String genUniqueDownloadPath(String path, String dlTmpSufix) {
        String dir = FileUtils.getFilePathDir(path) + File.separator;
        String shortName = FileUtils.getFileShortName(path);
        String suffix = FileUtils.getFileExtension(path);
        if (!TextUtils.isEmpty(suffix)) {
            dlTmpSufix = suffix + "." + dlTmpSufix;
        }
        String uniqueDownloadPath = dir + shortName + "." + dlTmpSufix;

        // 检测路径
        File file = new File(path);
        File dlFile = new File(uniqueDownloadPath);
        // The static method reads the flag from the singleton; in delete mode, existing files at
        // both paths are removed and the base name is used as is.
        if (sDownloadManager.mIsDeleteDuplicateFile) {
            if (file.exists()) file.delete();
            if (dlFile.exists()) dlFile.delete();
            return uniqueDownloadPath;
        }
        int i = 0;
        // A name is taken only when both the final file and its temporary file are free. For
        // example, if only "/a/b.apk.dl" exists, the loop tries "/a/b_1.apk" and "/a/b_1.apk.dl".
        while (file.exists() || dlFile.exists()) {
            i++;
            String uniquePath = dir + shortName + "_" + i + (TextUtils.isEmpty(suffix) ? "" : "." + suffix);
            uniqueDownloadPath = dir + shortName + "_" + i + "." + dlTmpSufix;
            file = new File(uniquePath);
            dlFile = new File(uniqueDownloadPath);
        }
        return uniqueDownloadPath;
    }

    /**
     * 关闭下载管理器，移除所有下载观察者
     */
    @Override
    public void close() {
        // The engine is shut down before the helper is closed, and the observers are cleared.
        mDownloadEngine.shutDown();
        mDownloadDBHelper.close();
        clearAllObserver();

        mDownloadEngine = null;
        mDownloadDBHelper = null;

        // Clearing the singleton makes the next instance() call build a new manager with a new
        // engine and helper.
        sDownloadManager = null;
    }

    /**
     * A null or empty MD5 passes without reading the file; otherwise mMD5Checksum checks the file
     * at filePath.
     */
    private boolean checkMD5(String md5, String filePath) {
        //允许没有MD5校验
        //没有提供MD5时跳过MD5验证
        if (TextUtils.isEmpty(md5))
            return true;
        return mMD5Checksum.check(md5, new File(filePath));
    }

    /**
     * 更新下载进度通知的
     * 最小间隔时间
     * @param interval 间隔毫秒数，小于等于0时忽略
     * */
    public void setProgressInterval(long interval) {
        // Zero or negative values are ignored, keeping the previous interval.
        if (interval > 0) {
            mProgressInterval = interval;
        }
    }

    /**
     * 以最快的速度开始某个任务
     * <br>
     * 这个函数如果不是很明白，请不要使用
     * @param downloadInfoId 将要开始的任务的id
     * */
    public void startPendingTask(final long downloadInfoId) {
        // Runs on the calling thread, before the query is queued.
        mDownloadEngine.riseToFirst(downloadInfoId);
        // 暂停一个任务
        // 开始一个任务
        QueryParameter parameter = new QueryParameter();
        parameter.setCondition(new Condition<DownloadInfo>().add("task_status",
                OperatorFactory.equal(), DownloadStatus.STATUS_DOWNLOADING));
        query(parameter, new QueryCallback<DownloadInfo>() {
            @Override
            public boolean onQueryFinished(int code, DownloadInfo[] data) {
                if (!ArrayUtils.isEmpty(data)) {
                    final long id = data[0].getId();
                    pause(id, new PauseCallback<DownloadInfo>() {
                        @Override
                        public void onPaused(DownloadInfo[] data) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resume(id, new ResumeCallback<DownloadInfo>() {
                                        @Override
                                        public void onResumed(DownloadInfo[] data) {
                                            mDownloadEngine.riseToFirst(id);
                                        }
                                    });
                                }
                            }, 250);
                        }
                    });
                }
                // The query callback always returns true, whatever the result.
                return true;
            }
        });
    }

    /**
     * Engine events for every task started by this manager. Each event except onProgress and
     * onDisconnected posts its work to mWorkThreadHandler, reloads the record by id, updates it
     * and notifies observers.
     */
    private DownloadTask.DownloadTaskListener mDownloadTaskListener = new DownloadTask.DownloadTaskListener() {
        @Override
        public void onConnectStart(final long taskId) {
            // Marks the record starting once the engine begins to connect.
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo downloadInfo = mDownloadDBHelper.query(taskId);
                    if (downloadInfo != null) {
                        downloadInfo.setStatus(DownloadStatus.STATUS_STARTING);
                        mDownloadDBHelper.update(downloadInfo);
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            });
        }

        @Override
        public void onDisconnected(long id) {
        }

        @Override
        public void onStart(final long taskId, final long downloadedBytes, final long totalBytes) {
            // Clears any earlier error, stores HTTP 200, both sizes and the modify time, and marks
            // the record downloading.
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo downloadInfo = mDownloadDBHelper.query(taskId);
                    if (downloadInfo != null) {
                        downloadInfo.setStatus(DownloadStatus.STATUS_DOWNLOADING);
                        downloadInfo.setErrorCode(DownloadError.ERROR_NONE);
                        downloadInfo.setHttpStatus(200);
                        downloadInfo.setDownloadedBytes(downloadedBytes);
                        downloadInfo.setTotalSize(totalBytes);
                        downloadInfo.setModifyTime(System.currentTimeMillis());
                        mDownloadDBHelper.update(downloadInfo);
                        notifyUpdateStatus(downloadInfo);
                    }
                }
            });
        }

        // Called on every progress event, without the interval throttle; each observer is cast to
        // DownloadObserver.
        private void notifyWriteFile(long taskId, long downloadedBytes, long totalSize) {
            for (IDownloadObserver observer : mObservers) {
                ((DownloadObserver) observer).onWriteFile(taskId, downloadedBytes, totalSize);
            }
        }

        // With a total of 1000, 400 bytes stores downloading and 1000 bytes stores complete; a
        // total of 0 or less always stores downloading.
        @Override
        public void onProgress(long taskId, long downloadedBytes, long totalBytes) {
            // Runs on the calling thread, unlike the other callbacks here, which post to
            // mWorkThreadHandler. Status 197 is written as soon as downloadedBytes reaches a
            // positive totalBytes; the MD5 check and the rename happen only in onFinished or onCanceled.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", taskId);
            contentValues.put("downloaded_bytes", downloadedBytes);
            contentValues.put("total_bytes", totalBytes);
            contentValues.put("task_modify_time", System.currentTimeMillis());
            contentValues.put("error_code", DownloadError.ERROR_NONE);
            contentValues.put("http_status", 200);
            contentValues.put("task_status", (totalBytes <= 0 || downloadedBytes < totalBytes ? DownloadStatus.STATUS_DOWNLOADING : DownloadStatus.STATUS_COMPLETE));
            mDownloadDBHelper.update(contentValues);
            notifyWriteFile(taskId, downloadedBytes, totalBytes);
            // Throttle check. With a 1000 ms interval and the last broadcast at 4200 ms, a call at
            // 5000 ms gives 800 and is skipped.
            long time = System.currentTimeMillis() - mProgressStartTime;
            if (time >= mProgressInterval) {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<DownloadInfo>()
                        .add("task_status", OperatorFactory.equal(), DownloadStatus.STATUS_DOWNLOADING));
                // Broadcasts all records now in downloading status, not just this task. A task
                // this call just stored as complete is therefore not in the list.
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                notifyProgress(downloadInfos);
                mProgressStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onFinished(final long taskId, final long downloadedBytes, final long totalBytes) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo downloadInfo = mDownloadDBHelper.query(taskId);
                    if (null != downloadInfo) {

                        // The status before this event is kept so repeated paused or failed
                        // results are not notified twice.
                        int fstatus = downloadInfo.getStatus();
                        downloadInfo.setDownloadedBytes(downloadedBytes);
                        downloadInfo.setTotalSize(totalBytes);
                        // An unknown total (0 or less) always ends as failed with
                        // ERROR_UNKNOWN_SIZE.
                        if (totalBytes <= 0) {
                            downloadInfo.setStatus(DownloadStatus.STATUS_FAILED);
                            downloadInfo.setErrorCode(DownloadError.ERROR_UNKNOWN_SIZE);
                        } else if (downloadInfo.getStatus() == DownloadStatus.STATUS_DOWNLOADING
                                || downloadInfo.getStatus() == DownloadStatus.STATUS_COMPLETE) {
                            if (downloadedBytes == totalBytes) {
                                File downloadingFile = new File(downloadInfo.getPath());
                                // A successful MD5 check, or no MD5 at all, leads to the rename; a
                                // mismatch marks the record failed with ERROR_MD5 and keeps the
                                // ".dl" file.
                                if (checkMD5(downloadInfo.getMD5(), downloadInfo.getPath())) {
                                    downloadInfo.setStatus(DownloadStatus.STATUS_COMPLETE);

                                    // 去掉 ".dl" 后缀
                                    String targetPath = downloadInfo.getPath().substring(0,
                                            (downloadInfo.getPath().length() - (DOWNLOAD_SUFFIX.length() + 1)));
                                    // If the rename fails, the record stays complete but keeps the
                                    // ".dl" path; repairFileName may try the rename again when
                                    // notifying.
                                    if (downloadingFile.renameTo(new File(targetPath))) {
                                        downloadInfo.setPath(targetPath);
                                    }
                                } else {
                                    // 14: MD5 校验失败
                                    downloadInfo.setStatus(DownloadStatus.STATUS_FAILED);
                                    downloadInfo.setErrorCode(DownloadError.ERROR_MD5);
                                }
                            } else {
                                // Fewer bytes than the total, for example 600 of 1000, leaves the
                                // record paused so a resume can continue from the file length.
                                downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
                            }
                        }
                        mDownloadDBHelper.update(downloadInfo);

                        // 状态未变化时不重复通知
                        if (fstatus == DownloadStatus.STATUS_PAUSED && downloadInfo.getStatus() == DownloadStatus.STATUS_PAUSED) {
                            return;
                        }
                        if (fstatus == DownloadStatus.STATUS_FAILED && downloadInfo.getStatus() == DownloadStatus.STATUS_FAILED) {
                            return;
                        }

                        notifyUpdateStatus(downloadInfo);
                    }
                }
            });
        }

        @Override
        public void onCanceled(final long taskId, final long downloadedBytes, final long totalBytes) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo downloadInfo = mDownloadDBHelper.query(taskId);
                    if (null != downloadInfo && totalBytes > 0) {

                        int fstatus = downloadInfo.getStatus();
                        // A full download is checked and renamed as in onFinished, but whatever
                        // the stored status, and the error code is reset.
                        if (downloadedBytes == totalBytes) {
                            if (checkMD5(downloadInfo.getMD5(), downloadInfo.getPath())) {
                                File downloadingFile = new File(downloadInfo.getPath());
                                downloadInfo.setStatus(DownloadStatus.STATUS_COMPLETE);
                                downloadInfo.setErrorCode(DownloadError.ERROR_NONE);
                                String targetPath = downloadInfo.getPath().substring(0,
                                        (downloadInfo.getPath().length() - (DOWNLOAD_SUFFIX.length() + 1)));
                                if (downloadingFile.renameTo(new File(targetPath))) {
                                    downloadInfo.setPath(targetPath);
                                }
                            } else {
                                downloadInfo.setStatus(DownloadStatus.STATUS_FAILED);
                                downloadInfo.setErrorCode(DownloadError.ERROR_MD5);
                            }
                        } else {
                            // A partial file leaves the task paused, ready for a resume from the
                            // file length.
                            downloadInfo.setStatus(DownloadStatus.STATUS_PAUSED);
                        }

                        // The byte counts are set after the status decision, so they are stored
                        // with it in one update.
                        downloadInfo.setDownloadedBytes(downloadedBytes);
                        downloadInfo.setTotalSize(totalBytes);
                        mDownloadDBHelper.update(downloadInfo);

                        // 状态未变化时不重复通知
                        if (fstatus == DownloadStatus.STATUS_PAUSED && downloadInfo.getStatus() == DownloadStatus.STATUS_PAUSED) {
                            return;
                        }
                        if (fstatus == DownloadStatus.STATUS_FAILED && downloadInfo.getStatus() == DownloadStatus.STATUS_FAILED) {
                            return;
                        }
                        // Complete to complete is also suppressed here, so a task already closed
                        // elsewhere is not announced again.
                        if (fstatus == DownloadStatus.STATUS_COMPLETE && downloadInfo.getStatus() == DownloadStatus.STATUS_COMPLETE) {
                            return;
                        }

                        notifyUpdateStatus(downloadInfo);
                    }
                }
            });
        }

        @Override
        public void onError(final long taskId, final int httpStatus, final int errorCode, final String errorMessage) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo downloadInfo = mDownloadDBHelper.query(taskId);
                    if (null != downloadInfo) {
                        int fstatus = downloadInfo.getStatus();
                        downloadInfo.setStatus(DownloadStatus.STATUS_FAILED);
                        downloadInfo.setErrorCode(errorCode);
                        downloadInfo.setHttpStatus(httpStatus);
                        mDownloadDBHelper.update(downloadInfo);
                        if (fstatus == DownloadStatus.STATUS_FAILED && downloadInfo.getStatus() == DownloadStatus.STATUS_FAILED) {
                            return;
                        }

                        notifyUpdateStatus(downloadInfo);
                    }
                }
            });
        }
    };

    @Override
    protected void notifyUpdateStatus(final DownloadInfo items)
    {
    	mWorkThreadHandler.post(new Runnable() {
    		@Override
    		public void run() {
                // 如果预下载文件名和实际下载文件名不一致,则需要重新更新
                repairFileName(items);
                DownloadManager.super.notifyUpdateStatus(items);
    		}
    	});
    }

    /**
     * Acts only on complete records. When the task name differs from the file name of the path and
     * the path still ends in "." plus DOWNLOAD_SUFFIX, it renames the file to drop that suffix and
     * stores the new path.
     */
    private void repairFileName(DownloadInfo downloadInfo) {
        if (downloadInfo.getStatus() != DownloadStatus.STATUS_COMPLETE) {
            return;
        }
        // A null task name, or a path shorter than the suffix, throws inside this block; the
        // exception is only printed and the notification still goes out.
        try {
            // 以实际任务文件名为准
            String taskFileName = downloadInfo.getTaskName();
            // 以预下载文件名为准
            int pathLenght = downloadInfo.getPath().length();
            String pathName = downloadInfo.getPath();
            String pathFileName = FileUtils.getFileName(downloadInfo.getPath());
            // 文件名字不一致，并含有预下载后缀,才会修复
            boolean isNameInconsistent = !taskFileName.equals(pathFileName);

            if (isNameInconsistent
                    && ("." + DOWNLOAD_SUFFIX).equals(pathName.substring(pathLenght - (DOWNLOAD_SUFFIX.length() + 1), pathLenght))) {
                File downFile = new File(pathName);
                String filePath = pathName.substring(0, (pathLenght - (DOWNLOAD_SUFFIX.length() + 1)));
                LogUtils.d(TAG, "rename taskFileName :" + taskFileName + "--->pathFileName :" + pathFileName);
                boolean isRenameSucc = downFile.renameTo(new File(filePath));
                if (isRenameSucc) {
                    downloadInfo.setPath(filePath);
                    // The new path is written only after a successful rename, so the record never
                    // points to a file that was not moved.
                    mDownloadDBHelper.update(downloadInfo);
                } else {
                    LogUtils.d(TAG, "rename error");
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /** 下载任务检查回调 */
    public interface OnCheckAddTaskListener {
        /**
         * 下载检查添加结束
         *
         * @param isAddable 是否可添加
         */
        void onCheckAddFinished(boolean isAddable);
    }

    /**
     * 当同名文件存在的时候,自动删重复文件
     * @param isDeleteDuplicateFile 是否删除重复文件
     */
    public void setDeleteDuplicateile(boolean isDeleteDuplicateFile) {
        // Read by genUniqueDownloadPath at the moment each add computes its path, so it applies to
        // adds whose background step runs after this call.
        this.mIsDeleteDuplicateFile = isDeleteDuplicateFile;
    }
}
