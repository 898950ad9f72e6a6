/*
 * Runs as a started, unbound service that listens for download status changes and tells the user
 * when a download finishes or fails. On creation it registers one observer with the download
 * manager on a separate thread, and it unregisters the same observer on destroy. Each status
 * update is sorted into complete, error or neither. A completion also records lesson state and
 * notifies download-complete observers. When the user's completion-notice setting is on, the
 * message is shown as a toast if the app is in the foreground with the screen on, and otherwise as
 * a push-SDK notification that opens the download manager screen.
 */
package com.quavivik.ralnotor.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemConfig;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.module.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.pushsdk.utils.NotificationUtils;

import common.ActivityStateHelper;
import common.DownloadObserver;

/**
 * 下载完成监听器
 *
 */
public class DownloadMonitorService extends Service {
    private final String LOG_TAG = DownloadMonitorService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(LOG_TAG, "---------> onCreate");

        // Registration runs on its own thread so onCreate does not wait on the download manager;
        // the observer receives updates only once this thread has registered it.
        new Thread() {
            @Override
            public void run() {
                OCSDownloadManager.instance().registerDownloadObserver(downloadObserver);
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        LogUtils.d(LOG_TAG, "---------> destory");
        // Unregisters the same field instance that onCreate registered, so the manager drops the
        // exact observer it holds.
        OCSDownloadManager.instance().unregisterDownloadObserver(downloadObserver);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    /**
     * Initialised when the service object is built, so it already exists when onCreate's thread
     * passes it to the manager.
     */
    DownloadObserver downloadObserver = new DownloadObserver() {

        // Progress batches are ignored; only status changes lead to user feedback.
        @Override
        public void onDownloadProgress(OCSDownloadInfo[] records) {

        }

        @Override
        public void onUpdateDownloadStatus(OCSDownloadInfo record) {
            // Both flags start false, and a status outside the four checked below leaves them
            // false, so nothing is recorded or shown for it.
            boolean complete = false;
            boolean error = false;
            String taskbarTitle = "";
            String toastContent = "";
            // Status 305 sets complete, and 303, 306 or 196 set error; the else-if chain sets at
            // most one flag per update.
            if (record.getDownloadStatus() == 305) {
                LogUtils.d(LOG_TAG, "onDecodeComplete");
                complete = true;
            } else if (record.getDownloadStatus() == 303) {
                error = true;
            } else if (record.getDownloadStatus() == 306) {
                error = true;
            } else if (record.getDownloadStatus() == 196) {
                error = true;
            }
            // The title and toast text come from string resources filled with the record's class
            // and lesson names.
            if (error) {
                taskbarTitle = getString(R.string.download_taskbar_title_err);
                toastContent = getString(R.string.download_toast_err, record.getClassName(), record.getLessonName());
            } else if (complete) {
                taskbarTitle = getString(R.string.download_taskbar_title_complete);
                toastContent = getString(R.string.download_toast_complete, record.getClassName(),
                        record.getLessonName());
                // 标记缓存完成
                SystemContext.getInstance().setLessonJustDownload(Long.valueOf(record.getUserId()), record.getLessonId(), true);
                SystemContext.getInstance().setClickLookBack(Long.valueOf(record.getUserId()), false);
                SystemContext.getInstance().getDownloadCompleteObservableInstance().notifyObservers();
            }

            // The setting is read for the logged-in user from getUserVo, not for the user id
            // carried by the record.
            if (!SystemContext.getInstance().getSettingDownloadCompletely(SystemContext.getInstance().getUserVo().getUserId())) {
                return;
            }
            // A toast is shown only when the app is in the foreground and the screen is on; for
            // example, with the app in the background the same update becomes a system
            // notification instead.
            if (ActivityStateHelper.isForeground(DownloadMonitorService.this) && SystemContext.getInstance().isScreenStatus()) {
                // The flags are checked again because an update that is neither complete nor error
                // also reaches this point, with empty strings.
                if (error || complete)
                    ToastUtils.showShortToast(DownloadMonitorService.this, toastContent);
            } else {
                if (error || complete) {
                    sendMessageToSDKNotification(DownloadMonitorService.this, record, taskbarTitle, toastContent,
                            complete);
                }
            }
        }
    };

    /**
     * Builds a plain NotificationCompat notification that opens the download manager and dismisses
     * itself when tapped; a null record produces nothing.
     */
    private void sendMessageToNotification(Context context, OCSDownloadInfo downloadInfo, String title, String desc) {
        if (downloadInfo != null) {
            // The id is the base constant plus the download id cast to int (for example base + 7
            // for download 7), so each download has its own slot and a later notice for the same
            // download replaces the earlier one.
            int notificationId = SystemConfig.NOTIFICATION_ID_REMIND_BASE + (int) downloadInfo.getDownloadId();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setTicker(title);
            mBuilder.setAutoCancel(true);

            Intent i = new Intent(context, DownloadManagerActivity.class);
            // NEW_TASK is required because the activity is started from a non-activity context
            // through the PendingIntent.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // The notification id also serves as the PendingIntent request code, which keeps the
            // intents of different downloads apart.
            PendingIntent intent = PendingIntent.getActivity(context, notificationId, i, 0);

            mBuilder.setSmallIcon(R.drawable.icon_notification);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(desc);
            mBuilder.setContentIntent(intent);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = mBuilder.build();
            mNotificationManager.notify(notificationId, n);
        }
    }

    /**
     * Does the same job through the push SDK's builder. It adds an extra that marks the notice as
     * a completion or an error, and it logs a matching analytics event after the notice is shown.
     */
    private void sendMessageToSDKNotification(Context context, OCSDownloadInfo downloadInfo, String title,
                                              String desc, boolean complete) {
        if (downloadInfo != null) {
            // Uses the same id formula as sendMessageToNotification, so either path would reuse
            // one notification slot per download.
            int notificationId = SystemConfig.NOTIFICATION_ID_REMIND_BASE + (int) downloadInfo.getDownloadId();
            NotificationUtils.Builder manager = NotificationUtils.newBuilder(R.drawable.icon_notification, title, desc);
            Intent i = new Intent(context, DownloadManagerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent intent = PendingIntent.getActivity(context, notificationId, i, 0);

            // The "notification_sdk" extra tells completion notices ("download_completely") from
            // error notices ("download_error").
            Bundle params = new Bundle();
            if (complete) {
                params.putString("notification_sdk", "download_completely");
            } else {
                params.putString("notification_sdk", "download_error");
            }

            manager.setExtra(params).setIntent(intent).build()
                    .showNotify(context, NotificationUtils.ContentType.NORMAL);
            // 推送展示
            if (complete) {
                BIReportUtils.onEvent(this, "voddlok_systip_showup", null);
            } else {
                BIReportUtils.onEvent(this, "voddlfail_systip_showup", null);
            }
        }
    }

}
