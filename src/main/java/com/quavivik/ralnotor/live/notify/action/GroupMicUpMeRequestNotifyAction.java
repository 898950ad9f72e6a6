/*
 * Handles a notification that invites the current user to take the mic in a group live. enable and
 * disable add and remove this action as the listener on the group UI notify proxy, so handleNotify
 * runs only between those calls. handleNotify drops the notification if check() fails, or if group
 * chat is closed and joining the live fails. Otherwise it uses the group's activity info to
 * decide. If the live is still running, it builds an invite item and shows the invite dialog. If
 * the live has ended, it sends a mic reply through the group proxy instead.
 */
package com.quavivik.ralnotor.live.notify.action;

import android.content.Context;

import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.notify.BaseNotifyAction;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteMicVo;
import com.quavivik.ralnotor.module.tgroup.ui.InviteVideoDialogActivity;

/**
 * 教师端发送的推流请求的通知
 */
public class GroupMicUpMeRequestNotifyAction extends BaseNotifyAction<TGroupInviteMicNotifyVo> {
    public GroupMicUpMeRequestNotifyAction(Context context) {
        super(context);
    }

    @Override
    public void enable() {
        // Registration stays active until disable() is called with this same instance.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicUpMeRequestNotify(this);
    }

    @Override
    public void disable() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMicUpMeRequestNotify(this);
    }

    @Override
    public void handleNotify(TGroupInviteMicNotifyVo data) {
        // check() comes from BaseNotifyAction; when it fails, the notification is dropped with
        // only a warning.
        if (!check()) {
            LogUtils.w(TAG, "GroupInviteVideoNotifyAction.inviteVideoNotifyCallBack 未通过check。");
            return;
        }
        long groupId = data.getGroupId();
        // Because of short-circuit evaluation, joinLive(groupId) is called only when group chat is
        // not open. The notification is ignored only when both conditions hold.
        if (!GroupStatusManager.getInstance().isGroupChatOpen() && !MediaServiceImpl.INSTANCE.joinLive(groupId)) {
            // This line is reached only when joinLive returned false, so the logged value is
            // always false.
            LogUtils.i("INVITED_MIC_VIDEO", "GroupMicUpMeRequestNotifyAction ignore invite mic [" + "join live: " + false + "]");
            return;
        }
        // A null activity info for the group counts as the live having ended.
        boolean liveEnd = GroupServiceImpl.INSTANCE.getActivityInfo(groupId) == null;
        // 结束直播之后，收到该通知的消息也没有意义了
        if (!liveEnd) {
            TGroupInviteMicVo item = new TGroupInviteMicVo();
            item.setGroupId(groupId);
            // If the provider returns no group, the item is shown without a group name.
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
            if (groupVo != null) {
                item.setGroupName(groupVo.getGroupName());
            }
            item.setOperator(data.getOperatorUserVo());
            // check() runs again right before the dialog, so the dialog appears only if it still
            // passes after the item is built.
            if (!check()) {
                LogUtils.w(TAG, "GroupInviteVideoNotifyAction.inviteVideoNotifyCallBack 未通过check。");
                return;
            }
            InviteVideoDialogActivity.showInviteDialog(context, item);
        } else {
            // No dialog is shown in this case; the invite is answered with the value 1 and a null
            // third argument.
            ProxyFactory.getInstance().getTGroupProxy().requestMicReplyInvite(groupId, 1, null);
        }
    }
}
