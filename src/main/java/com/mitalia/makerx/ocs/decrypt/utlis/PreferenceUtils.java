/*
 * Gives typed reads and writes on one private SharedPreferences file through a lazily created
 * singleton. Reads go straight to SharedPreferences. Each write stages one change on the shared
 * Editor and calls apply, which updates memory at once and writes to disk in the background.
 * Listener registration passes through to the same preferences object.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.common.preference.PreferenceHelper;

import java.util.Set;

/**
 * Process-wide wrapper over the private "com.quavivik.ocs.decrypt" preferences file. One Editor
 * serves all writes.
 */
public class PreferenceUtils {
    /**
     * Name of the preferences file; changing it points every read and write at a different file.
     */
    protected static final String PREFERENCES_NAME = "com.quavivik.ocs.decrypt";

    /**
     * volatile so a thread that sees it as non-null also sees a fully built instance.
     */
    private static volatile PreferenceUtils sPreferenceHelper = null;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * The context is used only for the first call that creates the instance; contexts passed later
     * are ignored.
     */
    public static PreferenceUtils instance(Context context) {
        if (sPreferenceHelper == null) {
            // Checks again under the lock so two threads that both saw null build only one
            // instance.
            synchronized (PreferenceHelper.class) {
                if (sPreferenceHelper == null) {
                    sPreferenceHelper = new PreferenceUtils(context);
                }
            }
        }

        return sPreferenceHelper;
    }

    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // One Editor is kept for the life of the instance, and every put and remove below goes
        // through it.
        mEditor = mSharedPreferences.edit();
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mSharedPreferences.getStringSet(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        // apply returns before the disk write ends; a read straight after already sees the new
        // value.
        mEditor.apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mEditor.putStringSet(key, value);
        mEditor.apply();
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public void putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.apply();
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.apply();
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through this class.
        mEditor.clear();
        mEditor.apply();
    }

    public void registerOnSharedPreferenceChangeListener(
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so the caller must keep its own reference or
        // the listener can be collected.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
