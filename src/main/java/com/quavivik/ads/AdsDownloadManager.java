/*
 * Downloads ad apps through the shared DownloadManager and shows each download as a progress
 * notification. init must run first: it registers the observer and stores the application context
 * that path building and notifications use, and release unregisters the observer. addDownloadTask
 * builds a DownloadInfo under the ads directory and adds it to mDownloadInfos once the manager
 * accepts it. The observer reacts only to downloads whose id is in that list. It updates their
 * progress and, when one finishes, starts the install and attaches an install intent to its
 * notification.
 */
package com.quavivik.ads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;

import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.download.DownloadManager;
import com.quavivik.download.DownloadObserver;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.ui.notification.NotificationFactory;
import com.quavivik.ui.notification.NotificationHelper;
import com.quavivik.ui.notification.ProgressNotificationConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsDownloadManager {
	
	
	/**
	 * Downloads started from this class. The observer sees other downloads as well, so these ids
	 * filter its callbacks. Entries are added here and never removed in this class.
	 */
	private List<DownloadInfo> mDownloadInfos = new ArrayList<DownloadInfo>();
	
	
	private static AdsDownloadManager sDownloadAppManager;
	
	
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static AdsDownloadManager getInstance() {
		if (sDownloadAppManager == null) {
			sDownloadAppManager = new AdsDownloadManager();
		}
		return sDownloadAppManager;
	}
	
	
	
	private Context mContext;
	
	public void init(Context context) {
		DownloadManager.instance().setModel(1);
		DownloadManager.instance().registerDownloadObserver(mAdsDownloadObserver);
		// Keeping the application context instead of the passed one stops this long-lived
		// singleton from holding on to an Activity.
		mContext = context.getApplicationContext();
	}
	
	public void release() {
		DownloadManager.instance().unregisterDownloadObserver(mAdsDownloadObserver);
	}
	
	private DownloadObserver mAdsDownloadObserver = new DownloadObserver() {
		@Override
		public void onDownloadProgress(DownloadInfo[] _appDownloadInfos) {
			// Each reported download is compared by id with every tracked one, and a match
			// refreshes that download's notification.
			for (DownloadInfo appDownloadInfo : _appDownloadInfos) {
				for (DownloadInfo downloadInfo : mDownloadInfos) {
					if (appDownloadInfo.getId() == downloadInfo.getId()) {
						showNotification(appDownloadInfo, null, false);
						// The total size can be 0 while it is still unknown, so the percentage is
						// skipped to avoid dividing by zero.
						if (appDownloadInfo.getTotalSize() > 0) {
							// Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Multiplying
							// by 100L before dividing keeps integer division from truncating to 0
							// and does the math in long.
							LogUtils.e(appDownloadInfo.getDownloadedBytes() * 100L / appDownloadInfo.getTotalSize() + "");
						}
					}
				}
			}
		}

		@Override
		public void onUpdateDownloadStatus(DownloadInfo _downloadInfo) {
			// 197: download finished
			if (_downloadInfo.getStatus() == 197) {
				for (DownloadInfo downloadInfo : mDownloadInfos) {
					if (_downloadInfo.getId() == downloadInfo.getId()) {
						LogUtils.e((_downloadInfo.getTotalSize() > 0 ? _downloadInfo.getDownloadedBytes() * 100L / _downloadInfo.getTotalSize() : 0L) + _downloadInfo.getPath());
						AppUtils.installApp(mContext, _downloadInfo.getPath());
                        // The same APK path is also wrapped in a view intent so that tapping the
                        // finished notification opens the installer again. FLAG_ACTIVITY_NEW_TASK
                        // is needed because the start comes from the application context, not from
                        // an Activity.
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(Uri.fromFile(new File(_downloadInfo.getPath())), "application/vnd.android.package-archive");
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                        stackBuilder.addNextIntent(installIntent);
                        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotification(_downloadInfo, contentIntent, false);
					}
				}
			}
		};
	};
	
	
	public void addDownloadTask(final HJAdsItem _appInfo) {
		// A null item is ignored and nothing is queued.
		if (null == _appInfo) {
			return;
		}
		final DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setUrl(_appInfo.getActionUrl());
		downloadInfo.setTaskName(_appInfo.getSummary());
		downloadInfo.setTag(_appInfo.getTitle());
		
		String _identifier = _appInfo.getAppIdentifier();
		// Relies on init having set mContext.
		String _adsDir = HJStorageHelper.getSDCardStorePath(mContext) + File.separator + "HJApp" + File.separator + "hjads";
		String _path = _adsDir + File.separator + _identifier;
		// An identifier such as "../x" resolves outside the ads directory, so the task is logged
		// and dropped before anything is queued.
		if (!isInsideDir(_adsDir, _path)) {
			LogUtils.e("invalid app identifier: " + _identifier);
			return;
		}
		downloadInfo.setPath(_path);

		DownloadManager.instance().add(downloadInfo, new AbsDownloadManager.AddCallback<DownloadInfo>() {

			@Override
			public boolean onAddFinished(int _failCnt, DownloadInfo[] _downloadInfos) {
				// The download is tracked only after the manager accepts it, so that later
				// observer callbacks can match it. The first notification plays a sound.
				mDownloadInfos.add(_downloadInfos[0]);
				showNotification(_downloadInfos[0], null, true);
				return false;
			}
		});
	}
	
	
	/**
	 * Both paths are resolved canonically, which collapses "." and ".." segments and symbolic
	 * links. Appending the separator stops a sibling such as ".../hjads2/x" from matching the base
	 * ".../hjads". Any IOException counts as outside.
	 */
	private static boolean isInsideDir(String _dir, String _path) {
		try {
			String base = new File(_dir).getCanonicalPath();
			String target = new File(_path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	/**
	 * The notification id is the download id cast to int, so repeated calls for one download
	 * update the same notification. The sound plays only when _isFirst is true, and an unknown
	 * total size shows 0 of 100.
	 */
	public void showNotification(DownloadInfo _downloadInfo, PendingIntent _pendingIntent, boolean _isFirst) {
		ProgressNotificationConfig notificationConfig = ProgressNotificationConfig.create().notificationId((int) _downloadInfo.getId()).
				title(_downloadInfo.getTag()).content(_downloadInfo.getTaskName()).
				ticker(_downloadInfo.getTaskName()).hasSound(_isFirst);
		if (_downloadInfo.getTotalSize() > 0) {
			notificationConfig.progressMax(100).progress((int) (_downloadInfo.getDownloadedBytes() * 100L / _downloadInfo.getTotalSize()));
		}else {
			notificationConfig.progressMax(100).progress(0);
		}
		if (_pendingIntent != null) {
			notificationConfig.contentIntent(_pendingIntent);
		}
		Notification notification = NotificationFactory.buildProgressNotification(mContext, notificationConfig);
		NotificationHelper.showNotification(mContext, notificationConfig.notificationId, notification);
	}
}
