/*
 * Reads an app's environment and its configuration rows from an external content provider through
 * ContentResolver queries. loadAppEnvInfo has to run first. It looks up the package's environment
 * code, sub-environment code and app name, writes the codes into the AppConfigContext singleton
 * and may replace APP_NAME. queryConfigItems and queryEnvironmentName then filter on APP_NAME and
 * the codes passed in, so their results depend on that earlier call. Each query catches any
 * exception, logs its message, closes the cursor in finally and falls back to an empty result or
 * to release values.
 */
package com.quavivik.ralnotor.environment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>
 * 应用环境配置的ContentProvider帮助类，调用ContentResolver访问
 * </h1>
 *
 * <p>Project:RalnoTor</p>
 * <p>Package:com.quavivik.ralnotor.environment</p>
 * <p>ClassName: AppConfigContentProviderHelper</p>
 * <p>Description:应用环境配置的ContentProvider帮助类，调用ContentResolver访问</p>
 */
public class AppConfigContentProviderHelper {

    /**
     * These are three tables under one authority: app_env is read by queryEnvironmentName,
     * app_config by queryConfigItems and app_info by loadAppEnvInfo.
     */
    private static final String URI_ENV_INFO = "content://com.quavivik.appmanager/app_env";
    private static final String URI_ENV_CONFIG_ITEM = "content://com.quavivik.appmanager/app_config";
    private static final String URI_APP_INFO = "content://com.quavivik.appmanager/app_info";

    /**
     * Results are read by column index, not by these names, so the projection order in each query
     * must match the index reads that follow it.
     */
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_ENVIRONMENT_NAME = "env_name";
    public static final String COLUMN_CONFIG_KEY = "key";
    public static final String COLUMN_CONFIG_VALUE = "value";
    public static final String COLUMN_CONFIG_DESCRIPTION = "description";
    public static final String COLUMN_ENV_CODE = "env_code";
    public static final String COLUMN_SUB_ENV_CODE = "sub_env_code";

    /**
     * The state ENV_RELEASE with sub-environment 0 and no provider row is the only one in which
     * AppConfigContext uses its built-in defaults alone.
     */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_BETA = 1;
    public static final int ENV_ALPHA = 2;
    /**
     * This is public and mutable. It starts as "ralnotor", may be replaced by loadAppEnvInfo, and
     * is the first selection argument of both later queries.
     */
    public static String APP_NAME = "ralnotor";

    /**
     * 根据包名获取应用的环境编号
     *
     * @param context Context
     */
    public static void loadAppEnvInfo(Context context) {
        Cursor cursor = null;
        try {
            String pkg = context.getPackageName();
            // Package names starting with "com.quavivik." or "com.hjwordgames", or containing
            // "demo", are all looked up as "com.quavivik.ralnotor". For example, "com.quavivik.foo"
            // reads the row for "com.quavivik.ralnotor".
            if (pkg.startsWith("com.quavivik.") || pkg.contains("demo") || pkg.startsWith("com.hjwordgames")) {
                pkg = "com.quavivik.ralnotor";
            }
            // The projection order env_code, sub_env_code, app_name matches getInt(0), getInt(1)
            // and getString(2) below, and only the first matching row is read.
            Uri uri = Uri.parse(URI_APP_INFO);
            cursor = context.getContentResolver().query(uri, new String[]{AppConfigContentProviderHelper.COLUMN_ENV_CODE, AppConfigContentProviderHelper.COLUMN_SUB_ENV_CODE, AppConfigContentProviderHelper.COLUMN_APP_NAME}, "package_name=?", new String[]{pkg}, null);
            // A null cursor or no row means the provider has no entry for this package. The
            // context is then reset to release, sub-environment 0 and no external manager.
            if (cursor == null || !cursor.moveToFirst()) {
                AppConfigContext.getInstance().setEnvCode(ENV_RELEASE);
                AppConfigContext.getInstance().setSubEnvCode(0);
                AppConfigContext.getInstance().setHasExternalAppManager(false);
            } else {
                int envCode = cursor.getInt(0);
                int subEnvCode = cursor.getInt(1);
                String appName = cursor.getString(2);
                // This tests the real package name, not pkg. Only packages starting with
                // "com.xianghu" take the provider's app name. All others keep "ralnotor" as the
                // app_name filter of later queries.
                if (context.getPackageName().startsWith("com.xianghu")) {
                    APP_NAME = appName;
                }
                // 采用环境编码&分环境编码确认环境
                AppConfigContext.getInstance().setEnvCode(envCode);
                AppConfigContext.getInstance().setSubEnvCode(subEnvCode);
                // Setting this flag to true makes AppConfigContext query the provider even when
                // both codes are 0.
                AppConfigContext.getInstance().setHasExternalAppManager(true);
            }
        } catch (Exception e) {
            // On an exception none of the setters run, so the context keeps its earlier values; on
            // a first call those are the field defaults 0, 0 and false.
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询应用的指定环境下配置
     *
     * @param context    Context
     * @param envCode    环境编码
     * @param subEnvCode 子环境编码
     * @return 配置列表
     */
    public static List<AppConfigInfo> queryConfigItems(Context context, int envCode, int subEnvCode) {
        List<AppConfigInfo> appConfigInfos = new ArrayList<AppConfigInfo>();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(URI_ENV_CONFIG_ITEM);
            // The three placeholders are bound in order to APP_NAME, envCode and subEnvCode as
            // strings; for example, envCode 1 and subEnvCode 2 give the arguments APP_NAME, "1"
            // and "2".
            String selection = AppConfigContentProviderHelper.COLUMN_APP_NAME + "=? and " + AppConfigContentProviderHelper.COLUMN_ENV_CODE + "=? and " + AppConfigContentProviderHelper.COLUMN_SUB_ENV_CODE + "=? ";
            cursor = context.getContentResolver().query(uri, new String[]{AppConfigContentProviderHelper.COLUMN_CONFIG_KEY, AppConfigContentProviderHelper.COLUMN_CONFIG_VALUE, AppConfigContentProviderHelper.COLUMN_CONFIG_DESCRIPTION}, selection, new String[]{APP_NAME, String.valueOf(envCode), String.valueOf(subEnvCode)}, null);
            // moveToFirst takes the first row and the loop takes the rest. A null cursor or zero
            // rows leaves the list empty, which the caller treats as having no overrides.
            if (cursor != null && cursor.moveToFirst()) {
                AppConfigInfo appConfigInfo = getAppConfigInfoFromCursor(cursor);
                if (appConfigInfo != null) {
                    appConfigInfos.add(appConfigInfo);
                }
                while (cursor.moveToNext() && !cursor.isAfterLast()) {
                    appConfigInfo = getAppConfigInfoFromCursor(cursor);
                    if (appConfigInfo != null) {
                        appConfigInfos.add(appConfigInfo);
                    }
                }
            }
        } catch (Exception e) {
            // If reading fails partway, the rows collected so far are still returned, never null.
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appConfigInfos;
    }

    /**
     * 查询应用指定环境的名称
     *
     * @param context    Context
     * @param envCode    环境编码
     * @param subEnvCode 子环境编码
     * @return 环境名称
     */
    public static String queryEnvironmentName(Context context, int envCode, int subEnvCode) {
        // This empty string is returned when the cursor is null, has no row, or the query throws.
        String envName = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(URI_ENV_INFO);
            String selection = AppConfigContentProviderHelper.COLUMN_APP_NAME + "=? and " + AppConfigContentProviderHelper.COLUMN_ENV_CODE + "=? and " + AppConfigContentProviderHelper.COLUMN_SUB_ENV_CODE + "=? ";
            String[] selectionArgs = new String[]{APP_NAME, String.valueOf(envCode), String.valueOf(subEnvCode)};
            cursor = context.getContentResolver().query(uri, new String[]{AppConfigContentProviderHelper.COLUMN_ENVIRONMENT_NAME}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                envName = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return envName;
    }

    /**
     * Columns 0, 1 and 2 are read as key, value and description, matching the projection in
     * queryConfigItems. The cursor must sit on a valid row, and null comes back only for a null
     * cursor.
     */
    private static AppConfigInfo getAppConfigInfoFromCursor(Cursor cursor) {
        if (cursor != null) {
            AppConfigInfo info = new AppConfigInfo();
            info.setKey(cursor.getString(0));
            info.setValue(cursor.getString(1));
            info.setDescription(cursor.getString(2));
            return info;
        }
        return null;
    }
}
