/*
 * Stores one boolean, whether the find-class guide has been shown, in the "DisCover_FindClass"
 * preference file through PreferenceHelper. A null context turns the write into a no-op and makes
 * the read return false, which is the same answer as when the flag was never stored.
 */
package com.quavivik.ralnotor.discover.core.findclass.util

import android.content.Context

import com.quavivik.common.preference.PreferenceHelper

class FindClassSpHelper {

    companion object {
        private const val SP_NAME = "DisCover_FindClass"
        private const val KEY_FIND_CLASS_NEWER = "key_find_class_newer"

        fun setFindClassNewer(context: Context?, isShow: Boolean) {
            context?.let {
                PreferenceHelper.instance(context)
                    .putBoolean(SP_NAME, KEY_FIND_CLASS_NEWER, isShow)
            }
        }

        fun getFindClassNewer(context: Context?): Boolean {
            context?.let {
                return PreferenceHelper.instance(context)
                    .getBoolean(SP_NAME, KEY_FIND_CLASS_NEWER, false)
            }

            return false
        }
    }
}
