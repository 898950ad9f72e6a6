package com.quavivik.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.framework.app.RunTimeManager;

import java.util.Set;

/**
 * 简化 Android 提供的数据存储操作工具类
 * 
 */
@Deprecated
public class PreferenceHelper
{
    /**
     * Every call resolves the application context from RunTimeManager. Because of this, init needs
     * no call, and the context passed to it is ignored.
     */
    @Deprecated
    private static Context getContext() {
        return RunTimeManager.instance().getApplicationContext();
    }
    /**
     * 初始化，不做任何处理
     * 
     * @param context
     */
    @Deprecated
    public static void init(Context context)
    {

    }

    /**
     * 
     * 判断某数据是否存在
     * 
     * @param key 键
     * @return 数据是否存在
     */
    @Deprecated
    public static boolean contains(String key)
    {
        // Each method obtains the common PreferenceHelper through instance and forwards its
        // arguments unchanged. Defaults, null keys and the backing store are all handled there.
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).contains(key);
    }

    /**
     * 获取 int 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static int getInt(String key, int defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getInt(key, defaultValue);
    }

    /**
     * 获取 long 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static long getLong(String key, long defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getLong(key, defaultValue);
    }

    /**
     * 获取 String 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static String getString(String key, String defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getString(key, defaultValue);
    }
    /**
     * 获取 StringSet 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static Set<String> getStringSet(String key, Set<String> defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getStringSet(key, defaultValue);
    }

    /**
     * 获取 boolean 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getBoolean(key, defaultValue);
    }

    /**
     * 获取 float 型数据
     * 
     * @param key 键
     * @param defaultValue 默认值
     * @return 数据
     */
    @Deprecated
    public static float getFloat(String key, float defaultValue)
    {
        return com.quavivik.common.preference.PreferenceHelper.instance(getContext()).getFloat(key, defaultValue);
    }

    /**
     * 存储 int 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated 
    public static void putInt(String key, int value)
    {
        // Whether a write is committed immediately or applied later is decided by the delegate.
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putInt(key, value);
    }

    /**
     * 存储 long 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated
    public static void putLong(String key, long value)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putLong(key, value);
    }

    /**
     * 存储 String 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated
    public static void putString(String key, String value)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putString(key, value);
    }
    /**
     * 存储 StringSet 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated
    public static void putStringSet(String key, Set<String> value)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putStringSet(key, value);
    }

    /**
     * 存储 boolean 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated
    public static void putBoolean(String key, boolean value)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putBoolean(key, value);
    }

    /**
     * 存储 float 型数据
     * 
     * @param key 键
     * @param value 数据
     */
    @Deprecated
    public static void putFloat(String key, float value)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).putFloat(key, value);
    }

    /**
     * 根据键移除某条数据
     * 
     * @param key 键
     */
    @Deprecated
    public static void remove(String key)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).remove(key);
    }

    /**
     * 清除本地所有存储数据
     */
    @Deprecated
    public static void clear()
    {
        // Clears whatever store the delegate wraps, not only the keys written through this class.
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).clear();
    }
    
    /**
     * 注册数据变更监听器
     * 
     * @param listener
     */
    @Deprecated
    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        // The listener is passed to the delegate unchanged, and the same instance must be given to
        // unregister.
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 注销数据变更监听器
     * 
     * @param listener
     */
    @Deprecated
    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        com.quavivik.common.preference.PreferenceHelper.instance(getContext()).unregisterOnSharedPreferenceChangeListener(listener);
    }

}
