/*
 * Handles a group notification inviting the user to write on the whiteboard. It registers with the
 * group UI notify proxy on enable and unregisters on disable. An incoming notice first passes the
 * base check and a live-session gate. For inner activities the group info tab opens, and the
 * whiteboard request is sent after a short delay. A callback reporting the expected result routes
 * the user to the group info tab on the main thread with the extra true flag; any other result is
 * only logged.
 */
package com.quavivik.ralnotor.live.notify.action

import android.content.Context
import com.ralnotor.module.group.KeynoteCallback
import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupInviteWriteNotifyVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.notify.BaseNotifyAction
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl

class GroupInviteWriteNotifyAction(context: Context) : BaseNotifyAction<TGroupInviteWriteNotifyVo>(context) {

    override fun enable() {
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.registerTGroupInviteWriteNotify(this)
    }

    override fun disable() {
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.unregisterTGroupInviteWriteNotify(this)
    }

    override fun handleNotify(notifyVo: TGroupInviteWriteNotifyVo) {
        // This check is inherited from BaseNotifyAction, and a failure only logs a warning.
        if (!check()) {
            LogUtils.w(TAG, "GroupInviteWriteNotifyAction.inviteWriteNotifyCallBack 未通过check。")
            return
        }
        // The notice is ignored only when group chat is closed and the joinLive attempt for this
        // group returns false. joinLive is not called while chat is open.
        if (!GroupStatusManager.getInstance().isGroupChatOpen && !MediaServiceImpl.joinLive(notifyVo.groupId)) {
            LogUtils.i("INVITED_WRITE", "GroupInviteWriteNotifyAction ignore invite write [join live: false]")
            return
        }
        val service = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
        val activityInfo = GroupServiceImpl.getActivityInfo(notifyVo.groupId)
        // Inner activities get the group info tab opened immediately. Accepting the whiteboard
        // waits 200 ms after that.
        if (activityInfo != null && activityInfo.isInner) {
            service?.gotoGroupInfoTab(context, notifyVo.groupId)
            Tool.runDelay(200L, { acceptUseWhiteboard(notifyVo.groupId, service) })
        } else {
            acceptUseWhiteboard(notifyVo.groupId, service)
        }
    }

    private fun acceptUseWhiteboard(groupId: Long?, liveRouter: CCLiveRouter?) {
        // Each link from group to activity to keynote is null-checked. A missing link skips the
        // request without logging.
        val group = GroupServiceImpl.getGroup(groupId)
        if (group != null) {
            val activity = group.activity
            if (activity != null) {
                val keynote = activity.keynote
                if (keynote != null) {
                    keynote.acceptUseWhiteboard(object : KeynoteCallback() {
                        override fun invoke(errNo: Int, retCode: Long) {
                            // Success requires errNo 0 and retCode 32909. The route is posted to
                            // the main thread, passing 0 when groupId is null.
                            if (errNo == 0 && 32909L == retCode) {
                                Tool.runOnMain {
                                    liveRouter?.gotoGroupInfoTab(context, groupId ?: 0L, true)
                                }
                            } else {
                                LogUtils.i("GroupInviteWriteNotifyAction", "errNo = ${errNo}; retCode = ${retCode}")
                            }
                        }
                    })
                }
            }
        }
    }
}
