/*
 * Persists emoticon-pack selection in private SharedPreferences named after the package. The last
 * selected pack id is stored under one fixed key, and each pack's last page is stored under the
 * pack id itself. Empty or null ids are skipped when saving and read back as page 0.
 */
package com.quavivik.ralnotor.emoticon.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

internal class SelectHistoryHelper(context: Context) {

    private var mSharePref: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    private val K_CURRENT_SELECT = "k_current_select"

    fun saveSelect(id: String?, position: Int) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        mSharePref.edit().putInt(id, position).apply()
    }


    fun saveCurrentSelect(id: String?) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        mSharePref.edit().putString(K_CURRENT_SELECT, id).apply()
    }


    /**
     * 上一次最后选中的表情包
     */
    fun getLastSelectId(): String? {
        return mSharePref.getString(K_CURRENT_SELECT, null)
    }

    /**
     * 获取某个表情包最后选中的页码
     */
    fun getSelectPositionById(id: String?): Int {
        if (TextUtils.isEmpty(id)) {
            return 0
        }
        return mSharePref.getInt(id, 0)
    }
}
