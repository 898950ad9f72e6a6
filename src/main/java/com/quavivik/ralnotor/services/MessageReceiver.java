/*
 * Shows a status-bar notification for each received broadcast, filling a custom layout with the
 * fromName, content and time extras; tapping it opens IndexActivity. Every notification uses the
 * same ID, so each new message replaces the one before.
 */
package com.quavivik.ralnotor.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;

public class MessageReceiver extends BroadcastReceiver {
	/**
	 * These fields hold the last received values; showNotification reads context from its field,
	 * so onReceive must set it first.
	 */
	private Context context;
	private String name;
	private String time;
	private String content;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		name = intent.getStringExtra("fromName");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		showNotification(name, content, time);
	}
	private void showNotification(String name, String msg, String time) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		long when = System.currentTimeMillis();
		// Built through the public fields; assigning FLAG_ONGOING_EVENT replaces any other flags,
		// so the user cannot swipe the notification away.
		Notification notification = new Notification();
		// 状态条图标
		notification.icon = R.drawable.ic_launcher;
		// 设置通知显示时间，notification.when时间long型。根据状态栏排列的时间
		notification.when = when;
		// FLAG_ONGOING_EVENT设置通知的显示一直持续
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 状态条小图标
		notification.icon = R.drawable.ic_launcher;
		// 使用默认提示音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 通过RemoteView来获取视图
		RemoteViews view = null;
		view = new RemoteViews(context.getPackageName(),R.layout.notify_view);
		view.setTextViewText(R.id.notify_name, name);
		view.setTextViewText(R.id.notify_msg, msg);
		view.setTextViewText(R.id.notify_time, time);
		notification.contentView = view;

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
		// updating it rather than creating a new one.
		Intent intent = new Intent(context, IndexActivity.class);
		// 点击通知时打开IndexActivity
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		// 创建新通知的时候，拥有一样id的原来的通知将被替代

		// 发送Notification实例。
		int notify = 4101;
		notificationManager.notify(notify, notification);
	}
}
