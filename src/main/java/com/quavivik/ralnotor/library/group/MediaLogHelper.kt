/*
 * Keeps a set of media log file paths under one key of a named preference file, read and written
 * through PreferenceHelper with the application context.
 */
package com.quavivik.ralnotor.library.group

import android.content.Context

import com.quavivik.common.preference.PreferenceHelper

import java.util.LinkedHashSet

object MediaLogHelper {

  private val PREFS_NAME = "cc_media_log"
  private val KEY_MEDIA_LOG = "key_media_log"

  fun saveMediaLogPath(
    context: Context?,
    logFilePath: String
  ) {
    // 尝试使用 Set<String> 直接存储
    var logs:MutableSet<String>? = PreferenceHelper.instance(context?.applicationContext).getStringSet(PREFS_NAME, KEY_MEDIA_LOG, null)
    if (logs == null) {
      logs = LinkedHashSet<String>()
    }
    // A path that is already present causes no write, so saving the same path again stores it only
    // once.
    if (!logs.contains(logFilePath)) {
      logs.add(logFilePath)
      PreferenceHelper.instance(context?.applicationContext).putStringSet(PREFS_NAME, KEY_MEDIA_LOG, logs)
    }
  }

  fun deleteMediaLogPath(context: Context?, logFilePath: String) {
    val logs:MutableSet<String>? = PreferenceHelper.instance(context?.applicationContext).getStringSet(PREFS_NAME, KEY_MEDIA_LOG, null)
    // A missing set or a missing path leaves storage untouched.
    if (logs != null && logs.contains(logFilePath)) {
      logs.remove(logFilePath)
      PreferenceHelper.instance(context?.applicationContext).putStringSet(PREFS_NAME, KEY_MEDIA_LOG, logs)
    }
  }

  /**
   * Returns null when nothing has been saved.
   */
  fun getMediaLogPath(context: Context?): Set<String>? {
    return PreferenceHelper.instance(context?.applicationContext).getStringSet(PREFS_NAME,KEY_MEDIA_LOG,null)
  }

}
