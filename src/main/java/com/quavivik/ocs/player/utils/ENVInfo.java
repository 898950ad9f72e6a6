/*
 * Builds a user-agent string from the Android build fields and composes paths under external
 * storage: a per-class cache directory, returned only when it exists, and a .tuk file path for
 * each lesson.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import o.sq;

public final class ENVInfo {

  private static final String USER_AGENT = "Android %s (HJApp class)";

  /**
   * 获取用户代理端标识
   * 
   * @return
   */
  public static String getUserAgent() {
    StringBuffer buffer = new StringBuffer();

    // System release version
    String version = Build.VERSION.RELEASE;
    // An empty release string is replaced by "1.0", so the string always starts with a version;
    // e.g. release 9, model M1 and ID B1 on a release build give "Android 9; M1 Build/B1 (HJApp
    // class)".
    if (version.length() > 0) {
      buffer.append(version);
    } else {
      version = "1.0";
      buffer.append(version);
    }

    // Device model
    if ("REL".equals(Build.VERSION.CODENAME)) {
      String model = Build.MODEL;
      if (model.length() > 0) {
        buffer.append("; ");
        buffer.append(model);
      }
    }

    String token = Build.ID;
    if (token.length() > 0) {
      buffer.append(" Build/");
      buffer.append(token);
    }

    return String.format(USER_AGENT, buffer);

  }

  /**
   * 获取缓存目录路径
   * 
   * @param strClassId
   * @return
   */
  public static String getCacheDir(String strClassId) {
    StringBuilder builder = new StringBuilder();

    builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    builder.append(File.separatorChar);

    builder.append(".hjclass/cache/");
    builder.append(strClassId != null ? strClassId : "");
    builder.append(File.separatorChar);

    String strCacheDir = builder.toString();
    File fileDir = new File(strCacheDir);
    sq.ˊ(strCacheDir);
    // Returns null instead of the path when the directory does not exist after the call above.
    if (!fileDir.exists()) {
      strCacheDir = null;
    }

    return strCacheDir;
  }

  /**
   * 获取tuk文件路径
   * 
   * @param context
   * @param lessonId
   * @return
   */
  public static String getTrunkFile(Context context, String lessonId) {
    String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "HJApp/hjclass/";
    // An empty lessonId becomes "-1"; lessonId must not be null, since equals is called on it.
    lessonId = lessonId.equals("") ? "-1" : lessonId;
    return strPath + lessonId + ".tuk";
  }
}
