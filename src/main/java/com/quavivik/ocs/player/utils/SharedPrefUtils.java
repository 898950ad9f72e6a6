/*
 * Wraps Android SharedPreferences for reading and writing int, long, String and boolean values.
 * Most operations have three overloads. One uses the app's default preferences file held in sPref,
 * one opens the default file of a given Context, and the first two forward to the third, which
 * acts on a given SharedPreferences. Writes use commit, which writes synchronously and returns
 * whether it succeeded; applyString is the exception and reports nothing.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.quavivik.OCSRunTime;

/**
 * Utility class for shared preferences. The context held by
 * {@link OCSRunTime} must be set before this class is first used.
 */
public final class SharedPrefUtils {
	/**
	 * Read once while the class initialises, so a context that OCSRunTime receives later is never
	 * picked up here.
	 */
	private static Context GLOBAL_CONTEXT = OCSRunTime.instance().getContext();
	private static SharedPreferences sPref;

	static {
		// The default file is opened once here and reused by every overload that takes neither a
		// Context nor a SharedPreferences.
		sPref = PreferenceManager.getDefaultSharedPreferences(GLOBAL_CONTEXT);
	}

	public static SharedPreferences getSharedPreferences(String name) {
		// Opens a named file instead of the default one; MODE_PRIVATE lets only this app read it.
		return GLOBAL_CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSharedPreferences(String name, int mode) {
		return GLOBAL_CONTEXT.getSharedPreferences(name, mode);
	}

	public static boolean clear() {
		return clear(sPref);
	}

	public static boolean clear(Context cxt) {
		return clear(PreferenceManager.getDefaultSharedPreferences(cxt));
	}

	public static boolean clear(SharedPreferences pref) {
		Editor editor = pref.edit();
		editor.clear();
		// Removes every key in that file, not only keys written through this class; commit returns
		// false if the disk write failed.
		return editor.commit();
	}

	public static boolean remove(String key) {
		return remove(sPref, key);
	}

	public static boolean remove(Context cxt, String key) {
		return remove(PreferenceManager.getDefaultSharedPreferences(cxt), key);
	}

	public static boolean remove(SharedPreferences pref, String key) {
		Editor editor = pref.edit();
		editor.remove(key);
		return editor.commit();
	}

	public static boolean contains(String key) {
		return contains(sPref, key);
	}

	public static boolean contains(SharedPreferences pref, String key) {
		return pref.contains(key);
	}

	public static int getInt(String key, int defValue) {
		return getInt(sPref, key, defValue);
	}

	public static int getInt(Context cxt, String key, int defValue) {
		return getInt(PreferenceManager.getDefaultSharedPreferences(cxt), key,
				defValue);
	}

	public static int getInt(SharedPreferences pref, String key, int defValue) {
		// Returns the default when the key is absent; if the key holds a value of another type,
		// SharedPreferences throws ClassCastException.
		return pref.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getLong(sPref, key, defValue);
	}

	public static long getLong(Context cxt, String key, long defValue) {
		return getLong(PreferenceManager.getDefaultSharedPreferences(cxt), key,
				defValue);
	}

	public static long getLong(SharedPreferences pref, String key,
			long defValue) {
		return pref.getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getString(sPref, key, defValue);
	}

	public static String getString(Context cxt, String key, String defValue) {
		return getString(PreferenceManager.getDefaultSharedPreferences(cxt),
				key, defValue);
	}

	public static String getString(SharedPreferences pref, String key,
			String defValue) {
		return pref.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getBoolean(sPref, key, defValue);
	}

	public static boolean getBoolean(Context cxt, String key, boolean defValue) {
		return getBoolean(PreferenceManager.getDefaultSharedPreferences(cxt),
				key, defValue);
	}

	public static boolean getBoolean(SharedPreferences pref, String key,
			boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		return putInt(sPref, key, value);
	}

	public static boolean putInt(Context cxt, String key, int value) {
		return putInt(PreferenceManager.getDefaultSharedPreferences(cxt), key,
				value);
	}

	public static boolean putInt(SharedPreferences pref, String key, int value) {
		Editor editor = pref.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static boolean putLong(String key, long value) {
		return putLong(sPref, key, value);
	}

	public static boolean putLong(Context cxt, String key, long value) {
		return putLong(PreferenceManager.getDefaultSharedPreferences(cxt), key,
				value);
	}

	public static boolean putLong(SharedPreferences pref, String key,
			long value) {
		Editor editor = pref.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static boolean putString(String key, String value) {
		return putString(sPref, key, value);
	}

	/**
	 * Unlike putString, apply updates memory at once and writes to disk in the background, so
	 * there is no success result to return.
	 */
	public static void applyString(String key, String value) {
		Editor editor = sPref.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static boolean putString(Context cxt, String key, String value) {
		return putString(PreferenceManager.getDefaultSharedPreferences(cxt),
				key, value);
	}

	public static boolean putString(SharedPreferences pref, String key,
			String value) {
		Editor editor = pref.edit();
		// Passing a null value removes the key, as SharedPreferences.Editor defines, so later
		// reads return their default.
		editor.putString(key, value);
		return editor.commit();
	}

	public static boolean putBoolean(String key, boolean value) {
		return putBoolean(sPref, key, value);
	}

	public static boolean putBoolean(Context cxt, String key, boolean value) {
		return putBoolean(PreferenceManager.getDefaultSharedPreferences(cxt),
				key, value);
	}

	public static boolean putBoolean(SharedPreferences pref, String key,
			boolean value) {
		Editor editor = pref.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

}
