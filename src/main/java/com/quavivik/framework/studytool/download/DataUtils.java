/*
 * Process-wide map from APK name to package name; storing a name again replaces it, and unknown
 * names return null.
 */
package com.quavivik.framework.studytool.download;

import java.util.HashMap;

public class DataUtils {

	private static HashMap<String, String> mApkMap = new HashMap<String, String>();
	
	public static void store(String apkName, String packageName) {
		mApkMap.put(apkName, packageName);
	}

	public static String getPackageName(String apkName) {
		return mApkMap.get(apkName);
	}
}
