/*
 * Handles broadcasts from the push SDK and dispatches on the intent action. When a register id
 * arrives, the current account id is bound as both alias and user id. A received message becomes a
 * system notification when the screen is reported off or the app is in the background, and a toast
 * for course-detail links while the app is in the foreground with the screen on. Taps on
 * notifications are reported as analytics events chosen by payload. Showing a notification bumps a
 * persisted counter and, at most once every three seconds per receiver instance, chooses sound and
 * vibration flags from the ringer mode and the user's settings.
 */
package com.quavivik.ralnotor.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.quavivik.ralnotor.CCStatusManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.notification.CCNotificationOptions;
import com.quavivik.ralnotor.module.notification.CCNotificationManager;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.receiver.PushSdkReceiver;
import com.quavivik.pushsdk.utils.NotificationUtils;

import java.util.Date;

public class PushReceiver extends PushSdkReceiver {
    private static final String ACTION_FOR_DETAIL = "appscheme://courses.example/coursedetail";
    /**
     * Time in milliseconds when alert flags were last applied; 0 until the first notification, so
     * the first one always alerts.
     */
    private long st = 0;

    @Override
    public void onSdkReceive(final Context context, Intent intent) {
        if ("com.quavivik.pushsdk.receive.REGISTER_ID".equals(intent.getAction())) {
            String regid = intent.getStringExtra("register_id");
            boolean isMi = intent.getBooleanExtra("isMi", false);
            String type = intent.getStringExtra("type");
            LogUtils.i("registerId=" + regid + ", isMi:" + isMi + ", type:" + type);
            // The delivered register id is only logged; binding uses the account's own id, not
            // regid.
            bindPushSDK(context);
        } else if ("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE".equals(intent.getAction())) {
            // 接收消息
            QuavivikPushMessage mPushMessage = intent.getParcelableExtra("extra");
            LogUtils.d(String.format("message receive:isMe[%s],message[%s]", intent.getBooleanExtra("isMi", false), mPushMessage != null ? mPushMessage.toString() : "extra = null"));

            if (mPushMessage != null) {
                // Takes the notification branch if either the screen flag kept by ScreenObserver
                // is off or the app is not in the foreground; the toast branch needs both screen
                // on and foreground.
                if (!CCStatusManager.getInstance().isScreenStatus() || !Foreground.get(context).isForeground()) {
                    // Uses contains, so an action such as the detail scheme followed by a query
                    // string still counts as a detail link.
                    if (!TextUtils.isEmpty(mPushMessage.getAction()) && mPushMessage.getAction().contains(ACTION_FOR_DETAIL)) {
                        BIReportUtils.onEvent(context, "vodyes_systip_showup", null);
                    }
                    // Messages whose mode is not 0 get no notification here, although the showup
                    // event above has already been reported for them.
                    if (mPushMessage.getMode() == 0) {
                        showSDKNotification(mPushMessage, context);
                    }
                } else {
                    if (!TextUtils.isEmpty(mPushMessage.getAction()) && mPushMessage.getAction().contains(ACTION_FOR_DETAIL)) {
                        // Falls back to a bundled string when the message has no content;
                        // non-detail messages show nothing in the foreground.
                        String message = TextUtils.isEmpty(mPushMessage.getContent()) ? context.getString(R.string.have_new_lookback) : mPushMessage.getContent();
                        ToastUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if ("com.quavivik.pushsdk.receive.SET_SUCCESS".equals(intent.getAction())) {
            // Logs the alias read back from the SDK once it reports that setting succeeded.
            LogUtils.d("PushReceiver", PushSdkProvider.getAlias(context, false));
        } else if ("com.quavivik.pushsdk.receive.OPENED".equals(intent.getAction())) {
            // 点击
            Parcelable parcelable = intent.getParcelableExtra("extra");
            // The tap payload is either a push message or a Bundle whose notification_sdk key
            // names a locally raised notification; other types are only logged.
            if (parcelable instanceof QuavivikPushMessage) {
                QuavivikPushMessage message = (QuavivikPushMessage) parcelable;
                if (!TextUtils.isEmpty(message.getAction()) && message.getAction().contains(ACTION_FOR_DETAIL)) {
                    BIReportUtils.onEvent(context, "click_vodyes_systip",
                            null);
                }
            } else if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;
                // Only the three known notification_sdk values produce events; any other value is
                // ignored.
                if ("download_completely".equals(bundle.getString("notification_sdk"))) {
                    BIReportUtils.onEvent(context, "click_voddlok_systip",
                            null);
                } else if ("download_error".equals(bundle.getString("notification_sdk"))) {
                    BIReportUtils.onEvent(context, "click_voddlfail_systip",
                            null);
                } else if ("lesson_prompt".equals(bundle.getString("notification_sdk"))) {
                    BIReportUtils.onEvent(context, "click_lessonstart_systip",
                            null);
                }
            }

            // Logs an empty string in place of a null payload.
            LogUtils.d(String.format("message receive:isMe[%s],message[%s]", intent.getBooleanExtra("isMi", false), parcelable != null ? parcelable.toString() : ""));
        }
    }

    private void showSDKNotification(QuavivikPushMessage mPushMessage, Context context) {

        // The counter is stored back before use and serves as the PendingIntent request code, so
        // two notifications with the same action Uri still get separate PendingIntents.
        int pushFlag = SPDefaultContext.getInstance().getPushFlag() + 1;
        SPDefaultContext.getInstance().setPushFlag(pushFlag);

        CCNotificationOptions notificationOptions = CCNotificationManager.INSTANCE.getNotificationOptions();

        // Uses the white small icon on Lollipop and later. The title falls back to a bundled
        // string when it is empty or the literal text "null", and the content falls back when it
        // is empty.
        NotificationUtils.Builder builder = NotificationUtils.newBuilder(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? notificationOptions.getWhiteSmallIcon() : notificationOptions.getSmallIcon(), TextUtils.isEmpty(mPushMessage.getTitle()) || "null".equals(mPushMessage.getTitle()) ? context.getString(R.string.new_lookback) : mPushMessage.getTitle(), TextUtils.isEmpty(mPushMessage.getContent()) ? context.getString(R.string.have_new_lookback) : mPushMessage.getContent());
        builder.setColor(context.getResources().getColor(notificationOptions.getThemeColor()));
        long nt = new Date().getTime();
        // Example: a first message with st at 0 alerts and sets st; a second 1200 ms later gets no
        // alert flags from here; a third 3500 ms after the first alerts again.
        if (nt - st >= 3000) {
            setSDKAlarmParams(builder, context);
            st = nt;
        }

        Intent intent = new Intent(context, SchemeActivity.class);
        // An empty action becomes an empty Uri, so SchemeActivity still starts but with no usable
        // link.
        intent.setData(Uri.parse(TextUtils.isEmpty(mPushMessage.getAction()) ? "" : mPushMessage.getAction()));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushFlag, intent, PendingIntent.FLAG_IMMUTABLE);
        // The message is attached as the extra, and its track value is attached as the mid; the
        // OPENED branch later receives that extra back.
        builder.setIntent(pendingIntent).setExtra(mPushMessage).setMid(mPushMessage.getTrack()).build().showNotify(context, NotificationUtils.ContentType.NORMAL);
    }

    /**
     * Maps the ringer mode and the user's sound and shake settings to one flag. Silent mode sets
     * nothing. Example: in normal mode with sound on, shake off and the download service not in
     * player, the result is DEFAULT_SOUND.
     */
    private void setSDKAlarmParams(NotificationUtils.Builder builder, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                //静音模式
                break;
            // Vibrate mode never plays sound; the shake setting alone picks vibrate or mute.
            case AudioManager.RINGER_MODE_VIBRATE:
                //震动模式
                if (SPDefaultContext.getInstance().getSettingShake()) {
                    builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                } else {
                    builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                //普通模式
                boolean isDownloadServiceRunning = false;
                // The service can be absent; in that case the code treats it as not in player.
                // When isInPlayer is true, only vibrate or mute can be chosen.
                CCOCSDownloadService service = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                if (service != null) {
                    isDownloadServiceRunning = service.isInPlayer();
                }
                if (!isDownloadServiceRunning) {
                    // Covers all four sound and shake combinations; with both off, the flag is set
                    // to mute.
                    if (SPDefaultContext.getInstance().getSettingSound() && SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_SOUND_VIBRATE);
                    } else if (SPDefaultContext.getInstance().getSettingSound() && !SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_SOUND);
                    } else if (!SPDefaultContext.getInstance().getSettingSound() && SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                    } else {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                    }
                } else {
                    if (SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                    } else {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                    }
                }
                break;
        }
    }

    /**
     * Makes the same ringer-mode decision for a NotificationCompat builder using Notification
     * defaults. Where the other method would choose mute, this one leaves the defaults untouched.
     */
    private void setAlarmParams(NotificationCompat.Builder builder, Context context, QuavivikPushMessage mPushMessage) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                //静音模式
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                //震动模式
                if (SPDefaultContext.getInstance().getSettingShake()) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                //普通模式
                boolean isDownloadServiceRunning = false;
                CCOCSDownloadService service = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                if (service != null) {
                    isDownloadServiceRunning = service.isInPlayer();
                }
                if (!isDownloadServiceRunning) {
                    mPushMessage.getAudio();
                    if (SPDefaultContext.getInstance().getSettingSound() && SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    } else if (SPDefaultContext.getInstance().getSettingSound() && !SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                    } else if (!SPDefaultContext.getInstance().getSettingSound() && SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    }
                } else {
                    if (SPDefaultContext.getInstance().getSettingShake()) {
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    }
                }
                break;
        }
    }

    /**
     * 连接推送服务
     */
    private void bindPushSDK(Context context) {
        // Registered users are bound by their register id and everyone else by their anonymous id;
        // the same string serves as both alias and user id.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            String userId = String.valueOf(CCAccountDataManager.getInstance().getRegisterId());
            PushSdkProvider.setAlias(context, userId);
            PushSdkProvider.bindUserId(context, userId);
        } else {
            String userId = String.valueOf(CCAccountDataManager.getInstance().getAnonymousId());
            PushSdkProvider.setAlias(context, userId);
            PushSdkProvider.bindUserId(context, userId);
        }
    }
}
