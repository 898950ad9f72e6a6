/*
 * A service with no binder that listens to the download manager and turns progress and status
 * callbacks into notifications, database updates, cache entries, red-dot markers and toasts.
 * `onCreate` builds a throttled notification pipeline and then registers the observer on a new
 * thread. `onDestroy` disposes the pipeline and unregisters the observer. Progress for large files
 * that are still running is throttled. Every other progress update and each pause, error or
 * completion is shown at once and raises `cancelNotify`, so the next throttled emission is dropped
 * instead of overwriting that newer state. A completed download also updates file paths, the
 * cache, red-dot flags and the bridge service, and then cancels its notification. A toast is shown
 * only when the app is in the foreground and the screen is on.
 */
package com.quavivik.ralnotor.content.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quavivik.download.DownloadStatus;
import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.notification.CCContentNotification;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadRedDotNotifyVo;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext;
import com.quavivik.ralnotor.content.download.DownloadNotificationManager;
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils;
import com.quavivik.ralnotor.content.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadUtils;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.download.OCSDownloadObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadMonitorService extends Service {
    public static final String EVENT_SHOW_DOWNLOAD_COMPLETELY = "voddlok_systip_showup";
    public static final String EVENT_SHOW_DOWNLOAD_ERROR = "voddlfail_systip_showup";

    private final String LOG_TAG = DownloadMonitorService.class.getSimpleName();

    /**
     * 1 * 1024 * 1024 * 1024 = 1073741824 bytes (1 GiB), which still fits in an int, whose maximum
     * is 2147483647; files at or above this size get throttled progress notifications.
     */
    public static final int STRATEGY_MAX_SIZE = 1 * 1024 * 1024 * 1024;

    /**
     * Carries large-file progress into the throttle; it has no subscriber until
     * `initNotificationStrategy` runs in `onCreate`.
     */
    private PublishSubject<OCSDownloadInfo> strategySubject = PublishSubject.create();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set by any path that shows a notification directly, and cleared by the next throttled
     * emission, which is then skipped. Several direct shows in a row still cause only one skip.
     */
    private AtomicBoolean cancelNotify = new AtomicBoolean(false);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only works as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(LOG_TAG, "---------> onCreate");

        initNotificationStrategy();

        new Thread() {

            @Override
            public void run() {
                // The observer is registered on a separate thread, not on the main thread that
                // runs `onCreate`.
                OCSDownloadManager.instance().registerDownloadObserver(downloadObserver);
            }
        }.start();
    }

    private void initNotificationStrategy() {
        // `throttleLatest` emits the first item at once and then at most the latest item per
        // 2-second window. For example, events at 0 s, 0.5 s and 1.5 s give one emission at 0 s
        // and the 1.5 s event at about 2 s, while the 0.5 s event is dropped.
        compositeDisposable.add(strategySubject.throttleLatest(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<OCSDownloadInfo>() {
                    @Override
                    public void accept(OCSDownloadInfo ocsDownloadInfo) throws Exception {
                        if (cancelNotify.get()) {
                            cancelNotify.set(false);
                            LogUtils.i("NotificationStrategy", "cancel update downloaded = " + ocsDownloadInfo.getDownloadedSize() + "; lessonId = " + ocsDownloadInfo.getLessonId());
                        } else {
                            DownloadNotificationManager.INSTANCE.show(getApplicationContext(), ocsDownloadInfo);
                        }
                    }
                }));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        LogUtils.d(LOG_TAG, "---------> destory");

        // Disposing here stops throttled emissions from showing notifications after the service is
        // gone.
        compositeDisposable.clear();

        OCSDownloadManager.instance().unregisterDownloadObserver(downloadObserver);

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    OCSDownloadObserver downloadObserver = new OCSDownloadObserver() {
        @Override
        public void onDownloadProgress(OCSDownloadInfo[] items) {
            if (items != null && items.length > 0) {
                // Only the first entry of the batch is used for the notification.
                OCSDownloadInfo downloadInfo = items[0];
                // 大文件的进度通知经节流后再更新
                if (downloadInfo.getFileSize() >= STRATEGY_MAX_SIZE
                        && downloadInfo.getDownloadStatus() != OCSDownloadStatus.STATUS_UNZIP_ERROR
                        && downloadInfo.getDownloadStatus() != OCSDownloadStatus.STATUS_DECODE_ERROR
                        && downloadInfo.getDownloadStatus() != DownloadStatus.STATUS_FAILED
                        && downloadInfo.getDownloadStatus() != DownloadStatus.STATUS_PAUSED
                        && downloadInfo.getDownloadStatus() != OCSDownloadStatus.STATUS_ALL_COMPLETE) {
                    // A large download that is still running goes through the throttle instead of
                    // updating the notification on every callback.
                    strategySubject.onNext(downloadInfo);
                } else {
                    // Small files and ended or paused large files notify at once; the flag makes
                    // any throttled progress update still queued be discarded.
                    cancelNotify.compareAndSet(false, true);
                    DownloadNotificationManager.INSTANCE.show(getApplicationContext(), downloadInfo);
                }
            } else {
                LogUtils.e("onDownloadProgress", "[items == null] or [items.length <= 0]");
            }
        }

        @Override
        public void onUpdateDownloadStatus(OCSDownloadInfo ocsDownloadInfo) {
            if (ocsDownloadInfo == null) {
                return;
            }

            LogUtils.d("onUpdateDownloadStatus", " onUpdateDownloadStatus status:" + ocsDownloadInfo.getDownloadStatus() + "; filePath : " + ocsDownloadInfo.getFilePath());

            DownloadInfoExt downloadInfoExt = new DownloadInfoExt(ocsDownloadInfo);

            final OCSDownloadExtraVo extraVo = OCSDownloadUtils.getExtraVo(downloadInfoExt);

            // If there is no positive course id, the class id is parsed as a long and stored as
            // the course id for seller courses or the group id otherwise; a non-numeric class id
            // throws `NumberFormatException`.
            if (extraVo.getCourseId() <= 0) {
                if (extraVo.isSellerCourse()) {
                    extraVo.setCourseId(Long.parseLong(downloadInfoExt.getClassId()));
                    extraVo.setUserId(downloadInfoExt.getUserId());
                } else {
                    extraVo.setGroupId(Long.parseLong(downloadInfoExt.getClassId()));
                    extraVo.setUserId(downloadInfoExt.getUserId());
                }
            }

            boolean error = false;
            boolean complete = false;

            if (ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_ALL_COMPLETE) {
                LogUtils.d(LOG_TAG, "onDecodeComplete");
                // The final file path is recorded in the download manager and in the database
                // along with the file size, before the entry is added to the completed cache.
                OCSDownloadManager.instance().updateFilePath(ocsDownloadInfo.getClassId(), ocsDownloadInfo.getLessonId(), ocsDownloadInfo.getFilePath());
                CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadFileInfo(extraVo, ocsDownloadInfo.getFilePath(), String.valueOf(ocsDownloadInfo.getFileSize()));

                complete = true;

                // The status comes from the wrapper so the cached value object matches the record
                // being stored.
                extraVo.setStatus(downloadInfoExt.getDownloadStatus());
                OCSDownloadCacheCenter.INSTANCE.addNewCompleteData(extraVo);

            } else if (ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR
                    || ocsDownloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR
                    || ocsDownloadInfo.getDownloadStatus() == DownloadStatus.STATUS_FAILED) {

                error = true;
            } else if (ocsDownloadInfo.getDownloadStatus() == DownloadStatus.STATUS_PAUSED) {
                // The flag stops a pending throttled progress update from replacing the paused
                // notification.
                cancelNotify.compareAndSet(false, true);
                DownloadNotificationManager.INSTANCE.pause(getApplicationContext(), ocsDownloadInfo);
            }

            // Status and modify time are written for every callback, including statuses that match
            // none of the branches above.
            CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadStatus(extraVo, ocsDownloadInfo.getDownloadStatus());
            CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadModifyTime(extraVo, ocsDownloadInfo.getModifyTime());

            // Stays empty unless the error or complete branch fills it, and only those two cases
            // show a toast.
            String toastMsg = "";
            if (error) {
                String title = getString(R.string.cc_content_download_taskbar_title_err);
                toastMsg = getString(R.string.cc_content_download_toast_err, ocsDownloadInfo.getClassName(), ocsDownloadInfo.getLessonName());
                // The flag is raised before the error notification so a throttled progress update
                // cannot overwrite it.
                cancelNotify.compareAndSet(false, true);
                DownloadNotificationManager.INSTANCE.error(getApplicationContext(), ocsDownloadInfo);
            } else if (complete) {
                String title = getString(R.string.cc_content_download_taskbar_title_complete);
                toastMsg = getString(R.string.cc_content_download_toast_complete, ocsDownloadInfo.getClassName(), ocsDownloadInfo.getLessonName());
                ProxyFactory.getInstance().getUINotifyProxy().notifyOCSDownloadRedDotChange(new OCSDownloadRedDotNotifyVo(true));

                Context appContext = CCOCSDownloadContext.getInstance().getContext();
                long uid = CCAccountSDK.getInstance().getUserId();
                // The course id wins when it is positive, otherwise the group id is used; for
                // example, course 0 and group 42 give classID 42.
                long classID = extraVo.getCourseId() > 0 ? extraVo.getCourseId() : extraVo.getGroupId();
                long lessonID = Long.parseLong(extraVo.getContentId());

                // Red-dot flags are stored per user for both the course and the lesson, keyed by
                // the class id chosen above.
                OCSDownloadSpHelper.INSTANCE.setCourseRedDot(appContext, uid, classID, true);
                OCSDownloadSpHelper.INSTANCE.setLessonRedDot(appContext, uid, lessonID, classID, true);

                CCContentService service = BridgeServiceManager.getInstance().getService(CCContentService.class);
                // The bridge service may be missing, in which case this notification is skipped.
                if (service != null) {
                    service.notifyDownloadComplete();
                }

                RedDotVo t = new RedDotVo();
                t.setType(RedDotVo.TYPE.LOOK_BACK);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(t);

                ProxyFactory.getInstance().getUINotifyProxy().notifyMyCacheListItemChange();

                cancelNotify.compareAndSet(false, true);

                // The flag goes up first so a late throttled progress emission cannot bring back
                // the cancelled notification.
                DownloadNotificationManager.INSTANCE.cancel(getApplicationContext(), ocsDownloadInfo);
            }

            // Toasts appear only when the app is in the foreground and the screen is on; otherwise
            // the result is reported only through the notification paths above.
            if (Foreground.get(DownloadMonitorService.this).isForeground() && DeviceUtils.isScreenOn(DownloadMonitorService.this)) {
                if (error || complete) {
                    ToastUtils.showShortToast(DownloadMonitorService.this, toastMsg);
                }
            }
        }
    };


    /**
     * Posts a notification through the bridge notification service that opens
     * `DownloadManagerActivity`, and reports a BI event chosen by `complete`. Nothing happens when
     * the bridge service or `item` is null.
     */
    private void sendMessageToSDKNotification(Context context, OCSDownloadInfo item, String title, String content, boolean complete) {
        CCContentNotification ccContentNotification = BridgeServiceManager.getInstance().getService(CCContentNotification.class);
        if (ccContentNotification != null && item != null) {
            // The long download id is cast to int to serve as the notification id, so only its low
            // 32 bits are kept.
            ccContentNotification.sendDownloadNotification(context, DownloadManagerActivity.class, (int) item.getDownloadId(), title, content, complete);

            BIReportHammer.create().buildEvent(context, complete ? EVENT_SHOW_DOWNLOAD_COMPLETELY : EVENT_SHOW_DOWNLOAD_ERROR).commit();
        }
    }


}
