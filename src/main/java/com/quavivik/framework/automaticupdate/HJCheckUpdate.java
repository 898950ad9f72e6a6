/*
 * Asks a remote server whether a newer app version exists and, if so, opens UpgradeActivity with
 * the returned VersionInfo. checkVersion first reads the VersionInfo cached in
 * CheckVersionPreference. If that cached entry is a forced upgrade newer than the installed
 * version code, the upgrade screen opens at once from the cache. Otherwise a CheckVersionAsyncTask
 * posts the app details in the background and decides on the main thread whether to show the
 * screen. checkVersionByInterface sends the same request but passes the outcome to a listener
 * instead of deciding itself. Only usable responses are written back to the cache.
 */
package com.quavivik.framework.automaticupdate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.automaticupdate.model.CheckUpdateParam;
import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.net.NetworkUtils;
import com.quavivik.framework.automaticupdate.utils.CheckVersionPreference;
import com.quavivik.framework.automaticupdate.utils.UpdateUtils;

public class HJCheckUpdate {
	/**
	 * These are static, so the icon and title from the most recent constructor call are shared by
	 * every instance.
	 */
	public static int sNotificationIconResId;
	public static CharSequence sNotificationTitle;

	private VersionInfo oldVersionInfo;
	private String appAlias;
	private Context context;
	private CheckVersionPreference preference;
	private HJCheckVersionListener myHJCheckVersionListener;
	/**
	 * Throws IllegalArgumentException for an icon id of 0 or less, or for a null title. The static
	 * fields are written only after both checks pass.
	 */
	public HJCheckUpdate(Context context, int notificationIconResId, CharSequence notificationTitle) {
		this.context = context;
		preference = new CheckVersionPreference(context);

		if (notificationIconResId <= 0) {
			throw new IllegalArgumentException("invalid notificationIconResId");
		}

		if (notificationTitle == null) {
			throw new IllegalArgumentException("invalid notificationTitle");
		}
		sNotificationIconResId = notificationIconResId;
		sNotificationTitle = notificationTitle;
	}

	public void checkVersionByInterface(String appAlias, HJCheckVersionListener listener){
		// CheckVersionByInterface.onPostExecute reads this field when it runs, so a second call
		// made before the first task finishes replaces the listener that both tasks report to.
		myHJCheckVersionListener = listener;
		CheckVersionByInterface task = new CheckVersionByInterface();
		task.execute(appAlias);
	}
	/**
	 * start check version
	 *
	 * @param appAlias
	 */
	public void checkVersion(String appAlias) {
		this.appAlias = appAlias;
		oldVersionInfo = preference.getVersionInfo();
		if (oldVersionInfo != null && oldVersionInfo.data != null) {
			int versionCode = UpdateUtils.getVersionCode(context);
			if (oldVersionInfo.data.isForceUpgrade) {
				// Example: a cached forced upgrade with ver 120 and an installed code of 118 opens
				// the cached upgrade with no network request. An installed code of 120 or higher
				// runs a fresh check instead.
				if (versionCode >= oldVersionInfo.data.ver) {
					CheckVersionAsyncTask task = new CheckVersionAsyncTask();
					task.execute(appAlias);
				} else {
					showUpgrade(oldVersionInfo, true);
				}
			} else {
				CheckVersionAsyncTask task = new CheckVersionAsyncTask();
				task.execute(appAlias);
			}

		} else {
			CheckVersionAsyncTask task = new CheckVersionAsyncTask();
			task.execute(appAlias);
		}

	}

	public void showUpgrade(VersionInfo verInfo, boolean isUseCacheUrl) {
		Intent intent = new Intent(context, UpgradeActivity.class);
		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("app_alias", appAlias);
		// In the calls shown here, isUseCacheUrl is true only when checkVersion passes the cached
		// VersionInfo.
		intent.putExtra("is_update_url", isUseCacheUrl);
		intent.putExtra("version", verInfo);
		context.startActivity(intent);
	}

	public class CheckVersionByInterface extends CheckVersionAsyncTask{
		@Override
		protected void onPostExecute(VersionInfo result) {
			if(myHJCheckVersionListener == null){
				return;
			}
			// A failed or empty response also reports true, so a true result alone does not mean
			// the server confirmed the version.
			if (result == null || result.data == null || result.status != 0) {
				myHJCheckVersionListener.checkVersionListener(true, result);
				return;
			}

			// 此版本获取版本信息成功, 且返回的东西还正确
			if(result.data.ver == 0){
				myHJCheckVersionListener.checkVersionListener(true,result);
				return;
			}

			try{
				int versionCode = UpdateUtils.getVersionCode(context);
				//当前版本就是最新版
				if(versionCode >= result.data.ver){
					myHJCheckVersionListener.checkVersionListener(true,result);
				}else{
					//当前版本不是最新版
					myHJCheckVersionListener.checkVersionListener(false,result);
				}
			}catch(Exception e){
				// If getting the installed version code throws, the listener is never called.
				e.printStackTrace();
			}
		}
	}

	public class CheckVersionAsyncTask extends AsyncTask<String, Integer, VersionInfo> {

		@Override
		protected VersionInfo doInBackground(String... params) {
			VersionInfo verInfo = null;
			// With no alias, no request is made and null is returned, which both onPostExecute
			// methods treat as no update.
			if (params.length == 0) {
				return verInfo;
			}
			String postJson = new CheckUpdateParam.Builder().setAppAlias(params[0])
					.setVersionCode(NumberUtils.toString(UpdateUtils.getVersionCode(context)))
					.setChannel(UpdateUtils.getChannel())
					.setSDKVersion(NumberUtils.toString(UpdateUtils.getSdkVersion()))
					.setUserAgent(RunTimeManager.instance().getUserAgent())
					.build().toString();
			String ret = NetworkUtils.postContentBody(context.getApplicationContext(), postJson);
			try {
				// If parsing throws, verInfo stays null. If only the save throws, the parsed
				// result is still returned.
				verInfo = JSONUtils.optFromJsonString(ret, VersionInfo.class);
				// The raw JSON is cached only when the status is 0, data is present and ver is
				// nonzero, so a failed request keeps the previous cache for checkVersion.
				if (verInfo != null && verInfo.status == 0 && verInfo.data != null && verInfo.data.ver != 0) {
					preference.saveVersionInfo(ret);
				}
			} catch (Exception e) {
			}
			return verInfo;
		}

		@Override
		protected void onPostExecute(VersionInfo result) {
			if (result == null || result.data == null || result.status != 0) {
				return;
			}
			int versionCode = UpdateUtils.getVersionCode(context);
			// There is nothing to offer when ver is 0 or not above the installed code. Example:
			// ver 120 with an installed code of 120 returns here.
			if (result.data.ver == 0 || result.data.ver <= versionCode) {
				return;
			}
			// A forced upgrade skips the ignored-version check below.
			if (result.data.isForceUpgrade) {
				showUpgrade(result, false);
				return;
			}
			int ignoreVerCode = preference.getIgnoreVersion();
			// Only an exact match with the stored ignored version hides the screen. Example: with
			// 120 ignored, a server ver of 121 still shows it.
			if (ignoreVerCode == result.data.ver) {
				return;
			}

			showUpgrade(result, false);
		}
	}

	public interface HJCheckVersionListener{
		public void checkVersionListener(boolean isNewestVersion,VersionInfo result);
	}

}
