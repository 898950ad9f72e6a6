/*
 * Maps integer codes to a release, beta or alpha environment and to a developer or normal mode,
 * and reads both for the running app from a content provider. Each lookup queries the provider by
 * the app's own package name, reads one integer column of the first row and turns it into an enum
 * constant with the matching valueOf(int). When there is no cursor or no row, or the query throws,
 * the lookups fall back to ENV_RELEASE and MODE_NON_DEV.
 */
package com.quavivik.framework.env;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 应用所属产品线的环境信息
 * 
 */
public enum HJEnvironment
{
    /**
     * 正式环境
     */
    ENV_RELEASE(0),
    /**
     * 公测环境
     */
    ENV_BETA(1),
    /**
     * 内测环境
     */
    ENV_ALPHA(2);

    public static final String ACTION_ENV_CHANGED = "com.quavivik.appmanager.env_changed";
    public static final String EXTRA_ENV_CODE = "env_code";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_MODE = "mode";
    private static final String COLUMN_ENV_CODE = "env_code";
    private static final String COLUMN_NAME = "app_name";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_MODE = "mode";
    private static final String COLUMN_ID = "_id";
    /**
     * Both lookups query this same table; env_code and mode are columns of one row per package.
     */
    private static final Uri    ENV_URI = Uri.parse("content://com.quavivik.appmanager/app_info");

    /**
     * These codes must match the constructor arguments of the constants above, because
     * valueOf(int) returns constants by these values.
     */
    private static final int CODE_RELEASE = 0;
    private static final int CODE_BETA = 1;
    private static final int CODE_ALPHA = 2;
    
    private int mCode = 0;
    
    private HJEnvironment(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
    
    /**
     * Overloads the enum's built-in valueOf(String) and never throws: any unknown code falls to
     * ENV_RELEASE, so 5 or -1 gives ENV_RELEASE.
     */
    public static HJEnvironment valueOf(int code) {
        switch (code) {
            case CODE_BETA:
                return ENV_BETA;
            case CODE_ALPHA:
                return ENV_ALPHA;
            case CODE_RELEASE:
            default:
                return ENV_RELEASE;
        }
    }

    public static HJEnvironment getEnvCode(Context context)
    {
        Cursor cursor = null;
        try
        {
            // Projects only env_code and binds the package name through "=?", so the selection
            // string stays fixed.
            cursor = context.getContentResolver().query(ENV_URI, new String[] {COLUMN_ENV_CODE}, COLUMN_PACKAGE_NAME + "=?", new String[] {context.getPackageName()}, null);
            if (null != cursor && cursor.moveToFirst())
            {
                // Index 0 is the only projected column; if several rows match, only the first is
                // used.
                return valueOf(cursor.getInt(0));
            }
        }
        catch (Exception e)
        {
            // Any exception is printed and swallowed, so the method goes on to the release
            // default.
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including the early return inside try, so the cursor is always
            // closed.
            if (null != cursor)
            {
                cursor.close();
            }
        }

        return ENV_RELEASE;
    }
    
    public static Mode getMode(Context context)
    {
        Cursor cursor = null;
        try
        {
            // The same query as getEnvCode, but it projects the mode column.
            cursor = context.getContentResolver().query(ENV_URI, new String[] {COLUMN_MODE}, COLUMN_PACKAGE_NAME + "=?", new String[] {context.getPackageName()}, null);
            if (null != cursor && cursor.moveToFirst())
            {
                return Mode.valueOf(cursor.getInt(0));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }

        return Mode.MODE_NON_DEV;
    }
    
    /**
     * 应用的开发模式
     * 
     */
    public enum Mode
    {
        /**
         * 普通模式，即默认模式。
         */
        MODE_NON_DEV(0),
        /**
         * 开发者模式
         */
        MODE_DEV(1);
        
        private int mMode = 0;
        
        private Mode(int mode) {
            mMode = mode;
        }

        public int getCode() {
            return mMode;
        }
        
        /**
         * Any value other than 1 gives MODE_NON_DEV, so 2 or -1 is treated as normal mode.
         */
        public static Mode valueOf(int mode) {
            switch (mode) {
                case 1:
                    return MODE_DEV;
                case 0:
                default:
                    return MODE_NON_DEV;
            }
        }
    }
}
