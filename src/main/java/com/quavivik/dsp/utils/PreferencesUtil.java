/*
 * Reads and writes strings in the private preferences file project_dsp through the SDK's
 * application context. Writes reuse one cached editor and apply asynchronously; each read fetches
 * the preferences again.
 */
package com.quavivik.dsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.dsp.DSPSDK;

/**
 * preferences工具类
 */

public class PreferencesUtil
{

    /**
     * Created on the first write and kept for every later write.
     */
    private static SharedPreferences.Editor sEditor;

    private static SharedPreferences getSharedPreferences()
    {
        return DSPSDK.getApplicationContext().getSharedPreferences("project_dsp", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor()
    {
        if (sEditor == null)
        {
            sEditor = getSharedPreferences().edit();
        }
        return sEditor;
    }

    public static String getString(String key, String defaultValue)
    {
        return getSharedPreferences().getString(key, defaultValue);
    }


    public static void putString(String key, String value)
    {
        getEditor().putString(key, value).apply();
    }
}
