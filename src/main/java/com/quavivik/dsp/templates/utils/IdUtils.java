package com.quavivik.dsp.templates.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * id生成类
 */
public class IdUtils {

	// used for generate id
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	private static HashMap<String, Integer> sIdMap = new HashMap<String, Integer>();

	// API Level 17 以后，可以采用static int generateViewId()为一个布局分配ID, 但对于API Level < 17 可能没有这种行为。

	public static int generateViewId() {
		// Below API 17 View.generateViewId is unavailable, so ids come from the local counter
		// instead. The counter runs 1..0x00FFFFFF and then wraps back to 1.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			for (;;) {
				final int result = sNextGeneratedId.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				// If another thread advanced the counter first, the swap fails and the loop
				// re-reads it. This keeps two callers from getting the same id.
				if (sNextGeneratedId.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}

	}

	public static void put(String key, int idValue) {
		if (sIdMap != null && !TextUtils.isEmpty(key)) {
			sIdMap.put(key, idValue);
		}
	}

	public static int get(String key){
		if (sIdMap != null && !TextUtils.isEmpty(key)) {
			Integer value = sIdMap.get(key);
			if(value != null){
				return value;
			}
		}
		// An empty key or a name never passed to put yields 0.
		return 0;
	}
}
