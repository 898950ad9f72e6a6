/*
 * Downloads an APK from the URL passed in the start intent, shows the progress in a notification,
 * and opens the installer when the download finishes. onStartCommand reads the URL and the
 * force-upgrade flag. downloadAPK then checks external storage, may ask for a permission set up in
 * HJCheckUpdateConfig, and hands the work to DownloadUtils together with mHandler. DownloadUtils
 * posts status messages to StateHandler, which updates the notification, shows an error toast or
 * starts the install screen, and stops the service on error or success. getInstallIntent and
 * DownloadUtils both build the APK path as the external storage root plus UpdateUtils.getFileName.
 */
package com.quavivik.framework.automaticupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.core.app.NotificationCompat;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.UriUtils;
import com.quavivik.framework.automaticupdate.HJCheckUpdateConfig;
import com.quavivik.framework.automaticupdate.R;
import com.quavivik.framework.automaticupdate.utils.DownloadUtils;
import com.quavivik.framework.automaticupdate.utils.UpdateUtils;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.ui.notification.NotificationFactory;
import com.quavivik.ui.notification.NotificationHelper;
import com.quavivik.ui.notification.ProgressNotificationConfig;

import java.io.File;

/**
 * <pre>
 * 应用版本更新服务
 *
 * Notes:
 *  需要在AndroidManifest中声明，该service默认运行在主进程中
 *
 * Usage:
 * <code>
 *    Intent intent = new Intent(context, VersionService.class);
 *    intent.putExtra(VersionService.KEY_DOWNLOAD_URL, resultDate.apkUrl);
 *    intent.putExtra(VersionService.KEY_FORCE_UPGRADE, resultDate.isForceUpgrade());
 *    getActivity().startService(intent);
 * </code>
 * </pre>
 */
public class VersionService extends Service {

    /**
     * These are the extra keys callers put in the start intent. The URL is read as a string, and
     * the flag is read as a boolean that defaults to false.
     */
    public static String KEY_DOWNLOAD_URL = "downLoadUrl";
    public static String KEY_FORCE_UPGRADE = "forceUpgrade";

    /**
     * Used only as the argument to the permission-deny callback in downloadAPK.
     */
    private boolean mForceUpgrade = false;

    private String mDownLoadUrl = null;

    /**
     * One config object serves every progress update. It always shows under the same
     * notificationId, so each update replaces the previous notification instead of adding a new
     * one.
     */
    private ProgressNotificationConfig mProgressNotificationConfig = ProgressNotificationConfig.create();

    /**
     * Created during construction on the main thread, so it handles DownloadUtils' messages on the
     * main looper.
     */
    private Handler mHandler = new StateHandler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 the service creates a notification channel and calls startForeground with a
        // minimal notification, which marks it as a foreground service for the length of the
        // download.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "my_service";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "My Background Service", NotificationManager.IMPORTANCE_NONE);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(-2)
                    .build();

            startForeground(101, notification);
        }

        Message message = new Message();
        mHandler.handleMessage(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // When the intent is null the service stops itself and returns without starting a
            // download.
            if (null == intent) {
                this.stopSelf();

                return 0;
            }

            mDownLoadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);
            mForceUpgrade = intent.getBooleanExtra(KEY_FORCE_UPGRADE, false);

            // A missing or empty URL never reaches downloadAPK. Instead, a toast is posted to the
            // main looper and the service stops.
            if (mDownLoadUrl != null && mDownLoadUrl.length() > 0) {
                //开始下载
                downloadAPK(mDownLoadUrl);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), getString(R.string.upgrade_address_error));
                        stopSelf();
                    }
                });
            }
        } catch (Exception e) {
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取安装apk的intent
     */
    public static Intent getInstallIntent(Context context) {
        // This must match the path DownloadUtils.execute writes to, or the installer opens a file
        // that is not there.
        File apkFile = new File(Environment.getExternalStorageDirectory(), UpdateUtils.getFileName(context));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android N and later the installer gets temporary read access to the URI produced by
        // UriUtils.
        if (SystemUtils.hasN()) {
            //适配androidN
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(UriUtils.getCompatUriFromFile(context, apkFile.getPath()),
                "application/vnd.android.package-archive");

        return intent;
    }

    /**
     * count is a percentage from 0 to 100. Only at 100 does tapping the notification open the
     * installer. FLAG_CANCEL_CURRENT replaces the pending intent set during earlier updates, so
     * the final install intent takes the place of the progress one. Errors here are only logged,
     * and the download continues.
     */
    private void displayNotificationMessage(int count) {
        try {
            LogUtils.d("kkkkkkkk", "count : " + count);
            mProgressNotificationConfig.progressMax(100)
                    .progress(count)
                    .content(getString(R.string.upgrade_download_progress))
                    .hasSound(false);

            //安装包下载完成后点击跳转安装。
            if (count == 100) {
                PendingIntent myIntent = PendingIntent.getActivity(this, 0,
                        getInstallIntent(getApplicationContext()), PendingIntent.FLAG_CANCEL_CURRENT);
                mProgressNotificationConfig.contentIntent(myIntent);
            } else {
                PendingIntent myIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, VersionService.class), PendingIntent.FLAG_CANCEL_CURRENT);
                mProgressNotificationConfig.contentIntent(myIntent);
            }

            Notification notification = NotificationFactory.buildProgressNotification(getApplicationContext(),
                    mProgressNotificationConfig);
            NotificationHelper.showNotification(getApplicationContext(), mProgressNotificationConfig.notificationId,
                    notification);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("VersionService", "progress:" + count + ", show notification error.");
        }
    }

    /**
     * 下载文件
     */
    private void downloadAPK(final String url) {
        // Without mounted external storage there is nowhere to write the APK, so the service shows
        // a toast and stops before any request is made.
        if (!UpdateUtils.hasSDCard()) {
            Handler handler = new Handler(Looper.getMainLooper());
            ToastUtils.show(getApplicationContext(), getString(R.string.upgrade_error_sdcard));
            this.stopSelf();

            return;
        }

        // The permission step runs only when a power-check config exists and reports itself valid.
        // In every other case the download starts at once in the else branch.
        if (HJCheckUpdateConfig.getPowerCheckConfig() != null && HJCheckUpdateConfig.getPowerCheckConfig().isValidConfig()) {
            int titleRId = HJCheckUpdateConfig.getPowerCheckConfig().getTitleResId();
            int messageRId = HJCheckUpdateConfig.getPowerCheckConfig().getPowerResId();
            int denyRId = HJCheckUpdateConfig.getPowerCheckConfig().getDenyResId();
            boolean needGotoSetting = HJCheckUpdateConfig.getPowerCheckConfig().needGoToSetting();

            Log.d("requestPermission", "requestPermission");
            PermissionItem permissionItem = HJCheckUpdateConfig.getPowerCheckConfig().getPermissionItem();
            // Dialog texts come from the config's resource ids and are set on the config's own
            // PermissionItem before the check.
            permissionItem.settingText(getString(titleRId))
                    .needGotoSetting(needGotoSetting)
                    .deniedMessage(getString(messageRId))
                    .deniedButton(getString(denyRId));

            // If the permission is granted, the download starts. If it is denied, the optional
            // callback receives mForceUpgrade, its return value is ignored, and the service stops
            // without downloading.
            CheckPermission.instance(this).check(permissionItem, new PermissionListener() {
                @Override
                public void permissionGranted() {
                    Log.d("requestPermission", "permissionGranted");

                    new DownloadUtils(VersionService.this, mHandler, url).execute();
                }

                @Override
                public void permissionDenied() {
                    Log.d("requestPermission", "permissionDenied");

                    Function<Boolean, Boolean> onPermissionDenyCallBack = HJCheckUpdateConfig.getPowerCheckConfig().getOnPermissionDenyCallBack();
                    if (onPermissionDenyCallBack != null) {
                        onPermissionDenyCallBack.apply(mForceUpgrade);
                    }

                    VersionService.this.stopSelf();
                }

            });

        } else {
            new DownloadUtils(VersionService.this, mHandler, url).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(1);
        }

    }

    private class StateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            int progress = 0;
            switch (msg.what) {
                // UI界面的更新等相关操作
                case DownloadUtils.RESULT_LOADING:
                    LogUtils.d("VersionService", "msg.arg1:" + msg.arg1);
                    // Percentages above 99 are clamped to 100; for example, arg1 of 104 becomes
                    // 100 and arg1 of 57 stays 57. Reaching 100 here also switches the
                    // notification tap to the installer.
                    progress = msg.arg1 > 99 ? 100 : msg.arg1;

                    displayNotificationMessage(progress);
                    break;
                // On a download error the service logs the error text, posts a toast on the main
                // looper, and stops.
                case DownloadUtils.RESULT_ERROR:
                    String value = msg.getData().getString("error");
                    LogUtils.e("VersionService", "" + value);
                    //弹出Toast消息
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.upgrade_download_dialog_unknown_error_msg),
                                    Toast.LENGTH_SHORT).show();

                            stopSelf();
                        }
                    });
                    stopSelf();
                    break;
                // Success first sets the notification to 100 so that a later tap still opens the
                // installer. It then starts the install screen directly and stops the service.
                case DownloadUtils.RESULT_DOWNLOAD_SUSS:
                    displayNotificationMessage(100);
                    //安装文件
                    startActivity(getInstallIntent(getApplicationContext()));
                    stopSelf();
                    break;

                default:
                    break;
            }
        }
    }
}
