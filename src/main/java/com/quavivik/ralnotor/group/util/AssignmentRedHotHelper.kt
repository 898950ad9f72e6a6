/*
 * Keeps one-time markers per key in the default shared preferences; a key counts as marked until
 * saveRedHot clears it.
 */
package com.quavivik.ralnotor.group.util

import android.content.Context
import android.preference.PreferenceManager

class AssignmentRedHotHelper {

    companion object {

        val KEY_ZONE_POP_ITEM = "key_zone_pop_item"

        val KEY_ZONE_BOTTOM_ADD = "key_zone_bottom_add"

        fun isRedHot(context: Context, key: String): Boolean {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // An unset key defaults to true, so a key that was never saved reads as marked.
            return sp.getBoolean(key, true)
        }

        fun saveRedHot(context: Context, key: String) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putBoolean(key, false).commit()
        }
    }
}
