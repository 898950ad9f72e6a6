package com.quavivik.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Key-value storage over SharedPreferences, one helper for the application. The two-argument
 * forms use the application's default preferences; the forms that begin with a name use the
 * preferences file of that name (a module's own file, or a user's id). A context of another
 * application than the helper's (a new one under test) gets a helper of its own.
 */
public class PreferenceHelper {

    private static volatile PreferenceHelper sInstance;

    private final Context mContext;

    private PreferenceHelper(Context context) {
        mContext = context;
    }

    public static PreferenceHelper instance(Context context) {
        PreferenceHelper helper = sInstance;
        if (helper == null || (context != null && helper.mContext != application(context))) {
            synchronized (PreferenceHelper.class) {
                helper = sInstance;
                if (helper == null || (context != null && helper.mContext != application(context))) {
                    helper = new PreferenceHelper(application(context));
                    sInstance = helper;
                }
            }
        }
        return helper;
    }

    private static Context application(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private SharedPreferences preferences(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public int getInt(String name, String key, int defaultValue) {
        return preferences(name).getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public long getLong(String name, String key, long defaultValue) {
        return preferences(name).getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public String getString(String name, String key, String defaultValue) {
        return preferences(name).getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences().getStringSet(key, defaultValue);
    }

    public Set<String> getStringSet(String name, String key, Set<String> defaultValue) {
        return preferences(name).getStringSet(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String name, String key, boolean defaultValue) {
        return preferences(name).getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putInt(String name, String key, int value) {
        preferences(name).edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void putLong(String name, String key, long value) {
        preferences(name).edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putString(String name, String key, String value) {
        preferences(name).edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }

    public void putStringSet(String name, String key, Set<String> value) {
        preferences(name).edit().putStringSet(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putBoolean(String name, String key, boolean value) {
        preferences(name).edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public void remove(String name, String key) {
        preferences(name).edit().remove(key).apply();
    }

    public void clear() {
        preferences().edit().clear().apply();
    }

    public void clear(String name) {
        preferences(name).edit().clear().apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
