/*
 * Keeps one offset in app preferences and adds it to the device clock on each read.
 */
package com.quavivik.hjaction.client.preference

import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.framework.app.RunTimeManager

object HJActionPreferenceHelper {

    fun setLocalTimeOffset(localTimeOffset: Long) {
        PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
            .putLong("local_time_offset", localTimeOffset)
    }

    /**
     * Falls back to 0 when setLocalTimeOffset never ran, giving plain System.currentTimeMillis();
     * e.g. a clock of 1000 plus a stored -200 returns 800.
     */
    fun getCurrentTimeWithRemoteOffset(): Long {
        return System.currentTimeMillis() + PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
            .getLong("local_time_offset", 0L)
    }
}
