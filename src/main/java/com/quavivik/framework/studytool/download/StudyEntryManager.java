/*
 * Builds download URLs for a fixed set of app packages, drives Android's DownloadManager to
 * enqueue, query and remove APK downloads, and passes status changes on to registered listeners.
 * URL building is static and depends on the caller's own package: the prefix map names the target
 * app, and the suffix map names the calling app when it is a known package. The download methods
 * wrap system calls and turn exceptions into -1, null or false. Listeners are held through weak
 * references on a lazily created shared instance.
 */
package com.quavivik.framework.studytool.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.studytool.widget.HJToolsEntryItemView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习路径管理类
 * 
 */
public class StudyEntryManager {

	private final static String APPBAR = "appbar";

	private final static String COMMON = "common";

	public final static String URL_APK_DOWNLOAD = "http://app.m.files.example/android/appsbar/";

	public static String SCHEME_RALNOTOR_APK = "hujiangcctalk://hjcctalk.quavivik.com/appmain";
	public static String SCHEME_CICHANG_OLD = "hjwordgames4://cichang.quavivik.com/";
	public static String SCHEME_CICHANG = "cichang://cichang.quavivik.com/";
	public static String SCHEME_XIAODI = "hjdict://dict.quavivik.com/main_activity";
	public static String SCHEME_XIAODI_OLD = "quavivik://com.quavivik.dict";
	public static String SCHEME_HUJIANGCLASS = "hujiangclass3://hjclass.quavivik.com";
	public static String SCHEME_DAHUJIANG = "quavivik://com.quavivik.normandy/";

	public final static String PACKAGE_NAME_CICHANG = "com.hjwordgames";
	public final static String PACKAGE_NAME_DAHUJIANG = "com.quavivik.normandy";
	public final static String PACKAGE_NAME_HUJIANGCLASS = "com.quavivik.hjclass";
	public final static String PACKAGE_NAME_RALNOTOR = "com.quavivik.ralnotor";
	public final static String PACKAGE_NAME_XIAODI = "com.quavivik.dict";

	/**
	 * Packages recognised as callers by getDownloadUrl; a caller outside this list always gets the
	 * common build.
	 */
	private final static String[] PACKAGES = new String[] {

	PACKAGE_NAME_CICHANG,

	PACKAGE_NAME_DAHUJIANG,

	PACKAGE_NAME_HUJIANGCLASS,

	PACKAGE_NAME_RALNOTOR,

	PACKAGE_NAME_XIAODI };

	/**
	 * Maps a target package to the first part of its APK file name.
	 */
	private final static Map<String, String> APK_PREFIXS = new HashMap<String, String>();

	static {

		APK_PREFIXS.put(PACKAGE_NAME_RALNOTOR, "ralnotor");

		APK_PREFIXS.put(PACKAGE_NAME_CICHANG, "hjwordgames");

		APK_PREFIXS.put(PACKAGE_NAME_DAHUJIANG, "normandy");

		APK_PREFIXS.put(PACKAGE_NAME_HUJIANGCLASS, "hjclass3.0");

		APK_PREFIXS.put(PACKAGE_NAME_XIAODI, "hjdict2");
	}

	/**
	 * Maps a known calling package to the ending put after appbar when it downloads a different
	 * app.
	 */
	private final static Map<String, String> APK_SUFIXS = new HashMap<String, String>();

	static {

		APK_SUFIXS.put(PACKAGE_NAME_RALNOTOR, "ralnotor");

		APK_SUFIXS.put(PACKAGE_NAME_CICHANG, "cichang");

		APK_SUFIXS.put(PACKAGE_NAME_HUJIANGCLASS, "class");

		APK_SUFIXS.put(PACKAGE_NAME_DAHUJIANG, "quavivik");

		APK_SUFIXS.put(PACKAGE_NAME_XIAODI, "dict");
	}

	private static StudyEntryManager sStudyEntryManager;

	/**
	 * With caller PACKAGE_NAME_CICHANG and target PACKAGE_NAME_XIAODI the result is
	 * URL_APK_DOWNLOAD + "hjdict2_appbarcichang.apk"; when caller and target are the same, or the
	 * caller is not in PACKAGES, the ending is common, e.g. "hjdict2_appbarcommon.apk". No
	 * separator goes between appbar and the ending.
	 */
	public static String getDownloadUrl(Context context, String packageName) {

		String packageName_Self = context.getPackageName();

		StringBuilder sb = new StringBuilder();

		sb.append(URL_APK_DOWNLOAD);

		for (String checker : PACKAGES) {
			if (checker.equals(packageName_Self)) {
				return sb.append(APK_PREFIXS.get(packageName)).append("_").append(APPBAR)

				.append(packageName_Self.equals(packageName) ? COMMON : APK_SUFIXS.get(packageName_Self)).append(".apk").toString();
			}
		}

		return sb.append(APK_PREFIXS.get(packageName)).append("_").append(APPBAR)

		.append(COMMON).append(".apk").toString();
	}

	public static String getRalnoTorDownloadUrl(Context context) {
		return getDownloadUrl(context, PACKAGE_NAME_RALNOTOR);
	}

	public static String getClassDownloadUrl(Context context) {
		return getDownloadUrl(context, PACKAGE_NAME_HUJIANGCLASS);
	}

	public static String getCichangDownloadUrl(Context context) {
		return getDownloadUrl(context, PACKAGE_NAME_CICHANG);
	}

	public static String getNormandyDownloadUrl(Context context) {
		return getDownloadUrl(context, PACKAGE_NAME_DAHUJIANG);
	}

	public static String getDictDownloadUrl(Context context) {
		return getDownloadUrl(context, PACKAGE_NAME_XIAODI);
	}

	private List<WeakReference<ToolEntryChangeListener>> mToolEntryChangeListenerList = new ArrayList<WeakReference<ToolEntryChangeListener>>();

	public StudyEntryManager() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static StudyEntryManager getInstance() {

		if (sStudyEntryManager == null) {

			sStudyEntryManager = new StudyEntryManager();
		}
		return sStudyEntryManager;
	}

	/**
	 * 通过DownloadManager下载App资源包
	 * 
	 * @param context
	 * @param task
	 * @param path
	 * @return
	 */
	public long startDownloadTask(Context context, DownloadTask task, Uri path) {
		// create request
		Uri downloadUrl = null;
		// Returns the id from enqueue, or -1 when parsing, the service lookup or enqueue throws; a
		// null path leaves the destination to DownloadManager's default, and the MIME type marks
		// the file as a package archive.
		try {
			downloadUrl = Uri.parse(task.getDownloadUrl());
			DownloadManager dm = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(downloadUrl);
			request.setTitle(task.getDownloadName());
			// 应用下载到手机内存卡中时url
			if (null != path) {
				request.setDestinationUri(path);
			}
			// 设置安装包的MIME类型
			request.setMimeType("application/vnd.android.package-archive");
			return dm.enqueue(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 查询下载请求的状态
	 * 
	 * @param context
	 * @param id
	 * @return 返回下载请求的状态信息
	 */
	public Cursor queryDownloadTask(Context context, final long id) {
		// Returns a cursor holding at most the row for this id, or null on an exception; the
		// caller must close it.
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);

			return downloadManager.query(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 获取下载中的任务信息
	 * 
	 * @param context
	 * @return 返回等待、下载中或暂停状态的记录信息，数据格式等同于{@link #queryDownloadTask(Context, long)}
	 */
	public Cursor queryDownloadInTask(Context context) {
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// The status constants are bit flags, so OR-ing them matches downloads that are
			// pending, running or paused.
			query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
					| DownloadManager.STATUS_PAUSED);
			return downloadManager.query(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询某个文件是否在下载。
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public boolean isFileDownloading(Context context, String filePath) {

		// Compares each active row's COLUMN_URI, the source URI, with filePath by exact string
		// match, so a download URL must be passed to get a match; the cursor is closed before
		// returning.
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
					| DownloadManager.STATUS_PAUSED);

			Cursor cursor = downloadManager.query(query);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {

						String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

						if (uri.equals(filePath)) {
							return true;
						}
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Uses the same exact URI match as isFileDownloading, but only over successful downloads; the
	 * status read from each row is only logged.
	 */
	public boolean isFileDownloadSucceed(Context context, String filePath) {
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

			Cursor cursor = downloadManager.query(query);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {

						int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

						String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

						LogUtils.e("======" + uri + ", " + status);

						if (uri.equals(filePath)) {
							return true;
						}
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * ".apk" is appended before the lookup; when storage is not mounted, getAPKPath returns an
	 * empty string and the File is built from it.
	 */
	public File getDownloadApkPath(String apkName) {
		File destPath = new File(ApkFileManager.getAPKPath(apkName+".apk"));
		return destPath;
	}

	public void removeDownloadTask(Context context, final long id) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
		downloadManager.remove(id);
	}

	/**
	 * Calls each listener still reachable through its weak reference; cleared references are
	 * skipped but stay in the list.
	 */
	public void updateToolEntryChanged(String packageName, HJToolsEntryItemView.ToolAppStatus status) {
		for (WeakReference<ToolEntryChangeListener> mWeakRefer : this.mToolEntryChangeListenerList) {
			if (mWeakRefer.get() != null) {
				mWeakRefer.get().onStudyEntryChanged(packageName, status);
			}
		}
	}

	/**
	 * 注册学习路径变化监听器
	 * 
	 * @param listener
	 *            监听器，已注册的不会重复添加
	 */
	public void registerToolEntryChangeListener(ToolEntryChangeListener listener) {
		// Duplicates are decided by identity, not equals, and cleared entries are not pruned here,
		// so the list only grows until clearAllToolEntryChangeListener.
		if (listener == null) {
			return;
		}

		boolean isExist = false;
		for (WeakReference<ToolEntryChangeListener> mWeakReference : mToolEntryChangeListenerList) {
			if (listener == mWeakReference.get()) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			WeakReference<ToolEntryChangeListener> mWeakReference = new WeakReference<ToolEntryChangeListener>(listener);
			mToolEntryChangeListenerList.add(mWeakReference);
		}
	}

	public void clearAllToolEntryChangeListener() {
		this.mToolEntryChangeListenerList.clear();
	}

	public static interface ToolEntryChangeListener {

		/**
		 * 学习路径变化后回调
		 */
		void onStudyEntryChanged(String packageName, HJToolsEntryItemView.ToolAppStatus toolAppStatus);

	}
}
