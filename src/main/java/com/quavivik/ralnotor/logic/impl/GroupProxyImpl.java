/*
 * Keeps the local group store in step with the group server. Outgoing requests are built as
 * generated message builders and sent through the remote group service. Server pushes and replies
 * become writes on the group, member, membership, message and conversation stores, followed by UI
 * refresh notices. Several flows call getGroupInfoForApp, which sends a request with no callback;
 * responseGroupInfoForApp is the method here that consumes that reply type, and it rebuilds the
 * group through insertOrUpdateGroup so the group cache follows the database. Dialogs and toasts
 * appear only while ActivityStateHelper reports the app in the foreground.
 */
package com.quavivik.ralnotor.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import raltedor.pb.im.base.RalteDorBase.SexType;
import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.im.group.RalteDorIMGroup.AnswerJoinApplyAction;
import raltedor.pb.im.group.RalteDorIMGroup.AnswerUserInviteAction;
import raltedor.pb.im.group.RalteDorIMGroup.ApplyJoinAction;
import raltedor.pb.im.group.RalteDorIMGroup.GroupApplyJoinResultNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupApplyJoinResultToManagerNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupApplyJoinToManagerNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupAvatarChangedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupBaseInfoRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupBaseInfoResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupCommentChangedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupCommentRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupCommentResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupDissolveNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupDissolveRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupDissolveResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupInfoForAppRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupInfoForAppResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupInfoRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupInviteUserResultNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupInviteUserResultToManagerNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupListRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupListResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupNameChangedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupTagsChangedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserAddedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserCardChangedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserEnterdNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserInviteNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserJoinFailToManagerNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserKickedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserKickedToManagerNotify;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserListRequest;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserListResponse;
import raltedor.pb.im.group.RalteDorIMGroup.GroupUserRemovedNotify;
import raltedor.pb.im.group.RalteDorIMGroup.InviteUserAction;
import raltedor.pb.im.group.RalteDorIMGroup.KickUserAction;
import raltedor.pb.im.group.RalteDorIMGroup.QuitGroupReqest;
import raltedor.pb.im.group.RalteDorIMGroup.QuitGroupResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupAvatarRequest;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupAvatarResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupCommentRequest;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupCommentResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupIntroRequest;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupIntroResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupNameRequest;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupNameResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupTagsRequest;
import raltedor.pb.im.group.RalteDorIMGroup.SetGroupTagsResponse;
import raltedor.pb.im.group.RalteDorIMGroup.SetUserCardSetRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupChatMsgAck;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.DialogActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.GroupProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.GroupInfo;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.logic.utils.InviteMessageTool;
import com.quavivik.ralnotor.manager.ChatNoticationManager;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.GroupUserVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserGroupVo;

import java.util.ArrayList;
import java.util.List;

import helper.ActivityStateHelper;
import com.quavivik.ralnotor.common.utils.ToastUtils;

/**
 * Singleton implementation of GroupProxy. It has no instance fields, so all state it reads or
 * changes lives in the DAOs, proxies and caches reached through DaoFactoryUtils and ProxyFactory,
 * and any thread calling it works on that shared state.
 */
public class GroupProxyImpl implements GroupProxy {
    private static final String TAG = GroupProxyImpl.class.getSimpleName();

    /** 锁 **/
    private static byte[] lock = new byte[0];

    /** 本实例 **/
    private static GroupProxy instance = null;

    /** 构造器 **/
    private GroupProxyImpl() {
    }

    /**
     * 获取单例
     * 
     * @return 返回本例
     */
    public static GroupProxy getInstance() {
        // Double-checked creation. The outer null test skips the lock once the instance exists.
        // The inner test under the lock stops two threads that both passed the outer test from
        // each building an instance. The return inside the synchronized block hands back the same
        // object as the final return.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Reads straight from the group DAO. It does not consult the group cache that
     * insertOrUpdateGroup fills, so it reflects only what the database holds for this id.
     */
    @Override
    public GroupVo findGroup(long groupId) {
        return DaoFactoryUtils.getGroupDao().findGroup(groupId);
    }

    @Override
    public void insertOrUpdateGroup(GroupVo group) {
        // Chooses insert or update by a lookup on the id; group must not be null because its id is
        // read first. In both branches the cache receives what the DAO gives back after the write:
        // the object returned by insertGroup, or a fresh read after updateGroup. It does not
        // receive the caller's object. Callers such as responseGroupInfoForApp and
        // getGroupBaseInfo pass GroupVo objects with only some fields set.
        if (DaoFactoryUtils.getGroupDao().findGroup(group.getGroupId()) == null) {
            final GroupVo groupVo = DaoFactoryUtils.getGroupDao().insertGroup(group);
            ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(group.getGroupId(), groupVo);
        } else {
            DaoFactoryUtils.getGroupDao().updateGroup(group);
            final GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(group.getGroupId());
            ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(group.getGroupId(), groupVo);
        }
    }

    @Override
    public void inviteUserListToGroup(long groupId, List<Integer> userIdList) {
        // A null list is ignored and an empty list sends nothing. Each id becomes its own invite
        // action, so three ids mean three separate requests. Each Integer is unboxed and widened
        // to long for inviteUserToGroup, so a null element in the list throws on unboxing.
        if (userIdList != null) {
            for (Integer userId : userIdList) {
                inviteUserToGroup(groupId, userId);
            }
        }
    }

    @Override
    public void ackGroupMessage(int groupId, int msgId) {
        // The ack message carries only the message id. The group id travels as a separate argument
        // to the service, and no callback is attached, so a failed ack is not seen here.
        TGroupChatMsgAck.Builder tGroupChatMsgAck = TGroupChatMsgAck.newBuilder();
        tGroupChatMsgAck.setMsgId(msgId);
        RemoteServiceFactory.getInstance().getGroupService().ackMessage(tGroupChatMsgAck.build(), groupId);
    }

    @Override
    public void getGroupList() {
        // The request has no fields. On success, handleGroupList reconciles the local membership
        // against the returned id list. On failure the code and text are only logged and local
        // data stays as it was.
        final GroupListRequest.Builder builder = GroupListRequest.newBuilder();
        ServiceCallBack<RalteDorIMGroup.GroupListResponse> callback = new ServiceCallBack<RalteDorIMGroup.GroupListResponse>() {

            @Override
            public void onSuccess(GroupListResponse result) {
                handleGroupList(result);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getGroupService().getGroupList(builder.build(), callback);
    }

    @Override
    public void getGroupInfoForApp(int groupId) {
        // Fire-and-forget: the service gets null as its callback, so nothing in this method
        // handles the reply. Callers that change data before this call, such as the accept case in
        // notifyGroupApplyJoinResult, must finish their own writes first.
        GroupInfoForAppRequest.Builder build = GroupInfoForAppRequest.newBuilder();
        build.setGroupId(groupId);
        RemoteServiceFactory.getInstance().getGroupService().getGroupInfoForApp(build.build(), null);
    }

    @Override
    public List<GroupVo> listGroup() {
        // Result is the intersection of the current user's group ids with the provider's group
        // list, in the provider's order. For example, ids {5, 7} against provider groups [3, 5, 9]
        // give [5].
        List<GroupVo> groupVoList = new ArrayList<GroupVo>();
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        List<Long> listGroupId = ProxyFactory.getInstance().getUserGroupProxy().listGroupId(currentUserId);
        // Returns null, not an empty list, when the user has no group ids. When the provider
        // returns null or nothing matches, an empty list comes back instead. Callers must handle
        // both forms.
        if (listGroupId == null || listGroupId.size() == 0) {
            return null;
        }

        List<GroupVo> listAllGroup = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupList();
        if (listAllGroup != null) {
            for (GroupVo groupVo : listAllGroup) {
                if (listGroupId.contains(groupVo.getGroupId())) {
                    groupVoList.add(groupVo);
                }
            }
        }
        return groupVoList;
    }

    @Override
    public List<GroupVo> listAllGroup() {
        // Every group row the DAO holds, including groups the current user is no longer linked to.
        // listGroup is the method that filters by membership.
        return DaoFactoryUtils.getGroupDao().listGroup();
    }

    @Override
    public void notifyDissolveGroup(GroupDissolveNotify gdNotify) {
        // Handles a dissolve push. Local data for the group is removed first: the group chat
        // conversation and messages, the group row, its member rows, and the current user's link.
        // Screens are told afterwards, so they reload without the group.
        int groupId = gdNotify.getGroupId();
        int userId = gdNotify.getUserId();
        String userName = gdNotify.getUsername();
        String groupName = gdNotify.getGroupName();
        String nickName = gdNotify.getNickname();

        // 删除会话
        DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                groupId, MessageVo.DOMAIN.Group.getValue());
        // 删除消息
        ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(), groupId);

        // 删除群
        DaoFactoryUtils.getGroupDao().deleteGroup(groupId);
        // 删除群成员
        DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);
        // 删除用户与群的关系
        ProxyFactory.getInstance().getUserGroupProxy()
                .deleteUserGroup(Long.valueOf(SystemContext.getInstance().getCurrentUserId()), groupId);

        // Sent after all deletes, so the group and discussion lists that reload in response no
        // longer find this group.
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();

        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(groupId);
        // Close rather than Refresh is the type that lets an open group card or group chat screen
        // for this group react to its removal. The same object goes to both the card and the chat
        // notice.
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(groupNotifyInfo);
        Context context = SystemContext.getInstance().getContext();

        // In the background no feedback is shown at all; the data changes above still happen. When
        // the current user is the one who dissolved the group, a toast is enough. Any other member
        // gets a modal dialog with a single acknowledge button.
        if (ActivityStateHelper.isForeground(context)) {
            long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
            // The int userId from the push is widened to long for the comparison with the current
            // user id.
            if (currentUserId == userId) {
                String toast = context.getString(R.string.dissolve_group_toast, groupName);
                ToastUtils.makeText(context, toast, Toast.LENGTH_LONG).show();
            } else {
                String content = context.getString(R.string.dissolve_group, groupName);
                String single = context.getString(R.string.known);
                showDialogActivity(content, single);
            }
        }
    }

    @Override
    public void notifyGroupNameChanged(GroupNameChangedNotify gncNotify) {
        LogUtils.e("groupId =" + gncNotify.getGroupId());
        LogUtils.e("userId =" + gncNotify.getUserId());
        LogUtils.e("name =" + gncNotify.getName());
        // If the group is not stored locally there is nothing to patch, so the full group info is
        // requested instead. The refresh notices below are sent in both cases.
        GroupVo group = DaoFactoryUtils.getGroupDao().findGroup(gncNotify.getGroupId());
        if (group == null) {
            getGroupInfoForApp(gncNotify.getGroupId());
        } else {
            group.setGroupName(gncNotify.getName());
            DaoFactoryUtils.getGroupDao().updateGroup(group);
        }

        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gncNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        // The cached subject entry for this group chat is dropped after the write. Without that,
        // the conversation list could keep showing the old name even though the database row has
        // changed.
        ProxyFactory.getInstance().getConversationProxy()
                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                        groupNotifyInfo.getGroupId());
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(groupNotifyInfo);
    }

    @Override
    public void notifyGroupTagsChanged(GroupTagsChangedNotify gncNotify) {
        LogUtils.e("groupId =" + gncNotify.getGroupId());
        LogUtils.e("userId =" + gncNotify.getUserId());
        LogUtils.e("tags =" + gncNotify.getTags());
        GroupVo group = DaoFactoryUtils.getGroupDao().findGroup(gncNotify.getGroupId());
        // Same pattern as the name change: a group that is unknown locally is fetched rather than
        // created from this partial push.
        if (group == null) {
            getGroupInfoForApp(gncNotify.getGroupId());
        } else {
            // TextUtils.isEmpty treats both null and "" as empty, so the stored tags are never
            // null. An empty push clears the tags to "".
            if (!TextUtils.isEmpty(gncNotify.getTags())) {
                group.setGroupTags(gncNotify.getTags());
            } else {
                group.setGroupTags("");
            }
            DaoFactoryUtils.getGroupDao().updateGroup(group);
        }

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gncNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        // Only the group card is told. Lists and conversations are left alone, unlike the name and
        // avatar changes, because tags are not part of those calls here.
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);

    }

    @Override
    public void notifyGroupCommentChanged(GroupCommentChangedNotify gccNotify) {

        LogUtils.e("groupId =" + gccNotify.getGroupId());
        LogUtils.e("userId =" + gccNotify.getUserId());
        LogUtils.e("commentData =" + gccNotify.getCommentData());
        // The comment is stored exactly as received, with no null-to-empty step like the one used
        // for tags.
        GroupVo group = DaoFactoryUtils.getGroupDao().findGroup(gccNotify.getGroupId());
        if (group == null) {
            getGroupInfoForApp(gccNotify.getGroupId());
        } else {
            group.setGroupComment(gccNotify.getCommentData());
            DaoFactoryUtils.getGroupDao().updateGroup(group);
        }

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gccNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);

    }

    @Override
    public void notifyGroupAvatarChanged(GroupAvatarChangedNotify gacNotify) {

        LogUtils.e("groupId =" + gacNotify.getGroupId());
        LogUtils.e("avatar =" + gacNotify.getAvatar());
        // Missing groups trigger a fetch. The cache removal and list refresh below still run with
        // the push's group id, whether or not a row was updated.
        GroupVo group = DaoFactoryUtils.getGroupDao().findGroup(gacNotify.getGroupId());
        if (group == null) {
            getGroupInfoForApp(gacNotify.getGroupId());
        } else {
            group.setGroupAvatar(gacNotify.getAvatar());
            DaoFactoryUtils.getGroupDao().updateGroup(group);
        }

        // As with the name change, the group chat subject cache is cleared so the conversation
        // entry is built again with the new avatar.
        ProxyFactory.getInstance().getConversationProxy()
                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                        gacNotify.getGroupId());

        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gacNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
    }

    @Override
    public void inviteUserToGroup(long groupId, long userId) {
        // The long ids are narrowed to int with a plain cast. A value above Integer.MAX_VALUE
        // wraps: 2147483648 becomes -2147483648. No callback is attached, so the outcome is not
        // seen in this method.
        final InviteUserAction.Builder inviteUserAction = InviteUserAction.newBuilder();
        inviteUserAction.setGroupId((int) groupId);
        inviteUserAction.setUserId((int) userId);
        RemoteServiceFactory.getInstance().getGroupService().inviteUserAction(inviteUserAction.build());
    }

    private void handleMessageNotification(MessageVo message) {

        // The static flag is read once. When it is true, no system notification is shown at all,
        // and the user only sees the stored message inside the app.
        boolean isLive = Utils.isLive;

        if (!isLive) {
            // 在UI实例没有被激活的时候，才会显示notification
            ChatNoticationManager.getInstance().showNotification(message);
        }
    }

    @Override
    public void notifyGroupUserInvite(GroupUserInviteNotify guiNotify) {
        // Handles an invitation for the current user. The inviter's user record is saved and the
        // group info is requested. A local system message of the invite category is then built,
        // stored, and surfaced as a notification.
        LogUtils.e(String.format("%d,%s,%d,%s,%s", guiNotify.getGroupId(), guiNotify.getGroupName(),
                guiNotify.getInvitorId(), guiNotify.getInvitorAccount(), guiNotify.getInvitorNickname()));
        ProxyFactory.getInstance().getUserProxy()
                .insertOrUpdateUser(guiNotify.getInvitorId(), guiNotify.getInvitorAccount(),
                        guiNotify.getInvitorNickname());
        getGroupInfoForApp(guiNotify.getGroupId());

        // 首先，在数据库里插入消息
        MessageVo message = new MessageVo();
        message.setFromDomain(MessageVo.DOMAIN.System);
        // Sender id 1 in the System domain is the fixed sender used for every local system message
        // in this class.
        message.setFromId((long) 1);
        message.setToDomain(MessageVo.DOMAIN.Group);
        message.setToId((long) guiNotify.getGroupId());

        message.setSubjectDomain(MessageVo.DOMAIN.Group);
        message.setSubjectId((long) guiNotify.getGroupId());
        message.setCategory(MessageVo.CATEGORY.OneInviteMeToOtherGroup);

        message.setReadStatus(MessageVo.READSTATUS.UnRead);
        String content = SystemContext.getInstance().getContext()
                .getString(R.string.invite_me_to_group, guiNotify.getInvitorAccount(), guiNotify.getGroupName());
        // The JSON content packs the inviter id, the readable text and a status number. This flow
        // passes -1. The manager-side join flows below use 0 for a new application, 1 for
        // accepted, and 2 for denied by another manager.
        String jsonContent = InviteMessageTool.generateInviteJsonContent(guiNotify.getInvitorId(), content, -1);
        message.setContentBy(1);
        message.setContent(jsonContent);
        message.setContentType(1);
        message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
        message.setSendStatus(MessageVo.SENDSTATUS.Succ);
        message.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

        // The previous invite conversation for this group is removed before a new one is inserted.
        // A second invite to the same group therefore leaves one conversation with the newer
        // update time, not two.
        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                        guiNotify.getGroupId(), MessageVo.DOMAIN.Group.getValue());

        ConversationVo vo = new ConversationVo();
        vo.setCategory(MessageVo.CATEGORY.OneInviteMeToOtherGroup);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setSubjectId((long) guiNotify.getGroupId());
        vo.setUpdateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());

        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(message);
        // After handleInviteMessage has taken the JSON form, the same object is switched to the
        // plain text and given the group name as brief text. That readable form is what the
        // notification is built from.
        message.setContent(content);
        message.setBriefText(guiNotify.getGroupName());
        // 其次，根据UI是否被激活，展示notification
        handleMessageNotification(message);
    }

    @Override
    public void answerUserInviteAction(int groupId, int invitorId, int resultCode, String attachInfo,
            final ProxyCallBack<Integer> callBack) {
        // Builds the answer to an invitation. The resultCode passed in is forwarded to the server
        // without being checked here.
        final AnswerUserInviteAction.Builder auipAction = AnswerUserInviteAction.newBuilder();
        auipAction.setGroupId(groupId);
        auipAction.setInvitorId(invitorId);
        auipAction.setResultCode(resultCode);
        auipAction.setAttachInfo(attachInfo);

        // 先删掉对应的会话和记录
        DaoFactoryUtils.getConversationDao().deleteConversation(
                MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                MessageVo.DOMAIN.Group.getValue());
        // The invite conversation and its messages are deleted, then the group chat conversation.
        // All of this happens before the request is sent, whatever the answer is and whether or
        // not the request later succeeds.
        ProxyFactory.getInstance().getMessageProxy().deleteMessage(
                MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), MessageVo.DOMAIN.Group.getValue(),
                groupId);

        // 删除群聊的会话
        DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                groupId, MessageVo.DOMAIN.Group.getValue());

        ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> callback = new ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify>() {

            @Override
            public void onSuccess(GroupInviteUserResultNotify result) {
                // The caller's callback is optional. On success it gets the result code from the
                // returned notice, not a boolean.
                if (callBack != null) {
                    callBack.onSuccess(result.getResultCode());
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(resultCode, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().answerUserInviteAction(auipAction.build(), callback);

    }

    @Override
    public void applyJoinAction(int groupId, String authInfo, String username, String nickname) {
        // Fire-and-forget join request: no callback, so the server's decision is not handled in
        // this method. The four values are passed to the builder as given.
        final ApplyJoinAction.Builder ajaAction = ApplyJoinAction.newBuilder();
        ajaAction.setGroupId(groupId);
        ajaAction.setAuthInfo(authInfo);
        ajaAction.setUsername(username);
        ajaAction.setNickname(nickname);

        RemoteServiceFactory.getInstance().getGroupService().applyJoinAction(ajaAction.build());
    }

    @Override
    public void answerJoinApplyAction(int groupId, int userId, int resultCode, String attachInfo) {
        // Manager side of a join application. No local message is changed here.
        // notifyGroupApplyJoinResultToManager is where this class rewrites the stored join
        // message's status.
        final AnswerJoinApplyAction.Builder ajaAction = AnswerJoinApplyAction.newBuilder();
        ajaAction.setGroupId(groupId);
        ajaAction.setUserId(userId);
        ajaAction.setResultCode(resultCode);
        ajaAction.setAttachInfo(attachInfo);

        RemoteServiceFactory.getInstance().getGroupService().answerJoinApplyAction(ajaAction.build());
    }

    @Override
    public void kickUserAction(int groupId, int userId) {
        // Only sends the kick request. Local member rows are not touched here;
        // notifyGroupUserRemoved deletes a single member row.
        final KickUserAction.Builder kKickUserAction = KickUserAction.newBuilder();
        kKickUserAction.setGroupId(groupId);
        kKickUserAction.setUserId(userId);
        RemoteServiceFactory.getInstance().getGroupService().kickUserAction(kKickUserAction.build());
    }

    @Override
    public void notifyGroupInviteUserResult(GroupInviteUserResultNotify giurNotify) {
        // Push about the outcome of an invitation. The fields are only logged; no store or screen
        // is changed.
        int groupId = giurNotify.getGroupId();
        String groupName = giurNotify.getGroupName();
        int userId = giurNotify.getUserId();
        int resultCode = giurNotify.getResultCode();
        String attachInfo = giurNotify.getAttachInfo();
        LogUtils.e(String.format("%d,%s,%d,%d,%s", groupId, groupName, userId, resultCode, attachInfo));

    }

    @Override
    public void notifyGroupInviteUserResultToManager(GroupInviteUserResultToManagerNotify giurtmNotify) {

        LogUtils.e(String.format("%d,%d,%d,%s,%s", giurtmNotify.getGroupId(), giurtmNotify.getOperatorId(),
                giurtmNotify.getUserId(), giurtmNotify.getUsername(), giurtmNotify.getNickname()));

        // Everything sits in one try block. If no earlier join message exists for this group and
        // user, vo is null, vo.getContent() throws, and the exception is printed, so nothing is
        // written.
        try {
            // 被邀请者回复邀请 邀请状态改变
            MessageVo vo = ProxyFactory
                    .getInstance()
                    .getMessageProxy()
                    .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), giurtmNotify.getGroupId(),
                            MessageVo.DOMAIN.User.getValue(), giurtmNotify.getUserId());

            // A new message replaces the stored one. It keeps the original text and inviter id, is
            // marked read, and gets status 1.
            MessageVo message = new MessageVo();
            message.setFromDomain(MessageVo.DOMAIN.User);
            message.setFromId((long) giurtmNotify.getOperatorId());

            message.setToDomain(MessageVo.DOMAIN.Group);
            message.setToId((long) giurtmNotify.getGroupId());

            message.setSubjectDomain(MessageVo.DOMAIN.Group);
            message.setSubjectId((long) giurtmNotify.getGroupId());

            message.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
            message.setReadStatus(MessageVo.READSTATUS.Read);
            // 原来的内容
            String content = InviteMessageTool.getInviteInfo(vo.getContent());
            long userId = InviteMessageTool.getInviteId(vo.getContent());
            message.setContentBy(1);
            message.setContent(InviteMessageTool.generateInviteJsonContent(userId, content, 1));

            // Content type 5 is the value every join-to-my-group message in this class uses; the
            // invite shown to the invitee uses 1.
            message.setContentType(5);
            message.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
            message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
            message.setSendStatus(MessageVo.SENDSTATUS.Succ);
            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(message);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void notifyGroupApplyJoinToManager(GroupApplyJoinToManagerNotify gajmNotify) {
        LogUtils.e(String.format("%s,%d,%s,%s,%s", gajmNotify.getGroupId(), gajmNotify.getUserId(),
                gajmNotify.getUsername(), gajmNotify.getNickname(), gajmNotify.getAuthinfo()));
        // 需要插入消息(验证消息)

        MessageVo vo = DaoFactoryUtils.getMessageDao().findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(), MessageVo.DOMAIN.Group.getValue(),
                gajmNotify.getGroupId(), MessageVo.DOMAIN.User.getValue(), gajmNotify.getUserId());
        // Status stays 0 when there is no earlier message or its content is empty, which counts as
        // still pending.
        int inviteStatus = 0;
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.getContent())) {
                inviteStatus = InviteMessageTool.getInviteStatus(vo.getContent());
            }
        }
        ProxyFactory.getInstance().getUserProxy()
                .insertOrUpdateUser(gajmNotify.getUserId(), gajmNotify.getUsername(), gajmNotify.getNickname());

        MessageVo message = new MessageVo();
        message.setFromDomain(MessageVo.DOMAIN.User);
        message.setFromId((long) gajmNotify.getUserId());

        message.setToDomain(MessageVo.DOMAIN.Group);
        message.setToId((long) gajmNotify.getGroupId());

        message.setSubjectDomain(MessageVo.DOMAIN.Group);
        message.setSubjectId((long) gajmNotify.getGroupId());

        message.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
        // 1 and 2 are the values notifyGroupApplyJoinResultToManager writes for accepted and
        // denied. Suppose the earlier request is still pending (status 0) and was already read:
        // the new one inherits "read", so a repeated application does not raise the unread count
        // again. If there is no earlier message, or it was already decided, the new one is unread.
        if (vo != null && inviteStatus != 1 && inviteStatus != 2) {
            // 沿用原消息的已读状态
            message.setReadStatus(vo.getReadStatus());
        } else {
            message.setReadStatus(MessageVo.READSTATUS.UnRead);
        }
        message.setContentBy(1);
        // 加入群的验证信息

        message.setContent(InviteMessageTool.generateInviteJsonContent(gajmNotify.getUserId(), gajmNotify.getAuthinfo(), 0));

        message.setContentType(5);
        message.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
        message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
        message.setSendStatus(MessageVo.SENDSTATUS.Succ);
        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(message);
        // After storing, the new-friend screen is refreshed. The unread count taken from the buddy
        // proxy is then published, so any badge that listens for it reflects this message.
        ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
        ProxyFactory.getInstance()
                .getUINotifyProxy()
                .newFriendObservableNotify(
                        ProxyFactory.getInstance().getBuddyProxy().getUnreadCountForNewFriend());

    }

    @Override
    public void notifyGroupApplyJoinResult(GroupApplyJoinResultNotify gajrNotify) {
        LogUtils.e(String.format("%d,%d,%s,%s,%s,%d,%s", gajrNotify.getGroupId(), gajrNotify.getManagerId(),
                gajrNotify.getGroupName(), gajrNotify.getManagerAccount(), gajrNotify.getManagerNickname(),
                gajrNotify.getResultCode(), gajrNotify.getAttachInfo()));

        // Applicant side of a join decision. Result code 0 means denied, 1 accepted, and 2 is a
        // limit case with its own message; any other code does nothing.
        int groupId = gajrNotify.getGroupId();
        String groupName = gajrNotify.getGroupName();

        Context context = SystemContext.getInstance().getContext();
        String content = "";
        String single = context.getString(R.string.known);
        switch (gajrNotify.getResultCode()) {

            case 0:
                // 拒绝加入
                if (ActivityStateHelper.isForeground(context)) {
                    content = context.getString(R.string.invite_group_deny, groupName);
                    showDialogActivity(content, single);
                }
                return;

            // Only the accept case changes stored data. In the deny and limit cases nothing is
            // written, and a dialog appears only in the foreground.
            case 1:
                // 接受加入

                long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
                // 把群关系插入进去
                UserGroupVo vo = new UserGroupVo(currentUserId, groupId);
                // The membership link is written before the info request goes out. When the reply
                // is later handled, responseGroupInfoForApp's isGroupOfUser check for the current
                // user passes and the group chat conversation is created.
                ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(vo);
                // 拉取群的基本信息
                getGroupInfoForApp(groupId);

                if (ActivityStateHelper.isForeground(context)) {
                    content = context.getString(R.string.invite_group_accept, groupName);
                    showDialogActivity(content, single);
                }

                GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
                groupNotifyInfo.setGroupId(gajrNotify.getGroupId());
                groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
                ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
                return;

            case 2:
                if (ActivityStateHelper.isForeground(context)) {
                    // Unlike the other two cases, this text takes no group name.
                    content = context.getString(R.string.invite_group_num_limit6);
                    showDialogActivity(content, single);
                }
                return;

            default:
                return;

        }
    }

    @Override
    public void notifyGroupApplyJoinResultToManager(GroupApplyJoinResultToManagerNotify gajrtmNotify) {

        LogUtils.e(String.format("%d,%d,%s,%s,%s,%d", gajrtmNotify.getGroupId(), gajrtmNotify.getOperatorId(),
                gajrtmNotify.getUserId(), gajrtmNotify.getUsername(), gajrtmNotify.getNickname(),
                gajrtmNotify.getResultCode()));

        // Decides whether the current user is the manager who handled the application.
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        // Another manager decided. The stored join message is rewritten with status 1 plus an
        // "accepted by another manager" note when the result code is 1. It gets status 2 plus a
        // "denied" note when the code is 0. For example, operator 42, current user 7 and code 0
        // give status 2 with the deny note.
        if (gajrtmNotify.getOperatorId() != currentUserId) {
            // 申请由其他管理员处理 邀请状态改变
            MessageVo vo = ProxyFactory
                    .getInstance()
                    .getMessageProxy()
                    .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), gajrtmNotify.getGroupId(),
                            MessageVo.DOMAIN.User.getValue(), gajrtmNotify.getUserId());

            if (vo != null) {
                vo.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
                vo.setReadStatus(MessageVo.READSTATUS.Read);
                // 原来的内容
                String content = InviteMessageTool.getInviteInfo(vo.getContent());
                long userId = InviteMessageTool.getInviteId(vo.getContent());
                // For a result code other than 0 or 1 the content is left as it was, but the
                // message is still re-saved as read.
                if (gajrtmNotify.getResultCode() == 1) {
                    vo.setContent(InviteMessageTool.generateInviteJsonContent(userId, content, 1,
                            SystemContext.getInstance().getContext().getString(R.string.group_other_manager_accept)));
                } else if (gajrtmNotify.getResultCode() == 0) {
                    vo.setContent(InviteMessageTool.generateInviteJsonContent(userId, content, 2,
                            SystemContext.getInstance().getContext().getString(R.string.group_other_manager_deny)));
                }
                vo.setContentType(5);
                vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
                ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(vo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
            }

        } else {
            // 申请由自己处理 邀请状态改变
            MessageVo vo = ProxyFactory
                    .getInstance()
                    .getMessageProxy()
                    .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), gajrtmNotify.getGroupId(),
                            MessageVo.DOMAIN.User.getValue(), gajrtmNotify.getUserId());

            if (vo != null) {
                vo.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
                vo.setReadStatus(MessageVo.READSTATUS.Read);
                // 原来的内容
                String content = InviteMessageTool.getInviteInfo(vo.getContent());
                long userId = InviteMessageTool.getInviteId(vo.getContent());
                vo.setContent(InviteMessageTool.generateInviteJsonContent(userId, content, 1));
                vo.setContentType(5);
                vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
                vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(vo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
            }

        }
    }

    @Override
    public void notifyGroupUserAdded(GroupUserAddedNotify guaNotify) {

        // A member was added. The member row, a link between the current user and the group, and
        // the member's user record are saved. The group info is then requested, so fields such as
        // the member count come from the server.
        LogUtils.e(String.format("%d,%d,%s,%s,%d", guaNotify.getGroupId(), guaNotify.getUserId(),
                guaNotify.getUsername(), guaNotify.getNickname(), guaNotify.getStatus().getNumber()));

        // 是新关系
        GroupUserVo groupUserVo = new GroupUserVo();
        groupUserVo.setGroupId(guaNotify.getGroupId());
        groupUserVo.setUserId(guaNotify.getUserId());
        groupUserVo.setUserName(guaNotify.getUsername());
        groupUserVo.setNickName(guaNotify.getNickname());
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        // The link is built from the current user's id, not from the added member's id.
        UserGroupVo vo = new UserGroupVo(currentUserId, guaNotify.getGroupId());

        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(vo);
        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserVo);
        ProxyFactory.getInstance().getUserProxy()
                .insertOrUpdateUser(guaNotify.getUserId(), guaNotify.getUsername(), guaNotify.getNickname());

        getGroupInfoForApp(guaNotify.getGroupId());
    }

    @Override
    public void notifyGroupUserEnterd(GroupUserEnterdNotify gueNotify) {
        LogUtils.e(String.format("%d", gueNotify.getGroupId()));

        // The current user has entered the group. All steps share one try block: an exception
        // part-way is logged by message only, and the steps already done stay applied.
        try {

            // The group id from the push is cast to int, and this int is used for the link, the
            // fetch and the new message.
            int groupId = (int) gueNotify.getGroupId();
            long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
            UserGroupVo vo = new UserGroupVo(currentUserId, groupId);
            ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(vo);
            // Leftover invite messages and the invite conversation for this group are cleared,
            // because the invitation has now been used.
            getGroupInfoForApp(groupId);

            // 首先清除邀请状态的消息
            ProxyFactory.getInstance().getMessageProxy()
                    .deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), groupId);

            // 先删掉对应的会话和记录
            ProxyFactory
                    .getInstance()
                    .getConversationProxy()
                    .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                            gueNotify.getGroupId(), MessageVo.DOMAIN.Group.getValue());

            // 删除群聊的会话
            ProxyFactory.getInstance().getConversationProxy()
                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), gueNotify.getGroupId(),
                            MessageVo.DOMAIN.Group.getValue());

            // 在数据库里插入消息
            MessageVo message = new MessageVo();
            message.setFromDomain(MessageVo.DOMAIN.System);
            message.setFromId((long) 1);
            message.setToDomain(MessageVo.DOMAIN.Group);
            message.setToId((long) groupId);

            message.setSubjectDomain(MessageVo.DOMAIN.Group);
            message.setSubjectId((long) groupId);
            message.setCategory(MessageVo.CATEGORY.GroupChat);

            message.setReadStatus(MessageVo.READSTATUS.UnRead);
            String content = SystemContext.getInstance().getContext().getString(R.string.invite_me_to_group_success);
            message.setContentBy(1);
            message.setContent(content);
            message.setContentType(1);
            message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
            message.setSendStatus(MessageVo.SENDSTATUS.Succ);
            message.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
            // 删除掉原来的会话消息
            ProxyFactory
                    .getInstance()
                    .getMessageProxy()
                    .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                            groupId);
            ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(message);

            // 创建会话
            ConversationVo conVo = new ConversationVo();
            conVo.setCategory(MessageVo.CATEGORY.GroupChat);
            conVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            conVo.setSubjectId((long) groupId);
            conVo.setUpdateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());

            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conVo);
            ProxyFactory.getInstance().getUINotifyProxy().notifyEnterGroup();
            // 更新首页,聊列表
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    @Override
    public void notifyGroupUserKickedToManager(GroupUserKickedToManagerNotify gukmNotify) {
        // Manager-side notice of a kick. It is only logged; member rows are not changed here.
        LogUtils.e(String.format("%d,%d,%d,%s,%s", gukmNotify.getGroupId(), gukmNotify.getManagerId(),
                gukmNotify.getUserId(), gukmNotify.getUsername(), gukmNotify.getNickname()));
    }

    @Override
    public void notifyGroupUserKicked(GroupUserKickedNotify gukNotify) {

        LogUtils.e(String.format("%d,%d,%s,%s,%s", gukNotify.getGroupId(), gukNotify.getManagerId(),
                gukNotify.getManagerName(), gukNotify.getManagerNick(), gukNotify.getGroupName()));

        // The current user was kicked. The link, the invite and group chat conversations, the
        // group chat messages, the group row and its member rows are removed. Close notices then
        // go to the card and chat screens.
        int groupId = gukNotify.getGroupId();
        String groupName = gukNotify.getGroupName();
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());

        // 删除用户
        ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, groupId);

        // 删除掉与群对应的会话和消息缓存
        DaoFactoryUtils.getConversationDao().deleteConversation(
                MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                MessageVo.DOMAIN.Group.getValue());

        DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                groupId, MessageVo.DOMAIN.Group.getValue());
        // 消息
        ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(), groupId);
        // 删除用户
        ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, groupId);
        // 删除群
        DaoFactoryUtils.getGroupDao().deleteGroup(groupId);
        // 删除群成员
        DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);

        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gukNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(groupNotifyInfo);
        Context context = SystemContext.getInstance().getContext();

        // The dialog names the group that was left, using the name carried in the push. It is
        // shown only in the foreground.
        if (ActivityStateHelper.isForeground(context)) {
            String content = context.getString(R.string.leave_from_group, groupName);
            String single = context.getString(R.string.known);
            showDialogActivity(content, single);

        }
    }

    @Override
    public void getGroupUserList(long groupId) {
        // The long id is narrowed to int. The null callback means the member list is handled by
        // responseGroupUserList, not here.
        final GroupUserListRequest.Builder builder = GroupUserListRequest.newBuilder();
        builder.setGroupId((int) groupId);
        RemoteServiceFactory.getInstance().getGroupService().getGroupUserList(builder.build(), null);

    }

    @Override
    public void responseGroupInfoForApp(GroupInfoForAppResponse response) {
        // A null response, empty info data, or JSON that parses to null each end the method
        // without any write or notice.
        if (response == null) {
            LogUtils.d(TAG, "the response of responseGroupInfoForApp is null");
            return;
        }

        int groupId = response.getGroupId();
        String groupInfo = response.getInfoData();
        if (TextUtils.isEmpty(groupInfo)) {
            return;
        }

        LogUtils.d("responseGroupInfoForApp = " + groupInfo);

        // Gson's TypeToken gives the target type for the parse. The short getters on GroupInfo are
        // read as they stand below.
        GroupInfo rgi = (GroupInfo) JSONUtils.fromJsonString(groupInfo, new TypeToken<GroupInfo>() {
        }.getType());

        if (rgi == null) {
            return;
        }

        // Only id, name, intro, type, member count and tags are set. insertOrUpdateGroup decides
        // whether this becomes a new row or an update of the existing one.
        GroupVo groupVo = new GroupVo();
        groupVo.setGroupId(groupId);
        groupVo.setGroupName(rgi.getNm());
        groupVo.setGroupIntro(rgi.getIn());
        groupVo.setGroupType(rgi.getTp());
        groupVo.setMemberCount(rgi.getUn());
        if (TextUtils.isEmpty(rgi.getTg())) {
            groupVo.setGroupTags("");
        } else {
            groupVo.setGroupTags(rgi.getTg());
        }
        insertOrUpdateGroup(groupVo);

        ConversationVo conVo = new ConversationVo();
        conVo.setCategory(MessageVo.CATEGORY.GroupChat);
        conVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        conVo.setSubjectId((long) groupId);
        // 秒转为毫秒
        conVo.setUpdateTime(rgi.getLt() * 1000L);
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());

        // 仅当用户仍在群内时才插入会话
        if (rgi.getLt() != 0) {
            if (ProxyFactory.getInstance().getUserGroupProxy().isGroupOfUser(currentUserId, groupId)) {
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conVo);
            }
        }

        // The home and group notices are sent whether or not a conversation was inserted.
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(groupId);
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(groupNotifyInfo);
    }

    @Override
    public void responseGroupUserList(GroupUserListResponse response) {
        // The response must not be null, because its fields are read at once. An empty user list
        // writes nothing and only refreshes the card.
        int groupId = response.getGroupId();
        int len = response.getUserListCount();
        for (int i = 0; i < len; i++) {
            GroupUserListResponse.GroupUserInfo item = response.getUserList(i);
            int userId = item.getUserId();
            String userName = item.getUsername();
            String nickName = item.getNickname();
            String userCard = item.getUserCard();
            item.getIdentity();
            item.getStatus();
            item.getSex();

            // Each entry updates both the shared user record and the member row for this group.
            // Members absent from the response are not removed here.
            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userId, userName, nickName);

            GroupUserVo groupUserVo = new GroupUserVo();
            groupUserVo.setUserId(userId);
            groupUserVo.setUserName(userName);
            groupUserVo.setNickName(nickName);
            groupUserVo.setUserCard(userCard);
            groupUserVo.setGroupId(groupId);

            ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserVo);
        }

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(groupId);
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);

    }

    @Override
    public void notifyGroupUserCardChanged(GroupUserCardChangedNotify gucNotify) {

    }

    @Override
    public void notifyGroupUserRemoved(GroupUserRemovedNotify gurNotify) {
        // Exactly one member row is deleted. The card is refreshed, and the group info is fetched
        // again so responseGroupInfoForApp can store the server's member count.
        DaoFactoryUtils.getGroupUserDao().deleteGroupUser(gurNotify.getGroupId(), gurNotify.getUserId());

        GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
        groupNotifyInfo.setGroupId(gurNotify.getGroupId());
        groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupCard(groupNotifyInfo);
        getGroupInfoForApp(gurNotify.getGroupId());
    }

    @Override
    public void setGroupName(long groupId, final String name) {
        // The new name is captured for the callback and written locally only after the server
        // reports success. A failure, or a success flag of false, leaves local data unchanged.
        final SetGroupNameRequest.Builder builder = SetGroupNameRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setName(name);
        ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse>() {

            @Override
            public void onSuccess(SetGroupNameResponse result) {
                if (result.getSuccess()) {
                    try {
                        // The lookup uses the id echoed in the response. If the group is not
                        // stored, g is null and the exception is swallowed, so nothing is updated
                        // or refreshed.
                        GroupVo g = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                        g.setGroupName(name);

                        insertOrUpdateGroup(g);
                        // 通知Ui刷新
                        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
                        ProxyFactory
                                .getInstance()
                                .getConversationProxy()
                                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(),
                                        MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setGroupName(builder.build(), callback);

    }

    @Override
    public void setGroupIntro(long groupId, final String intro) {
        // Same shape as setGroupName. On success only the stored intro changes; no UI notice is
        // sent.
        final SetGroupIntroRequest.Builder builder = SetGroupIntroRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setIntro(intro);

        ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse>() {

            @Override
            public void onSuccess(SetGroupIntroResponse result) {
                if (result.getSuccess()) {
                    try {
                        GroupVo g = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                        g.setGroupIntro(intro);
                        insertOrUpdateGroup(g);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setGroupIntro(builder.build(), callback);

    }

    @Override
    public void setGroupTags(long groupId, final String tags) {
        // On success the tags are written exactly as passed in. They are not converted to "" the
        // way the push and fetch paths do.
        final SetGroupTagsRequest.Builder builder = SetGroupTagsRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setTags(tags);

        ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse>() {

            @Override
            public void onSuccess(SetGroupTagsResponse result) {
                if (result.getSuccess()) {
                    try {
                        GroupVo g = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                        g.setGroupTags(tags);
                        insertOrUpdateGroup(g);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setGroupTags(builder.build(), callback);

    }

    @Override
    public void requestGroupComment(final long groupId) {
        // There is no success flag here: any successful reply overwrites the comment. The lookup
        // uses the groupId captured from the call, not an id from the response.
        final GroupCommentRequest.Builder builder = GroupCommentRequest.newBuilder();
        builder.setGroupId((int) groupId);
        ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> callback = new ServiceCallBack<RalteDorIMGroup.GroupCommentResponse>() {

            @Override
            public void onSuccess(GroupCommentResponse result) {
                String commentData = result.getCommentData();
                GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(groupId);

                // A group not stored locally is skipped by this null check, so no row is created
                // from a comment alone.
                if (groupVo != null) {
                    groupVo.setGroupComment(commentData);
                    insertOrUpdateGroup(groupVo);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().requestGroupComment(builder.build(), callback);

    }

    @Override
    public void setGroupComment(long groupId, final String pCommentData) {
        // Same shape as the other setters: the captured comment text is written only when the
        // server reports success, and only if the group row exists.
        final SetGroupCommentRequest.Builder builder = SetGroupCommentRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setCommentData(pCommentData);
        ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse>() {

            @Override
            public void onSuccess(SetGroupCommentResponse result) {
                if (result.getSuccess()) {
                    try {
                        GroupVo g = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                        g.setGroupComment(pCommentData);
                        insertOrUpdateGroup(g);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setGroupComment(builder.build(), callback);

    }

    @Override
    public void setGroupAvatar(long groupId, final String imgName) {
        // On success the avatar name is stored. The discussion list is refreshed and the
        // conversation subject cache cleared, as in setGroupName.
        final SetGroupAvatarRequest.Builder builder = SetGroupAvatarRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setAvatar(imgName);

        ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse>() {

            @Override
            public void onSuccess(SetGroupAvatarResponse result) {
                if (result.getSuccess()) {
                    try {
                        GroupVo g = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                        g.setGroupAvatar(imgName);
                        insertOrUpdateGroup(g);

                        // 会话中的头像也要换了，目前加上删除缓存好了
                        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
                        ProxyFactory
                                .getInstance()
                                .getConversationProxy()
                                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(),
                                        MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setGroupAvatar(builder.build(), callback);

    }

    @Override
    public void setUserCard(long groupId, long userId, final String name, int sex) {
        // The display name goes into the request's nickname field and is stored locally as the
        // member's card. The sex argument is mapped to SexType by its number.
        final SetUserCardSetRequest.Builder builder = SetUserCardSetRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setUserId((int) userId);
        builder.setNickname(name);// nickName
        builder.setSex(SexType.valueOf(sex));

        ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> callback = new ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse>() {

            @Override
            public void onSuccess(RalteDorIMGroup.SetUserCardSetResponse result) {
                if (result.getSuccess()) {
                    try {
                        // These locals shadow the method parameters: the member row is looked up
                        // by the ids echoed in the response.
                        int groupId = result.getGroupId();
                        int userId = result.getUserId();
                        GroupUserVo g = DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
                        g.setUserCard(name);
                        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(g);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().setUserCardSet(builder.build(), callback);

    }

    @Override
    public void quitGroup(final long groupId, final ProxyCallBack<Boolean> callBack) {
        // callBack is used without a null check on both paths, so callers must pass one. Local
        // cleanup runs only when the server reports success.
        final QuitGroupReqest.Builder builder = QuitGroupReqest.newBuilder();
        builder.setGroupId((int) groupId);
        ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> callback = new ServiceCallBack<RalteDorIMGroup.QuitGroupResponse>() {

            @Override
            public void onSuccess(QuitGroupResponse result) {
                if (result.getSuccess()) {
                    // The conversation, messages, group row and member rows are deleted by the
                    // response's group id, while the link is deleted by the captured groupId. No
                    // UI notice is sent here.
                    ProxyFactory.getInstance().getConversationProxy()
                            .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), result.getGroupId(),
                                    MessageVo.DOMAIN.Group.getValue());
                    ProxyFactory.getInstance().getMessageProxy()
                            .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                                    result.getGroupId());

                    DaoFactoryUtils.getGroupDao().deleteGroup(result.getGroupId());
                    ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(result.getGroupId());
                    // 删除群成员关系
                    long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
                    ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, groupId);

                }
                // The caller always receives the server's success flag, including false, after any
                // cleanup has run.
                callBack.onSuccess(result.getSuccess());

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                callBack.onFailure(resultCode, resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().quitGroup(builder.build(), callback);

    }

    @Override
    public void getGroupInfo(final long groupId, final ProxyCallBack<Boolean> callback) {
        // callback must not be null, because both paths call it directly.
        final GroupInfoRequest.Builder builder = GroupInfoRequest.newBuilder();
        builder.setGroupId((int) groupId);
        final ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> serviceCallback =
                new ServiceCallBack<RalteDorIMGroup.GroupInfoResponse>() {

            @Override
            public void onSuccess(final RalteDorIMGroup.GroupInfoResponse result) {

                // 更新数据
                GroupVo g = new GroupVo();
                g.setGroupAvatar(result.getAvatar());
                g.setGroupId(result.getGroupId());
                g.setGroupName(result.getName());
                g.setGroupIntro(result.getIntro());
                if (TextUtils.isEmpty(result.getTags())) {
                    g.setGroupTags("");
                } else {
                    g.setGroupTags(result.getTags());
                }
                insertOrUpdateGroup(g);
                // 回调成功
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                callback.onFailure(resultCode, resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().getGroupInfo(builder.build(), serviceCallback);
    }

    @Override
    public void getGroupBaseInfo(final long groupId, final ProxyCallBack<Boolean> callBack) {
        final GroupBaseInfoRequest.Builder builder = GroupBaseInfoRequest.newBuilder();
        builder.setGroupId((int) groupId);
        // The app-info request goes out before, and separately from, the base-info request. Two
        // replies for the same group therefore each update the row through insertOrUpdateGroup, in
        // whatever order they arrive.
        getGroupInfoForApp((int) groupId);
        final ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> callback = new ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse>() {
            @Override
            public void onSuccess(GroupBaseInfoResponse result) {
                // The base-info fields are stored: creator, creation time, type number, user and
                // manager limits, and creation type. The caller's callback is optional.
                GroupVo g = new GroupVo();
                g.setGroupId(result.getGroupId());
                g.setGroupName(result.getName());
                g.setCreateId(result.getCreatorId());
                g.setCreateTime(result.getCreateTime());
                g.setGroupType(result.getGroupType().getNumber());
                g.setUserLimit(result.getUserLimit());
                g.setManagerLimit(result.getManagerLimit());
                g.setCreateType(result.getCreateType());
                insertOrUpdateGroup(g);
                if (callBack != null) {
                    callBack.onSuccess(true);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(resultCode, resultMsg);
                }
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().getGroupBaseInfo(builder.build(), callback);
    }

    @Override
    public void dissolveGroupRequest(long groupId, final ProxyCallBack<Boolean> callBack) {
        final GroupDissolveRequest.Builder builder = GroupDissolveRequest.newBuilder();
        builder.setGroupId((int) groupId);

        // callBack must not be null. When the server refuses, the caller gets false and nothing
        // local changes.
        ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> callback = new ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse>() {
            @Override
            public void onSuccess(GroupDissolveResponse result) {

                if (result.getSuccess()) {
                    // Success clears the same local data as a successful quitGroup. Here every
                    // deletion uses the response's group id, and no UI notice is sent, unlike
                    // notifyDissolveGroup.
                    ProxyFactory.getInstance().getConversationProxy()
                            .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), result.getGroupId(),
                                    MessageVo.DOMAIN.Group.getValue());
                    ProxyFactory.getInstance().getMessageProxy()
                            .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                                    result.getGroupId());

                    DaoFactoryUtils.getGroupDao().deleteGroup(result.getGroupId());
                    ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(result.getGroupId());
                    long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
                    ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, result.getGroupId());
                    callBack.onSuccess(true);

                } else {
                    callBack.onSuccess(false);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                callBack.onFailure(resultCode, resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getGroupService().dissolveGroupRequest(builder.build(), callback);
    }

    @Override
    public void notifyGroupUserJoinFailToManager(GroupUserJoinFailToManagerNotify ujfNotify) {

        Context context = SystemContext.getInstance().getContext();
        // Only fail reasons 0 and 1 have messages. Each names the user who could not join, and any
        // other reason is ignored silently.
        int reason = ujfNotify.getFailReason();

        if (reason == 0) {
            if (ActivityStateHelper.isForeground(context)) {
                String errorMsg = context.getString(R.string.invite_group_num_limit1, ujfNotify.getNickname());
                showDialogActivity(errorMsg, context.getString(R.string.known));
            }
        } else if (reason == 1) {
            if (ActivityStateHelper.isForeground(context)) {
                String errorMsg = context.getString(R.string.invite_group_num_limit2, ujfNotify.getNickname());
                showDialogActivity(errorMsg, context.getString(R.string.known));
            }
        }
    }

    @Override
    public boolean insertOrUpdate(List<GroupVo> vos) {
        // Cache entries are set only when the DAO reports success. They hold the caller's objects
        // as given, not values re-read from the database as insertOrUpdateGroup does.
        boolean result = DaoFactoryUtils.getGroupDao().insertOrUpdate(vos);

        if (result && vos != null) {
            for (GroupVo vo : vos) {
                ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(vo.getGroupId(), vo);
            }
        }
        return result;
    }

    @Override
    public void updateGroupList(List<GroupVo> groupVo) {
        // Writes to the database only; the group cache is not updated here.
        DaoFactoryUtils.getGroupDao().updateGroupList(groupVo);
    }

    /**
     * Reconciles local membership with the server's list. Suppose local ids are {3, 5, 8} and the
     * server sends [5, 8, 9]. Group 3's group chat conversation, link, member rows and group row
     * are deleted. Links for 5, 8 and 9 are then written, and each of those three gets an info
     * request and a member-list request.
     */
    private void handleGroupList(GroupListResponse response) {
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        List<Integer> list = response.getGroupIdListList();
        List<Long> localGroupList = ProxyFactory.getInstance().getUserGroupProxy().listGroupId(currentUserId);

        int size = 0;
        if (localGroupList != null) {
            size = localGroupList.size();
        }

        // With no local groups the whole deletion step is skipped.
        if (size != 0) {
            List<Long> tempDeleteList = new ArrayList<Long>();
            for (int i = 0; i < size; i++) {
                long groupId = localGroupList.get(i);

                // The cast boxes the id as an Integer so contains can match the server list of
                // Integer. A boxed Long would never be equal to an Integer, so every group would
                // look missing.
                if (list == null || !list.contains((int) groupId)) {// 删掉所有服务器没有的群
                    tempDeleteList.add(groupId);
                }
            }

            DaoFactoryUtils
                    .getConversationDao()
                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                            tempDeleteList);
            ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, tempDeleteList);
            DaoFactoryUtils.getGroupUserDao().deleteGroup(tempDeleteList);
            DaoFactoryUtils.getGroupDao().deleteGroup(tempDeleteList);
        }
        if (list != null) {
            List<Long> groupIdList = new ArrayList<Long>();
            for (Integer item : list) {
                groupIdList.add((long) item);
            }
            // Links are written for every server group before any fetch goes out. When each info
            // reply is handled, the membership check in responseGroupInfoForApp can then find the
            // current user.
            ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(currentUserId, groupIdList);

            for (Integer item : list) {
                getGroupInfoForApp(item);
                getGroupUserList(item);
            }

        }
    }

    @Override
    public void addGroupCreateMessage(long createGroupId) {
        // The welcome text depends on the group fetched from the provider: when isCharge() is 1
        // the share variant is used, and a null result gets the plain text.
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(createGroupId, new ProxyCallBack<GroupVo>() {

            @Override
            public void onSuccess(GroupVo result) {
                String createMsg = null;
                if (result != null && result.isCharge() == 1) {
                    createMsg =
                            SystemContext.getInstance().getContext().getString(R.string.create_group_success_share);
                } else {
                    createMsg = SystemContext.getInstance().getContext().getString(R.string.create_group_success);
                }

                // 在此群里插入一条消息
                MessageVo message = new MessageVo();
                message.setFromDomain(MessageVo.DOMAIN.System);
                message.setFromId((long) 1);
                message.setToDomain(MessageVo.DOMAIN.Group);
                message.setToId(createGroupId);

                message.setSubjectDomain(MessageVo.DOMAIN.Group);
                message.setSubjectId(createGroupId);
                message.setContentBy(1);
                message.setCategory(MessageVo.CATEGORY.GroupChat);
                message.setReadStatus(MessageVo.READSTATUS.UnRead);
                message.setContent(createMsg);
                message.setContentType(1);
                message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
                message.setSendStatus(MessageVo.SENDSTATUS.Succ);
                message.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

                ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(message);
            }

            // When the provider fails, no welcome message is stored, but the conversation below is
            // still created.
            @Override
            public void onFailure(Integer pErrorCode, String pErrorDesc) {
            }
        });

        // 创建会话
        ConversationVo conVo = new ConversationVo();
        conVo.setCategory(MessageVo.CATEGORY.GroupChat);
        conVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        conVo.setSubjectId(createGroupId);
        conVo.setUpdateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());

        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conVo);

    }

    private void showDialogActivity(String content, String single) {
        // Shared by every dialog in this class. It starts DialogActivity with the message text and
        // one button label.
        Context context = SystemContext.getInstance().getContext();
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity. Here the context comes from SystemContext, and the callers are push
        // handlers rather than screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras are keyed by plain strings, so a renamed key on the reading side would not be
        // caught by the compiler.
        intent.putExtra("extra_mode", true);
        intent.putExtra("extra_message", content);
        intent.putExtra("extra_single_text", single);
        DialogActivity.startDialog(context, intent, null);
    }
}
