/*
 * Handles the result of a quit-group request. Only a success result equal to 0 counts as done;
 * null, any other code or a failure shows the quit error toast. On 0 the code broadcasts close
 * notices, removes the local user-group record and returns the fragment to home. It then clears
 * this group's per-user mute preferences and sends an analytics event.
 */
package com.quavivik.ralnotor.group.ui

import android.widget.Toast
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.FlowInfo
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.sharedpreferences.SPUserContext

class GroupSettingQuitGroupCallback internal constructor(private val fragment: GroupSettingFragment) :
    ProxyCallBack<Int?> {
    override fun onSuccess(result: Int?) {
        if (result == null || result != 0) {
            ToastUtils.makeText(
                fragment.applicationContext,
                R.string.cc_group_quit_group_error_text,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val info = FlowInfo()
            info.sort = 2
            info.groupId = fragment.groupId
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyCloseFlow(info)
            // The same Close notice goes to both the chat and content listeners, so each can
            // react; GroupCardNotifyAction, for example, handles Close by calling backToHome.
            val notifyInfo = GroupNotifyInfo()
            notifyInfo.groupId = fragment.groupId
            notifyInfo.notifyType = GroupNotifyInfo.NotifyType.Close
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(notifyInfo)
            //发送群内容
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupContent(notifyInfo)
            // userId is converted to Long here, while the SP calls below take it unconverted and
            // take the group id as Int.
            ProxyFactory.getInstance()
                .userGroupProxy
                .deleteUserGroup(CCAccountSDK.getInstance().userId.toLong(), fragment.groupId)
            fragment.backToHome()
            SPUserContext.getInstance().delMuteManual(
                CCAccountSDK.getInstance().userId,
                fragment.groupId.toInt()
            )
            SPUserContext.getInstance().delShowRemindMuteTips(
                CCAccountSDK.getInstance().userId,
                fragment.groupId.toInt()
            )
            // Event data is sent as strings; the trailing + "" adds nothing to the result of
            // toString().
            BIReportHammer.create().buildEvent(
                fragment.activity, "backtothegroup_res"
            )
                .addExtData("groupid", fragment.groupId.toString() + "")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString() + "")
                .addExtData("source", "android").commit()
        }
    }

    override fun onFailure(
        result: Int?,
        resultMsg: String?
    ) {
        ToastUtils.makeText(
            fragment.applicationContext,
            R.string.cc_group_quit_group_error_text,
            Toast.LENGTH_SHORT
        ).show()
    }
}
