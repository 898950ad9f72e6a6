/*
 * Stores the GroupVo delivered on success in the fragment, then reloads local data and updates the
 * charge search view. Any exception in these steps is printed and swallowed, and onFailure does
 * nothing.
 */
package com.quavivik.ralnotor.group.ui

import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.model.business.GroupVo

class GroupSettingRegisterCallback internal constructor(private val fragment: GroupSettingFragment) :
    ProxyCallBack<GroupVo> {
    override fun onSuccess(result: GroupVo?) {
        try {
            fragment.groupVo = result
            fragment.loadLocalData()
            fragment.handleChargeSearchView(fragment.groupId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(
        result: Int?,
        resultMsg: String?
    ) {

    }
}
