package com.quavivik.bisdk.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AnalyticsAlarm
{
	private AlarmManager am;
	private PendingIntent pi;
	private static AnalyticsAlarm _instance = new AnalyticsAlarm();
	
	/**
	 * 1000 * 15 * 6 = 90000 ms, i.e. 90 seconds.
	 */
	public static final long DEFAULT_INTERVAL = 1000 * 15 * 6;
	
	private AnalyticsAlarm()
	{
		
	}
	
	public static AnalyticsAlarm instance()
	{
		if(_instance == null)
			_instance = new AnalyticsAlarm();
		
		return _instance;
	}
	/**
	 * 启动定时上报任务
	 * @param context
	 * @param interval
	 */
	public void startAlarmTask(Context context, long interval)
	{
		Bundle bundle = new Bundle();
		// Receivers must register for <package>.REPORT_ALARM. The first broadcast fires at once,
		// then every interval ms.
		String action = context.getPackageName() + ".REPORT_ALARM";
		Log.d("AnalyticsAlarm", "action--" + action);
		pi =  createAlarmTask(context, action, bundle);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
	}
	/**
	 * 更改定时器时间
	 * @param time
	 */
	public void setPeriodTime(long time)
	{
		// Requires startAlarmTask first, since am and pi are only set there.
		am.cancel(pi);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), time, pi);
	}
	private PendingIntent createAlarmTask(Context cxt, String action,
			Bundle extras) {
		// Aimed at this app: Android 8 and later deliver no implicit broadcast to a receiver that
		// only the manifest declares.
		Intent intent = new Intent(action).setPackage(cxt.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Request code 0 gives back the same PendingIntent for the same action, so cancel() matches
		// the earlier alarm. Android 12 and later refuse a PendingIntent without a mutability flag.
		return PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
