package com.quavivik.bisdk.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics SDK's settings and counters, kept in one SharedPreferences file. configure (or
 * instance(Context)) must run once before instance().
 */
public class SharedDatabase {
    private static final String DEFAULT_NAME = "analytics_shared_database";

    private static volatile SharedDatabase sInstance;

    private final SharedPreferences mPreferences;

    private SharedDatabase(Context context, String name) {
        mPreferences = context.getApplicationContext().getSharedPreferences(name == null ? DEFAULT_NAME : name,
                Context.MODE_PRIVATE);
    }

    /**
     * A null name uses the SDK's own file.
     */
    public static synchronized void configure(Context context, String name) {
        if (sInstance == null) {
            sInstance = new SharedDatabase(context, name);
        }
    }

    public static SharedDatabase instance(Context context) {
        configure(context, null);
        return sInstance;
    }

    public static SharedDatabase instance() {
        if (sInstance == null) {
            throw new IllegalStateException("SharedDatabase is not configured");
        }
        return sInstance;
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }
}
