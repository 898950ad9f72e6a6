/*
 * Runs as an Android service that takes push events as intents, acts on each one and then stops
 * itself. parse branches on the intent action. Registration IDs, alias and tag results and
 * notification clicks are rebroadcast with the app's package name. Incoming messages are reported
 * to analytics and shown either at once or after their audio, icon and image files are downloaded.
 * createShowNotify builds the notification from the PendingIntents made by createActionEvent and
 * createDeleteActionEvent, each of which first tries a class named in PushSdkProvider.properties.
 * A static ID list caps visible notifications, and a map of pending download paths decides when a
 * message's last file has arrived.
 */
package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.download.DownloadHelper;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.PushSdkProviderException;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.NotificationUtils;
import com.quavivik.pushsdk.utils.PushNotificationPermissionUtils;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class PushSdkService extends Service implements IPushSdkService {

    /**
     * Binder handed to every binding client; onBind gives it a reference to this service first.
     */
    private PushSdkBinder mPushSdkBinder = new PushSdkBinder();

    // 做个简单的控制不过分显示过多的通知信息，如果>n 当有新的通知进来时，第一条会消失。
    private static final LinkedList<Integer> mStack = new LinkedList<Integer>();
    /**
     * Constant true, so the checks in parse and show always apply the cap.
     */
    private static final boolean ENABLE_LIMIT = true;
    // 最多展现通知数目，目前为3，不在提供配置，如果需要提供配置则要修改
    private static final int LIMIT_SHOW_NOTIFY_NUM = 3;

    /**
     * Maps each pending download path to the nanoTime stamp of the syncDownloadResNotify call that
     * started it. All files of one message share a stamp, so the listener can tell whether any
     * sibling file is still pending.
     */
    private final Map<String, Long> mMapSimple = new HashMap<String, Long>(4);

    /** 当有客户端和Service绑定的时候会调用 **/
    @Override
    public IBinder onBind(Intent intent) {
        mPushSdkBinder.onBind(this);
        return mPushSdkBinder;
    }

    /** 当全部客户端和Service解除绑定的时候会调用 **/
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /** 当有客户端重新和Service绑定的时候会调用 **/
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("PushSDK", "onCreate Services, current time:" + System.currentTimeMillis());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("PushSDK", "onStartCommand Services, current time: " + System.currentTimeMillis());
        // parse handles the action synchronously and normally ends with stopSelf. Downloads
        // started from it finish later through CustomOnDownloadListener.
        parse(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passes 1, the value of STOP_FOREGROUND_REMOVE, so any foreground notification is
            // also removed on API 26 and above.
            stopForeground(1);
        }
        LogUtils.d("PushSDK", "onDestroy Services");
    }

    public void parse(Intent intent) {
        // Built before the null check but used only in the SHOW_NOTIFY branch, as the analytics
        // payload when no extra parcelable came with the click. For example, enabled notifications
        // give "notificationEnabled":1 followed by the ROM brand, name and version.
        String defaultReferral = String.format(
                "{\"notificationEnabled\":%d,\"romDevice\":\"%s\",\"romName\":\"%s\",\"romVersion\":\"%s\"}",
                PushNotificationPermissionUtils.IS_NOTIFICATION_ENABLED ? 1 : 0, ApplicationParticipant.romBrand,
                ApplicationParticipant.romName, ApplicationParticipant.romVersion);
        if (null == intent) {
            // A null intent returns without calling stopSelf.
            return;
        }
        // isMi is forwarded in every rebroadcast except the OPENED one.
        boolean isMi = intent.getBooleanExtra("isMi", false);
        if ("com.quavivik.pushsdk.server.REGISTER_ID".equals(intent.getAction())) {
            // The REGISTER_ID and SET_SUCCESS branches need a "data" bundle extra on the intent.
            String id = intent.getBundleExtra("data").getString("arg1");
            Log.e("jiguang", "regid = " + id);

            LogUtils.i("PushSDK", "Union Push registrationID: " + id);
            String type = intent.getBundleExtra("data").getString("type");
            // The ID is sent under both the register_id and arg1 keys.
            this.sendBroadcast(new Intent("com.quavivik.pushsdk.receive.REGISTER_ID").putExtra("register_id", id).putExtra("arg1", id).putExtra("type", type).putExtra("isMi", isMi).putExtra("package_name", getPackageName()));

            // Each new registration clears the stored tags and sets the default set again.
            setDefaultTags(getApplicationContext());
        } else if ("com.quavivik.pushsdk.server.MESSAGE_RECEIVE".equals(intent.getAction())) {
            LogUtils.d("PushSDK", "content message receive");
            QuavivikPushMessage extra = intent.getParcelableExtra("data");
            String track = intent.getStringExtra("msg_id");
            // The SDK type defaults to 0 when absent. It is stored in SharedDatabase before a
            // direct show so the builder in createShowNotify can read it back.
            int type = intent.getIntExtra("type", 0);
            // A message without a payload stops the service and reports nothing.
            if (null == extra) {
                stopSelf();
                return;
            }
            extra.setTrack(track);
            // ARRIVED is reported for each non-null message before the mode is checked, so modes
            // outside 0 to 2 are counted too.
            AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.ARRIVED,
                    PushSdkProvider.getUserId(getApplicationContext()), "activity", track, extra.getMode(),
                    type, extra.toString());
            LogUtils.d("PushSDK", extra.toString());
            if (ENABLE_LIMIT) {
                // Runs for every arriving message, including mode 0. With IDs [5, 8, 9] tracked, 5
                // is removed and its notification cancelled, leaving [8, 9] for the new ID to
                // join.
                if (mStack.size() >= LIMIT_SHOW_NOTIFY_NUM) {
                    Integer val = null;
                    synchronized (mStack) {
                        // 移除第一条数据
                        val = mStack.get(0);
                        // remove(Object) with the Integer removes by equality, not by index.
                        mStack.remove(val);
                    }
                    // 关闭前一条通知
                    NotificationUtils.cancel(getApplicationContext(), val);
                }
            }
            // 获取模式
            int operate = extra.getMode();
            // Mode 0 only broadcasts. Mode 2 broadcasts and then falls through to show a
            // notification. Mode 1 only shows. Any other mode does nothing further.
            switch (operate) {
                case 0:
                    this.sendBroadcast(
                            new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE").putExtra("extra", extra).putExtra("isMi", isMi).putExtra("msg_id", track).putExtra("package_name", getPackageName()));
                    break;
                // No break here, so mode 2 continues into the case 1 block.
                case 2:
                    this.sendBroadcast(
                            new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE").putExtra("extra", extra).putExtra("isMi", isMi).putExtra("msg_id", track).putExtra("package_name", getPackageName()));
                case 1:
                    // With no media URLs the notification is shown at once. Otherwise it waits for
                    // its files to download.
                    if (TextUtils.isEmpty(extra.getAudio()) && TextUtils.isEmpty(extra.getIcon())
                            && TextUtils.isEmpty(extra.getImage())) {
                        try {
                            SharedDatabase.instance(this).put("com.quavivik.pushsdk.SDK_TYPE", type);
                            // Only positive IDs enter the cap list. SHOWED is reported whatever ID
                            // comes back, but not when an exception is thrown.
                            int id = createShowNotify(getApplicationContext(), extra);
                            AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.SHOWED,
                                    PushSdkProvider.getUserId(getApplicationContext()),
                                    "activity", track, extra.getMode(), type, extra.toString());
                            if (id > 0) {
                                synchronized (mStack) {
                                    mStack.add(id);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 该方法会先将需要的资源下载完后才会弹出通知
                        syncDownloadResNotify(extra, extra.getAudio(),
                                extra.getIcon(), extra.getImage());
                    }
                    break;
                default:
                    break;
            }
        } else if ("com.quavivik.pushsdk.server.SET_SUCCESS".equals(intent.getAction())) {
            LogUtils.d("PushSDK", "alias & tags set success");
            String type = intent.getBundleExtra("data").getString("type");
            String arg1 = intent.getBundleExtra("data").getString("arg1");
            String arg2 = intent.getBundleExtra("data").getString("arg2");

            // 在此处上报别名和tag设置成功
            if (!TextUtils.isEmpty(arg2) && "true".equals(arg2)) {
                // set_alias reports the new alias in arg1, unset_alias reports an empty alias, and
                // tag or topic changes report the stored alias.
                if ("set_alias".equals(type)) {
                    PushSdkProvider.sendReport(getApplicationContext(), arg1, type);
                } else if ("unset_alias".equals(type)) {
                    PushSdkProvider.sendReport(getApplicationContext(), "", type);
                } else {
                    if ("set_tags".equals(type) || "set_topic".equals(type) || "unset_topic".equals(type)) {
                        String alias = PushSdkProvider.getAlias(this.getApplicationContext(), true);
                        PushSdkProvider.sendReport(getApplicationContext(), alias, type);
                    }
                }
            }

            LogUtils.i("PushSDK",
                    new StringBuilder().append("[]type:").append(type).append("|")
                            .append(arg1).append("|").append(TextUtils.isEmpty(arg2) ? "" : arg2).toString());
            // A null arg2 is sent as an empty string.
            this.sendBroadcast(new Intent("com.quavivik.pushsdk.receive.SET_SUCCESS").putExtra("isMi", isMi).putExtra("type", type).putExtra("arg1", arg1).putExtra("arg2", arg2 == null ? "" : arg2).putExtra("package_name", getPackageName()));
        } else if ("com.quavivik.pushsdk.server.SHOW_NOTIFY".equals(intent.getAction())) {
            LogUtils.d("PushSDK", "notification is opened.");
            Object pending = null;
            // Only this read checks for extras. The reads after it assume the extras are present.
            if (intent.getExtras() != null) {
                pending = intent.getExtras().get("pending");
            }

            Parcelable extra = intent.getParcelableExtra("extra");
            // The key is spelled "notifictionId" and must match the sender's spelling.
            int id = intent.getExtras().getInt("notifictionId");
            String mid = intent.getExtras().getString("mid");
            int mode = intent.getExtras().getInt("mode");
            int sdkType = intent.getExtras().getInt("type");
            // A PendingIntent under "pending" is fired before the click is reported. If it was
            // cancelled, the exception is only printed.
            if (pending instanceof PendingIntent) {
                Log.e("PushSDK",
                        new StringBuilder().append("notification is opened. pendingIntent")
                                .append(extra == null ? "" : extra.toString()).toString());
                try {
                    ((PendingIntent) pending).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            Log.e("PushSDK", "PushSdkService.mid => " + mid);
            AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.OPENED,
                    PushSdkProvider.getUserId(getApplicationContext()), "activity", mid, mode,
                    sdkType, extra != null ? extra.toString() : defaultReferral);
            Intent startApp = new Intent("com.quavivik.pushsdk.receive.OPENED");
            // setPackage limits the OPENED broadcast to this app.
            startApp.setPackage(getPackageName());
            if (extra != null) {
                startApp.putExtra("extra", extra);
            }
            startApp.putExtra("notification_id", id);
            startApp.putExtra("package_name", getPackageName());
            this.sendBroadcast(startApp);
        } else {
            LogUtils.d("PushSDK", "other" + intent.getAction());
        }
        // Ends every handled action, including unknown ones.
        stopSelf();
    }

    @Override
    public int createShowNotify(Context context, QuavivikPushMessage extra) throws PushSdkProviderException,
            PackageManager.NameNotFoundException {
        LogUtils.d("PushSDK", "show notify");
        // A custom creator is used only when the enable property parses as true and the class
        // property names a class. That class must implement INotifyCreator and have a no-argument
        // constructor. A result of -1 or any exception falls back to the built-in notification.
        String customEnbaleString = "globe.pushsdk.custom.event.enable";
        String customEnableVal = "globe.pushsdk.custom.notifycreator.class";
        if (null != PushSdkProvider.properties && PushSdkProvider.properties.containsKey(customEnbaleString)
                && Boolean.parseBoolean(PushSdkProvider.properties.getProperty(customEnbaleString))) {
            LogUtils.d("PushSDK",
                    "custom action notify create " + PushSdkProvider.properties.getProperty(customEnbaleString));
            String className = PushSdkProvider.properties.getProperty(customEnableVal);

            if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                try {
                    int value = ((INotifyCreator) Class.forName(className).newInstance()).createShowNotify(context,
                            extra);
                    if (value != -1) {
                        return value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The message's action string is used as the click target URL.
        PendingIntent pendingIntent = createActionEvent(context, extra.getAction(), extra.getWebUrl());
        PendingIntent pendingIntentDelete = createDeleteActionEvent(context);
        // The stored mute flag replaces the message's own flags with DEFAULT_MUTE.
        boolean mute = SharedDatabase.instance(this).getBoolean("mute", false);
        // The small icon is the configured one, or the app icon when the configured value is 0.
        // The audio file is null when the message has no audio URL. The ID returned by showNotify
        // becomes the result.
        return NotificationUtils
                .newBuilder(
                        ApplicationParticipant.getNotificationSmallIcon() == 0
                                ? AndroidUtils.Program.getApplicationIconId(getApplicationContext(),
                                getApplicationContext().getPackageName())
                                : ApplicationParticipant.getNotificationSmallIcon(),
                        extra.getTitle(), extra.getContent())
                .setIntent(pendingIntent).setDeleteIntent(pendingIntentDelete)
                .setFlags(mute ? QuavivikPushMessage.Flags.DEFAULT_MUTE : extra.getFlags())
                .setAudioFile(createFileFromUrl(extra.getAudio(), StringUtils.createPostfix(extra.getAudio()))).setExtra(extra)
                .setMode(extra.getMode()).setMid(extra.getTrack())
                .setColor(ApplicationParticipant.getNotificationColor())
                .setSdkType(SharedDatabase.instance(this).getInt("com.quavivik.pushsdk.SDK_TYPE", 0))
                .build()
                .showNotify(this.getApplicationContext(), NotificationUtils.ContentType.AUTO);
    }

    @Override
    public PendingIntent createActionEvent(Context context, String url, String webUrl) {
        PendingIntent pendingIntent = null;
        String customEnbaleString = "globe.pushsdk.custom.event.enable";
        String customEnableVal = "globe.pushsdk.custom.eventcreator.class";
        // When the custom creator is enabled and loads, its result is returned directly, even
        // null. Exceptions fall through to the built-in handling.
        if (null != PushSdkProvider.properties && PushSdkProvider.properties.containsKey(customEnbaleString)
                && Boolean.parseBoolean(PushSdkProvider.properties.getProperty(customEnbaleString))) {

            LogUtils.d("PushSDK",
                    "custom action event create " + PushSdkProvider.properties.getProperty(customEnbaleString));
            String className = PushSdkProvider.properties.getProperty(customEnableVal);
            if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                try {
                    return ((IActionEventCreator) Class.forName(className).newInstance())
                            .createActionEvent(context, url, webUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // url must not be null. The "http" prefix also covers https. The random request code from
        // 0 to 4999 with FLAG_CANCEL_CURRENT means a PendingIntent with a matching code and intent
        // is cancelled and replaced.
        if (url.startsWith("http")) {

            LogUtils.d("PushSDK", "open action web");
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000),
                    AndroidUtils.openWebIntent(url), PendingIntent.FLAG_CANCEL_CURRENT);
        } else if (url.startsWith("luanch://")) {

            Intent intent;
            try {
                intent = AndroidUtils.openLuanchIntent(context, url);
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("PushSDK", "use action set");

            boolean hasSchema = false;
            Intent intent = new Intent();
            try {
                // The URL is parsed as an intent URI. The component and selector are cleared and
                // the URI grant flags are stripped, so the intent resolves only through its action
                // and data and grants no URI permissions.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                hasSchema = true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // If parsing failed, the raw string becomes the intent data.
            if (!hasSchema) {
                intent.setData(Uri.parse(url));
            }
            // The action is forced to ACTION_VIEW in both cases.
            intent.setAction(Intent.ACTION_VIEW);
            int requestCode = new Random().nextInt(5000);
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            pendingIntent = pIntent;
        }
        return pendingIntent;
    }

    @Override
    public PendingIntent createDeleteActionEvent(Context context) {
        // Stays null unless a custom creator is enabled and loads, so by default notifications
        // have no delete intent.
        PendingIntent pendingIntent = null;
        String customEnbaleString = "globe.pushsdk.custom.event.enable";
        String customEnableVal = "globe.pushsdk.custom.eventcreator.class";
        if (null != PushSdkProvider.properties && PushSdkProvider.properties.containsKey(customEnbaleString)
                && Boolean.parseBoolean(PushSdkProvider.properties.getProperty(customEnbaleString))) {

            LogUtils.d("PushSDK",
                    "custom action event create " + PushSdkProvider.properties.getProperty(customEnbaleString));
            String className = PushSdkProvider.properties.getProperty(customEnableVal);
            if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                try {
                    pendingIntent = ((IActionEventCreator) Class.forName(className).newInstance())
                            .createDeleteActionEvent(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pendingIntent;
    }

    /**
     * Returns null for an empty URL. Otherwise it returns the audio cache directory plus "/" plus
     * the MD5 of the URL plus the postfix; with ".mp3" that gives "<cache>/<md5>.mp3". Icon and
     * image URLs use the same directory.
     */
    private String createPathFromUrl(String url, String postfix) {
        String path = null;
        if (TextUtils.isEmpty(url)) {
            return path;
        }
        if (postfix == null) {
            postfix = "";
        }
        path = HJStorageHelper.getExternalAudioCachePath(this.getApplicationContext()) + "/"
                + AndroidUtils.getMd5Hash(url) + (TextUtils.isEmpty(postfix) ? "" : postfix);
        return path;
    }

    /**
     * Returns null for an empty URL. Otherwise it returns a File at the cached path, whether or
     * not that file exists yet.
     */
    private File createFileFromUrl(String url, String postfix) {
        File file = null;
        if (TextUtils.isEmpty(url)) {
            return file;
        }

        String filePath = createPathFromUrl(url, postfix);

        if (filePath == null) {
            filePath = "";
        }
        file = new File(filePath);
        return file;
    }

    /**
     * 下载资源，先下载完成了后再展示通知
     */
    private void syncDownloadResNotify(QuavivikPushMessage extra, String... urls) {
        // A single stamp marks all downloads of this message in mMapSimple.
        long cost = System.nanoTime();
        CustomOnDownloadListener listener = new CustomOnDownloadListener(extra);
        int size = 0;
        // Registration here and removal in onSuccess synchronize on the same map.
        synchronized (mMapSimple) {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // The postfix is derived from the full URL.
                String postfix = url;
                String filePath = createPathFromUrl(url, StringUtils.createPostfix(postfix));
                if (filePath == null) {
                    filePath = "";
                }
                LogUtils.e("", "download--" + filePath);
                // Files already cached are skipped and not counted. For example, with the audio
                // cached, no icon and the image missing, size is 1, and the notification appears
                // when that one download completes.
                if (!new File(filePath).exists()) {
                    size++;
                    mMapSimple.put(filePath, cost);
                    DownloadHelper.simpleDownload(url, filePath, listener);
                }
            }
        }

        // When nothing needs downloading, the notification is shown at once.
        if (size == 0) {
            show(extra);
        }
    }

    /**
     * 展示消息
     */
    private void show(QuavivikPushMessage data) {
        LogUtils.i("PushSDK", new StringBuilder().append("completed : ").append(data.getContent()).toString());
        // Stays -1 if creation throws, so no ID is tracked in that case.
        int id = -1;
        try {
            id = createShowNotify(getApplicationContext(), data);
            if (id > 0) {
                if (ENABLE_LIMIT) {
                    synchronized (mStack) {
                        mStack.add(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener is created per message and shared by all of its downloads.
     */
    private class CustomOnDownloadListener implements DownloadHelper.OnDownloadListener {
        private QuavivikPushMessage extra;

        public CustomOnDownloadListener(QuavivikPushMessage extra) {
            this.extra = extra;
        }

        @Override
        public void onFailure(int status, File file) {
            // A failure is handled like a success, so the notification still shows once all files
            // have finished.
            onSuccess(status, file);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int status, File file) {
            String filePath = file.getAbsolutePath();
            LogUtils.e("", "complete-" + filePath);
            // An empty path only logs the pending stamps and shows nothing.
            if (TextUtils.isEmpty(filePath)) {
                LogUtils.e("PushSDK", "Http status:" + status + "dirty key set:");

                Iterator<String> keys = mMapSimple.keySet().iterator();
                while (keys.hasNext()) {
                    String path = keys.next();
                    LogUtils.e("PushSDK", "    -- " + mMapSimple.get(path).longValue());
                }
                return;
            }

            boolean downloadChecked = false;
            // 表示该群消息还在下载资源中，其中还有部分资源未下载完毕，不显示该收到的消息
            synchronized (mMapSimple) {
                // Removes the finished path, then looks for another path with the same stamp; the
                // Long unboxes, so values are compared. With a.png and b.mp3 both stamped 100,
                // a.png finishing finds b.mp3 and waits, and b.mp3 finishing finds nothing and
                // shows. A path missing from the map skips the loop and shows.
                Long downloadFileId = mMapSimple.remove(filePath);
                Iterator<String> keys = mMapSimple.keySet().iterator();
                while (downloadFileId != null && keys.hasNext()) {
                    String path = keys.next();
                    long the = mMapSimple.get(path);
                    if (downloadFileId == the) {
                        downloadChecked = true;
                        break;
                    }
                }
            }

            if (!downloadChecked) {
                show(this.extra);
            }
        }

    }

    /**
     * The stored tags are cleared before the defaults are set. The defaults are built from the
     * package, channel, version name, version code as a string, system version and device ID.
     */
    private void setDefaultTags(Context context) {
        LogUtils.d("PushSDK", "setDefaultTags getChannel --> " + getChannel(context));
        SharedDatabase.instance(this).put("tags", "");
        PushSdkProvider.setTags(context,
                new PushSdkProvider.TagsBuilder().createDefault(context.getPackageName(), getChannel(context),
                        AndroidUtils.getVersionName(context), "" + AndroidUtils.getVersionCode(context),
                        SystemUtils.getSystemVersion(), DeviceUtils.getDeviceID(context)));
    }

    /**
     * Delegates to AndroidUtils and is called twice per setDefaultTags.
     */
    private String getChannel(Context context) {

        return AndroidUtils.getChannel(context);
    }
}
