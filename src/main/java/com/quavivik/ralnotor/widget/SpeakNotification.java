/*
 * Shows a status-bar tip carrying the mic-speak string while the app's own process reports
 * importance 130, and removes it again on request. setActivity must run first, because every other
 * method reads the stored Activity. The flag set after posting lets cancelNotification skip the
 * system call when this object has posted nothing.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.LiveRoomActivity;

import java.util.List;

public class SpeakNotification
{

	private Activity context = null;
	private String msg = null;
	/**
	 * Set once a tip is posted and cleared by cancelNotification.
	 */
	private boolean flag = false;
	/**
	 * Used both as the PendingIntent request code and as the notification id, so each post
	 * replaces the previous tip and cancel removes it.
	 */
	private static final int NOTIFICATION_TIP = 0x110F;

	/**
	 * Must be called before any other method; it also loads the tip text once from resources.
	 */
	public void setActivity(Activity context)
	{
		this.context = context;
		msg = context.getString(R.string.mic_speak_tip);
	}
	
	public void showNotification()
	{
		// Posts only while the background check holds; otherwise the call does nothing.
		if (isAppOnBackground())
		{
			showMicNotification();
		}
	}

	private void showMicNotification()
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setTicker(msg);
		mBuilder.setAutoCancel(true);
		// Tapping the tip starts the live room activity with the launcher category and new-task
		// flags.
		Intent notificationIntent = new Intent(context, LiveRoomActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent intent = PendingIntent.getActivity(context, NOTIFICATION_TIP, notificationIntent, 0);
		mBuilder.setSmallIcon(R.drawable.icon_notification);
		mBuilder.setContentTitle(msg);
		mBuilder.setContentText(msg);
		mBuilder.setContentIntent(intent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_TIP, mBuilder.build());
		// Marks the tip as posted so that a later cancelNotification actually asks the system to
		// remove it.
		flag = true;
	}
	
	public void cancelNotification()
	{
		if (flag)
		{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_TIP);
			flag = false;
		}
	}

	/**
	 * Scans the running processes for one named after this package. Returns true only when that
	 * process has importance 130. Returns false when the system gives no list or no package name.
	 */
	public boolean isAppOnBackground()
	{
		ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		String packageName = context.getPackageName();
		if (appProcesses == null || packageName == null)
		{
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses)
		{
			// 130: the pre-API-26 "perceptible" importance level
			if (appProcess.processName.equals(packageName) && appProcess.importance == 130)
			{
				return true;
			}
		}
		return false;
	}
}
