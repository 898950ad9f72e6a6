/*
 * Reads the app's environment and configuration from the external app-manager content provider.
 * loadAppEnvInfo looks up this package's env_code and sub_env_code and stores them in the
 * AppConfigContext singleton, together with whether a row was found. queryConfigItems then fetches
 * key, value and description rows for the app name and those codes, and queryEnvironmentName
 * fetches one name for a code pair. Each query catches and logs exceptions and closes its cursor
 * in a finally block.
 */
package com.quavivik.ralnotor.context.environment;

import com.quavivik.ralnotor.environment.AppConfigInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quavivik.ralnotor.context.AppConfigContext;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用环境变量帮助类
 */
public class AppConfigContentProviderHelper
{
	// 应用环境和配置项
	private static final String URI_ENV_CONFIG_ITEM = "content://com.quavivik.appmanager/app_config";
	// 应用信息
	private static final String URI_APP_INFO = "content://com.quavivik.appmanager/app_info";
	// 应用环境
	private static final String URI_ENV_INFO = "content://com.quavivik.appmanager/app_env";

	public static final String COLUMN_ENVIRONMENT_NAME = "env_name";

	public static final String COLUMN_CONFIG_KEY = "key";
	public static final String COLUMN_CONFIG_VALUE = "value";
	public static final String COLUMN_CONFIG_DESCRIPTION = "description";

	public static final String COLUMN_ENV_CODE = "env_code";
	public static final String COLUMN_SUB_ENV_CODE = "sub_env_code";
	public static final String COLUMN_APP_NAME = "app_name";
	/**
	 * Selection value for app_name in the config and environment queries, so rows for other apps
	 * are excluded.
	 */
	public static final String APP_NAME = "ralnotor";

	public static final int ENV_RELEASE = 0;
	public static final int ENV_BETA = 1;
	public static final int ENV_ALPHA = 2;

	/**
	 * 加载应用环境信息
	 * 
	 * @param context
	 *            上下文
	 */
	public static void loadAppEnvInfo(Context context) {
		Cursor cursor = null;

		try {
			// 加载应用程序环境码
			cursor = context.getContentResolver()
					.query(Uri.parse(URI_APP_INFO),
							new String[] { COLUMN_ENV_CODE, COLUMN_SUB_ENV_CODE },
							"package_name=?",
							new String[] { context.getPackageName() }, null);

			// Column indexes follow the projection order: env_code at 0, sub_env_code at 1. Only
			// the first row is read, and a found row marks the external manager as present even
			// when both codes are 0.
			if (cursor != null && cursor.moveToFirst()) {
				int envCode = cursor.getInt(0);
				int subEnvCode = cursor.getInt(1);
				AppConfigContext.getInstance().setEnvCode(envCode);
				AppConfigContext.getInstance().setSubEnvCode(subEnvCode);
				// 存在外部应用管理器
				AppConfigContext.getInstance().setHasExternalAppManager(true);
			} else {
				// Both a null cursor and a result with no rows lead here, resetting the singleton
				// to 0, 0 and no external manager. An exception skips both branches and leaves the
				// singleton unchanged.
				AppConfigContext.getInstance().setEnvCode(0);
				AppConfigContext.getInstance().setSubEnvCode(0);
				// 不存在应用程序
				AppConfigContext.getInstance().setHasExternalAppManager(false);
			}
		}

		catch (Exception e) {
			LogUtils.e(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 从ContentProvider中查询配置值
	 * 
	 * @param context
	 *            应用上下文
	 * @param envCode
	 *            环境代码
	 * @param subEnvCode
	 *            子环境代码
	 * 
	 * @return 配置项的列表
	 */
	public static List<AppConfigInfo> queryConfigItems(Context context,
			int envCode, int subEnvCode) {
		List<AppConfigInfo> appConfigInfoList = new ArrayList<AppConfigInfo>();
		Cursor cursor = null;

		try {
			// The codes are passed as strings because selection arguments are bound as text.
			cursor = context.getContentResolver().query(
					Uri.parse(URI_ENV_CONFIG_ITEM),
					new String[] { COLUMN_CONFIG_KEY, COLUMN_CONFIG_VALUE,
							COLUMN_CONFIG_DESCRIPTION },
					"app_name=? and env_code=? and sub_env_code=? ",
					new String[] { APP_NAME, String.valueOf(envCode),
							String.valueOf(subEnvCode) }, null);

			// 数据存在
			if (cursor != null && cursor.moveToFirst()) {
				AppConfigInfo appConfigInfo = getAppConfigInfoFromCursor(cursor);

				if (appConfigInfo != null) {
					appConfigInfoList.add(appConfigInfo);
				}

				// moveToFirst already read row one, so this loop continues from row two.
				// moveToNext returns false past the last row, which ends the loop.
				while (cursor.moveToNext() && !cursor.isAfterLast()) {
					appConfigInfo = getAppConfigInfoFromCursor(cursor);

					if (appConfigInfo != null) {
						appConfigInfoList.add(appConfigInfo);
					}
				}
			}
		}

		catch (Exception e) {
			// A failure partway through returns the rows collected so far. A failure before any
			// row returns the empty list, never null.
			LogUtils.e(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return appConfigInfoList;
	}

	/**
	 * 根据环境代码和子环境代码来查询环境名称
	 * 
	 * @param context
	 *            应用上下文
	 * @param envCode
	 *            环境代码
	 * @param subEnvCode
	 *            子环境代码
	 * 
	 * @return 环境名称 如果存在，则返回环境，否则，返回空串
	 */
	public static String queryEnvironmentName(Context context, int envCode,
			int subEnvCode) {
		Cursor cursor = null;
		String environmentName = "";

		try {
			cursor = context.getContentResolver().query(
					Uri.parse(URI_ENV_INFO),
					new String[] { COLUMN_ENVIRONMENT_NAME },
					"app_name=? and env_code=? and sub_env_code=? ",
					new String[] { APP_NAME, String.valueOf(envCode),
							String.valueOf(subEnvCode) }, null);

			// 数据存在
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row's name is used. With no row, or on an exception, the
				// empty string is returned.
				environmentName = cursor.getString(0);
			}
		}

		catch (Exception e) {
			LogUtils.e(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return environmentName;
	}

	/**
	 * 从cursor中获取数据
	 * 
	 * @param cursor
	 *            游标
	 * @return 配置项，cursor为null时返回null
	 */
	private static AppConfigInfo getAppConfigInfoFromCursor(Cursor cursor) {
		// Indexes 0, 1 and 2 match the key, value, description projection in queryConfigItems, so
		// changing that order would swap these fields.
		AppConfigInfo appConfigInfo = null;

		if (cursor != null) {
			appConfigInfo = new AppConfigInfo();
			appConfigInfo.setKey(cursor.getString(0));
			appConfigInfo.setValue(cursor.getString(1));
			appConfigInfo.setDescription(cursor.getString(2));
		}

		return appConfigInfo;
	}
}
