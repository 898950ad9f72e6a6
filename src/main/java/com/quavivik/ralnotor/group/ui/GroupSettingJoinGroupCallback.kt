/*
 * Handles the result of a join-group request for the given GroupVo. On success the reaction
 * depends on verifyType: 0 notifies the active-number observers, 1 shows a join-success toast, and
 * any other value does nothing. On failure a toast shows the returned message, or a generic
 * join-failure text when there is none.
 */
package com.quavivik.ralnotor.group.ui

import android.text.TextUtils
import android.widget.Toast
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.model.business.GroupVo

class GroupSettingJoinGroupCallback internal constructor(
    private val groupVo: GroupVo,
    private val fragment: GroupSettingFragment
) : ProxyCallBack<String?> {
    override fun onSuccess(result: String?) {
        if (groupVo.verifyType == 0) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyActiveNumObservers()
        } else if (1 == groupVo.verifyType) {
            ToastUtils.makeText(
                fragment.applicationContext,
                R.string.cc_group_join_group_success,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onFailure(
        result: Int?,
        resultMsg: String?
    ) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the string resource.
        if (TextUtils.isEmpty(resultMsg)) {
            ToastUtils.makeText(
                fragment.applicationContext,
                R.string.cc_group_join_group_fail,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            ToastUtils.makeText(
                fragment.applicationContext,
                resultMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
