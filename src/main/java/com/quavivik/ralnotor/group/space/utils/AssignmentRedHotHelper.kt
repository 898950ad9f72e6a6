/*
 * Tracks one-shot red-dot flags as booleans in the default shared preferences, keyed by strings
 * the caller passes in.
 */
package com.quavivik.ralnotor.group.space.utils

import android.content.Context
import android.preference.PreferenceManager

class AssignmentRedHotHelper {

    companion object {
        val KEY_ZONE_POP_ITEM = "key_zone_pop_item"

        val KEY_ZONE_BOTTOM_ADD = "key_zone_bottom_add"

        // 红点默认显示, 保存后不再显示
        fun isRedHot(context: Context, key: String): Boolean = PreferenceManager.getDefaultSharedPreferences(
            context
        ).getBoolean(key, true)

        /**
         * commit writes synchronously, so the next isRedHot call for this key returns false. No
         * call in this class sets the key back to true.
         */
        fun saveRedHot(context: Context, key: String) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, false).commit()
        }

    }
}
