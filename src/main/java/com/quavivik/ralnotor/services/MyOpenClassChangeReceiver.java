/*
 * Decides whether the signed-in user's next open class needs a reminder, and either alerts the
 * user now or sets an alarm that re-sends the same broadcast later. onReceive posts a Runnable to
 * a Handler. The Runnable starts a NoticeAsyncTask, which asks DBManager for a class and compares
 * its start with the server-adjusted clock plus a lead time in minutes. When the class is due, the
 * task posts a notification, records the reminder, shows a dialog and re-posts the Runnable two
 * seconds later for another check. Notification sound and vibration follow the ringer mode and the
 * user's sound and shake settings.
 */
package com.quavivik.ralnotor.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.LoadingActivity;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemConfig;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.AlamrDialog;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.utils.NotificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import helper.ActivityStateHelper;

public class MyOpenClassChangeReceiver extends BroadcastReceiver {

    /**
     * Replaced on every broadcast. The task and the dialog and notification helpers read it.
     */
    private Context mContext;
    /**
     * Wall-clock millis of the last notification that was given sound or vibration flags. It
     * starts at 0, so the first notification always qualifies.
     */
    private long lastRemindTime = 0;

    @Override
    public void onReceive(Context context, Intent intent){
        mContext = context;

        // This is the same action that the alarm set in doInBackground fires, so scheduled alarms
        // come back through this check.
        if("com.quavivik.ralnotor.intent.action.MYOPENCLASS_CHANGE".equals(intent.getAction())) {
            LogUtils.d("收到MyOpenClassChange的广播");
            //判断是否需要立即提醒
            if (Integer.parseInt(SystemContext.getInstance().getRemindKey()) != -1) {
                // A remind key of -1 turns reminders off. Any other value is read again in
                // doInBackground as the lead time in minutes.
                mHandler.post(runnable);
            }
        }//判断如果是我们想要的广播
    }

    /**
     * Cancels a task that is still running before starting a new one, so this receiver runs one
     * check at a time. Removing callbacks drops any copies of this Runnable still queued, such as
     * a two-second re-post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A task cancelled with cancel(true) does not get onPostExecute, so its dialog and
            // follow-up check are skipped.
            if(noticeAsyncTask != null && noticeAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                noticeAsyncTask.cancel(true);
            }

            noticeAsyncTask = new NoticeAsyncTask();
            noticeAsyncTask.execute();
            mHandler.removeCallbacks(runnable);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the receiver, and
     * posted runs happen there.
     */
    private Handler mHandler = new Handler();
    private NoticeAsyncTask noticeAsyncTask = null;

    /**
     * Returns true only when a reminder was issued. vo keeps the class found in the background so
     * onPostExecute can show it.
     */
    private class NoticeAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private OpenClassVO vo = null;
        int userID = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            // beginTime is the device clock and now is the server-adjusted clock. Both are needed
            // to turn a start time into a local alarm time.
            long beginTime = System.currentTimeMillis();
            long now = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();
            long timeLong = 0;
            String str1 = "";
            userID = Integer.parseInt(SystemContext.getInstance().getLoginId());
            // A login id of 0, or a user type of 2, ends the check without a reminder.
            if(userID != 0 && (SystemContext.getInstance().getUserType() != 2)) {
                // str1 is looked up by user and by the current date as DateTimeUtils formats it.
                // It is then passed to the class query together with the current HH:mm.
                str1 = DBManager.getInstance(mContext).getAlreadyRemindID(userID,
                        DateTimeUtils.convertOtherTimeZoneToBeijingString(now));
                vo = DBManager.getInstance(mContext).getMyRemindOpenClass(userID, str1,
                        DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance().getCurrentTimeWithRemoteOffset()));
                if(vo == null) {
                    LogUtils.d("课程提醒时，没有需要提醒的课程");
                    return false;
                } else {
                    try {
                        // Parses the start time, after DateTimeUtils converts it, as yyyy-MM-dd
                        // HH:mm in the device zone to get epoch millis. On ParseException timeLong
                        // stays 0, and the check below then returns false.
                        SimpleDateFormat formatter = new SimpleDateFormat();
                        Calendar calendar = Calendar.getInstance();
                        String t = TimeZone.getDefault().getID();
                        calendar.setTimeZone(TimeZone.getTimeZone(t));
                        formatter.applyPattern("yyyy-MM-dd HH:mm");
                        String s = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(vo.getStartTime());
                        Date date = formatter.parse(s);
                        formatter.setTimeZone(TimeZone.getTimeZone(t));
                        calendar.setTime(date);
                        calendar.setTimeZone(TimeZone.getTimeZone(t));
                        timeLong = calendar.getTimeInMillis();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // flag is the lead time in minutes, for example 10, which gives a window of
                    // 600000 ms.
                    int flag = Integer.parseInt(SystemContext.getInstance().getRemindKey());
                    LogUtils.d(String.format(" [%s][%s][%s]", timeLong, now, flag));
                    //如果开课时间为0，则不弹窗
                    if(timeLong == 0) {
                        return false;
                    }
                    // Example with flag 10 and now at 10:00: a class at 10:08 is within 10:10 and
                    // is reminded now, while a class at 10:30 gets an alarm instead.
                    if(timeLong <= now + (flag * 60 * 1000)) {
                        sendRemindToSDKNotification(mContext, vo);//发送系统通知
                        // Recording the class before returning true lets the follow-up check in
                        // onPostExecute look past it.
                        DBManager.getInstance(mContext).addRemind(vo.getClassID(), userID, vo.getStartTime(), vo.getEndTime());
                        return true;
                    } else {
                        Intent intent = new Intent("com.quavivik.ralnotor.intent.action.MYOPENCLASS_CHANGE");
                        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier alarm
                        // intent, so only the alarm set most recently stays pending.
                        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        if(sender != null) {
                            AlarmManager am = (AlarmManager)mContext
                                    .getSystemService(Context.ALARM_SERVICE);
                            /** 将服务器时间换算为本地时钟的提醒时间 */
                            timeLong = (timeLong - now) + beginTime - (flag * 60 * 1000);
                            // Example: start 10:30 and now 10:00 by server time, device clock
                            // 09:58, flag 10. The result is 30 min + 09:58 − 10 min = 10:18 on the
                            // device clock, which is 10 minutes before the class.
                            am.set(AlarmManager.RTC_WAKEUP, timeLong, sender);
                        }
                        return false;
                    }
                }
            } else {
                LogUtils.d("课程提醒时，获得用户userId=0");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false or null result ends the chain until the next broadcast or alarm. A true
            // result shows the dialog and checks again after 2 s for another due class.
            if(result != null && result) {
                if(vo != null) {
                    showRemindDialog(mContext, vo);
                }
                LogUtils.d("课程提醒时，弹出提示框结束,准备做下一个检查流程");
                mHandler.postDelayed(runnable, 2 * 1000);
            }
        }
    }

    /**
     * Builds the notification with NotificationCompat, using a base plus the class id as its id,
     * so each class replaces only its own notification.
     */
    private void sendRemindToNotification(Context context, OpenClassVO vo){
        if(vo != null) {
            int myId = SystemConfig.NOTIFICATION_ID_REMIND_BASE + vo.getClassID();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            String tickerStr = context.getString(R.string.notify_msg, vo.getTitle());
            builder.setTicker(tickerStr);
            builder.setAutoCancel(true);
            Intent intent2;

            // If the app is in the foreground, IndexActivity opens directly; otherwise
            // LoadingActivity opens. Both get the same room, title and start-time extras.
            if(ActivityStateHelper.isAppForeground(context)) {
                intent2 = new Intent(context, IndexActivity.class);
            } else {
                intent2 = new Intent(context, LoadingActivity.class);
            }

            intent2.putExtra("room_name", vo.getRoomName());
            intent2.putExtra("room_id", vo.getRoomID());
            intent2.putExtra("title", vo.getTitle());
            intent2.putExtra("start_time", vo.getStartTime());
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // myId as the request code gives each class its own PendingIntent. With flags 0, an
            // existing matching PendingIntent keeps its old extras.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, myId, intent2, 0);
            builder.setSmallIcon(R.drawable.icon_notification);
            builder.setContentTitle(tickerStr);
            String timeStr = context.getString(R.string.notify_msg_time, vo.getTempStartTime());
            builder.setContentText(timeStr);
            builder.setContentIntent(contentIntent);
            NotificationManager mNm = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            mNm.notify(myId, notification);
        }
    }

    /**
     * Holds the dialog shown most recently.
     */
    private AlamrDialog alamrDialog = null;

    private void showRemindDialog(Context context, OpenClassVO vo) {
        if(vo != null) {
            // A new dialog is built for each reminded class, so a second due class gets its own.
            alamrDialog = null;
            if(alamrDialog == null) {
                alamrDialog = new AlamrDialog(context, R.style.dialog_translucent,
                        "上课提醒：" + vo.getTitle(), "时间：" + vo.getTempStartTime() + "-"
                        + vo.getTempEndTime(), "老师：" + vo.getTeacher(), vo.getRoomID(), vo.getRoomName(), vo.getStartTime());

                // From API 23 the dialog needs overlay permission. Without it, a toast asks the
                // user to grant that permission, and no dialog appears.
                if (Build.VERSION.SDK_INT >= 23) {
                    if(Settings.canDrawOverlays(mContext)){
                        alamrDialog.show();
                    }else {
                        ToastUtils.showShortToast(mContext,"请去'设置>应用>右上角齿轮'打开'「在其他应用的上层显示」'，就可以收到cctalk的上课提醒");
                    }
                } else {
                    alamrDialog.show();
                }
                // Logged whether or not the dialog was actually shown.
                MobclickAgent.onEvent(context, "user_ui_behavior", context.getString(R.string.event_30));
            }
        }
    }

    /**
     * Uses the same text, id and launch intent as sendRemindToNotification, but posts through the
     * push SDK's NotificationUtils. It tags the extras with "lesson_prompt" and reports a BI
     * event.
     */
    private void sendRemindToSDKNotification(Context context, OpenClassVO vo){
        if(vo != null) {
            int myId = SystemConfig.NOTIFICATION_ID_REMIND_BASE + vo.getClassID();
            String tickerStr = context.getString(R.string.notify_msg, vo.getTitle());
            String timeStr = context.getString(R.string.notify_msg_time, vo.getTempStartTime());
            NotificationUtils.Builder builder = NotificationUtils.newBuilder(R.drawable.icon_notification, tickerStr, timeStr);
            long tc = (new Date()).getTime();
            // Only one alerting notification is allowed per 3 s. Example: one at t=0 and one at
            // t=2100 ms gives 2100 < 3000, so the second is built with no sound or vibration
            // flags.
            if((tc - lastRemindTime) >= 3 * 1000) {
                setSDKAlarmParams(builder, context);
                lastRemindTime = tc;
            }
            Intent intent2;

            if(ActivityStateHelper.isAppForeground(context)) {
                intent2 = new Intent(context, IndexActivity.class);
            } else {
                intent2 = new Intent(context, LoadingActivity.class);
            }

            intent2.putExtra("room_name", vo.getRoomName());
            intent2.putExtra("room_id", vo.getRoomID());
            intent2.putExtra("title", vo.getTitle());
            intent2.putExtra("start_time", vo.getStartTime());
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent contentIntent = PendingIntent.getActivity(context, myId, intent2, 0);
            Bundle bundle = new Bundle();
            bundle.putString("notification_sdk", "lesson_prompt");

            builder.setExtra(bundle).setIntent(contentIntent).build()
                    .showNotify(context, NotificationUtils.ContentType.NORMAL);

            BIReportUtils.onEvent(context, "lessonstart_systip_showup", null);
        }
    }


    private final String MESSAGE_RECEIVER_TARGET_PACKAGE = "com.quavivik.ralnotor";
    private final String ACTION_COURSE_REMIND = "course_remind";

    /**
     * Chooses sound or vibration flags from the current ringer mode and the user's settings.
     * Silent mode sets no flag.
     */
    private void setSDKAlarmParams(NotificationUtils.Builder builder, Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = -1;

        ringerMode = audioManager.getRingerMode();
        switch(ringerMode) {
            // In vibrate mode there is never sound; the notification vibrates only when the shake
            // setting is on.
            case AudioManager.RINGER_MODE_VIBRATE://震动1
                if(SystemContext.getInstance().getSettingShake()) {
                    builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                } else {
                    builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                }

                break;
            // In normal mode, while a player or room is active, sound is dropped and the
            // vibrate-mode rule applies.
            case AudioManager.RINGER_MODE_NORMAL://普通模式    2
                //要播放声音  当正在播放语音直播或者在播放课程回放的时候不播放提醒声音
                if(SystemContext.getInstance().isInPlayer() || SystemContext.getInstance().isInRoom()) {
                    if(SystemContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                    } else {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                    }
                } else {
                    //是否需要播放声音
                    if(SystemContext.getInstance().getSettingSound()
                            && SystemContext.getInstance().getSettingShake()) {
                        // Each of the four combinations of the sound and shake settings maps to
                        // exactly one flag.
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_SOUND_VIBRATE);
                    } else if(SystemContext.getInstance().getSettingSound()
                            && !SystemContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_SOUND);
                    } else if(!SystemContext.getInstance().getSettingSound()
                            && SystemContext.getInstance().getSettingShake()) {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_VIBRATE);
                    } else {
                        builder.setFlags(QuavivikPushMessage.Flags.DEFAULT_MUTE);
                    }
                }

                break;
            // Silent mode and any other value leave the builder's flags unset.
            default:
                break;
        }
    }

}
