/*
 * Keeps the user's language checkboxes in one private SharedPreferences file and class-type flags
 * in a second file, plus a process-wide ID generator. Both preference handles are static and
 * created lazily by the first call that needs them, using whatever Context that call passes.
 * Readers take one boolean per entry of R.array.language_key and treat a missing entry as checked.
 * getCheckedLanguageList and getCheckedLanguageKeyList first store "all"=true when nothing is
 * checked, then collect the entries that read true.
 */
package com.quavivik.ralnotor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.ralnotor.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PrefUtil {

	private static AtomicInteger counter = new AtomicInteger(0);

	/**
	 * @category 获得时间戳+计数的值
	 */
	public static int getAtomicCounter() {
		// Once the counter passes 999999 it is reset to 1, and the increment below makes the next
		// value 2. The sum of the current time in milliseconds and the counter is cast to int,
		// keeping only its low 32 bits, so results can be negative and do not follow time order.
		if (counter.get() > 999999) {
			counter.set(1);
		}
		long time = System.currentTimeMillis();
		return (int) (time + counter.incrementAndGet());
	}

	private static SharedPreferences spf;

	private static SharedPreferences classSpf;

	/**
	 * 初始化语种偏好
	 */
	private static void getSpf(Context context) {
		// The handle is created once and then reused, so the Context passed by later calls is
		// ignored; classSpf below follows the same pattern with its own file.
		if (spf == null) {
			spf = context.getSharedPreferences("open_class_language_pre",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * 初始化公开课类型偏好
	 */
	private static void getClassSpf(Context context) {
		if (classSpf == null) {
			classSpf = context.getSharedPreferences("open_class_type_pre",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * @category 获取语种数据
	 */
	public static boolean[] getLanguagePreferenceList(Context context) {
		getSpf(context);
		String[] keyArray = context.getResources().getStringArray(
				R.array.language_key);
		int count = keyArray.length;
		boolean[] checkState = new boolean[count];
		for (int i = 0; i < keyArray.length; i++) {
			String key = keyArray[i];
			// Keys not yet saved default to true, so on first run every language reads as checked.
			// The result is indexed in step with R.array.language_key.
			checkState[i] = spf.getBoolean(key, true);
		}
		return checkState;
	}

	/**
	 * @category 存储语种
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveLanguagePreference(Context context, String key,
			boolean value) {
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(key, value);
		// commit() writes to storage before returning.
		editor.commit();
	}

	/**
	 * @category 存储公开课类型
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveClassTypePreference(Context context, String key,
			boolean value) {
		getClassSpf(context);
		SharedPreferences.Editor editor = classSpf.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获得所有的语种数
	 * 
	 * @param context
	 */
	public static int getTotalKeyNumber(Context context) {
		String[] keyArray = context.getResources().getStringArray(
				R.array.language_key);
		return keyArray.length;
	}

	/**
	 * 获得选中的语种数
	 * 
	 * @param context
	 */
	public static int getCheckedKeyNumber(Context context) {
		getSpf(context);
		int count = 0;
		String[] keyArray = context.getResources().getStringArray(
				R.array.language_key);
		for (String key : keyArray) {
			if (spf.getBoolean(key, true)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @category ArrayList转换为String数组
	 * @param arrayList
	 */
	private static String[] converToStringArray(ArrayList<String> arrayList) {
		String[] tmp = new String[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			tmp[i] = arrayList.get(i);
		}
		return tmp;
	}

	/**
	 * @category 获取选中的所有语种的名称
	 * @param context
	 */
	public static String[] getCheckedLanguageList(Context context) {
		getSpf(context);
		// If every key reads false, true is stored under "all". This only raises the count when
		// "all" is one of the keys in R.array.language_key.
		if (getCheckedKeyNumber(context) == 0) {
			saveLanguagePreference(context, "all", true);
		}
		ArrayList<String> list = new ArrayList<String>();
		String[] items = context.getResources().getStringArray(
				R.array.language);
		String[] keyArray = context.getResources().getStringArray(
				R.array.language_key);
		for (int i = 0; i < keyArray.length; i++) {
			String key = keyArray[i];
			if (spf.getBoolean(key, true)) {
				// The name is taken from R.array.language at the same index as its key, so the two
				// arrays must line up and language must be at least as long as language_key.
				list.add(items[i]);
			}
		}
		return converToStringArray(list);
	}

	/**
	 * @category 获取选中的所有语种的key
	 * @param context
	 */
	public static String[] getCheckedLanguageKeyList(Context context) {
		getSpf(context);
		if (getCheckedKeyNumber(context) == 0) {
			saveLanguagePreference(context, "all", true);
		}
		ArrayList<String> list = new ArrayList<String>();
		String[] keyArray = context.getResources().getStringArray(
				R.array.language_key);
		for (String key : keyArray) {
			if (spf.getBoolean(key, true)) {
				list.add(key);
			}
		}
		return converToStringArray(list);
	}
}
