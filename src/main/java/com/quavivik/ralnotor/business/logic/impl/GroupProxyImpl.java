/*
 * Keeps the local record of chat groups in step with a group server. Outgoing operations build
 * protocol-buffer requests and hand them to the group service from RemoteServiceFactory. Incoming
 * server notices and responses are written to the group, group-member, user-group, message and
 * conversation stores, and then announced through the UI notify proxies. Many handlers do not
 * rebuild a group themselves but call getGroupInfoForApp, and the GroupInfoForAppResponse type it
 * asks for is the one responseGroupInfoForApp turns back into a stored GroupVo. Join, invite and
 * apply flows are kept as local invite messages whose JSON content holds an id, a text and a
 * status number that is rewritten as results arrive.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import raltedor.pb.im.base.RalteDorBase;
import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.R;
import com.quavivik.ralnotor.business.logic.GroupProxy;
import com.quavivik.ralnotor.business.logic.object.GroupInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.InviteMessageTool;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily created singleton that has no instance fields, so all of its state lives in the DAOs,
 * the other proxies and the static instance.
 */
public class GroupProxyImpl implements GroupProxy {

    /**
     * The one shared instance. It stays null until the first getInstance call and is never reset
     * afterwards.
     */
    private static GroupProxy instance = null;

    /**
     * A zero-length array used only as the monitor object for getInstance's lazy creation; its
     * contents are never read.
     */
    private static byte[] lock = new byte[0];

    /**
     * Kept private so that getInstance is the only way to obtain an instance.
     */
    private GroupProxyImpl() {

    }

    /**
     * Once the instance exists, the outer null check returns it without taking the lock. The
     * second check inside the synchronized block stops a thread that was waiting for the lock from
     * building another instance after the first thread has already assigned one.
     */
    public static GroupProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupProxyImpl();
                }

                return instance;
            }
        } else {
            return instance;
        }
    }

    /**
     * Reads straight from the group DAO without going through the TGroup cache. It returns null
     * when no row is stored for groupId, which is the case insertOrUpdateGroup tests for to choose
     * between insert and update.
     */
    @Override
    public GroupVo findGroup(long groupId) {
        return DaoFactoryUtils.getGroupDao().findGroup(groupId);
    }

    /**
     * Writes a group and mirrors it into the TGroup cache. A new id is inserted, and the DAO's
     * returned object is cached. For an existing id the whole vo is written with updateGroup, the
     * row is read back, and only engine type and the two bitmasks (when not -1), the agora app id
     * (when non-empty) and the consultant (when above 0) are laid over that copy before it is
     * cached. So -1, an empty string or a consultant of 0 in vo means the cached copy keeps the
     * value it read back. The precondition is a non-null vo.
     */
    @Override
    public void insertOrUpdateGroup(GroupVo vo) {
        GroupVo goupvo = DaoFactoryUtils.getGroupDao().findGroup(vo.getGroupId());

        if (goupvo == null) {
            GroupVo result = DaoFactoryUtils.getGroupDao().insertGroup(vo);
            ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(vo.getGroupId(), result);
        } else {
            DaoFactoryUtils.getGroupDao().updateGroup(vo);
            // Reading back after the update lets the cache hold what the table holds. If this read
            // gives null, the row found before the update is used as the base instead.
            GroupVo tempvo = DaoFactoryUtils.getGroupDao().findGroup(vo.getGroupId());

            if (tempvo != null) {
                goupvo = tempvo;
            }

            if (vo.getEngine_type() != -1) {
                goupvo.setEngine_type(vo.getEngine_type());
            }

            if (!TextUtils.isEmpty(vo.getEngine_agora_appid())) {
                goupvo.setEngine_agora_appid(vo.getEngine_agora_appid());
            }

            if (vo.getOtherBitmask() != -1) {
                goupvo.setOtherBitmask(vo.getOtherBitmask());
            }

            if (vo.getFuncUseBitmask() != -1) {
                goupvo.setFuncUseBitmask(vo.getFuncUseBitmask());
            }

            if (vo.getConsultant() > 0) {
                goupvo.setConsultant(vo.getConsultant());
            }

            // The cache entry for this id receives the merged read-back object, not the incoming
            // vo.
            ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(vo.getGroupId(), goupvo);
        }
    }

    /**
     * Sends one invite request per id, in list order, through inviteUserToGroup, which widens each
     * Integer to long. A null list sends nothing.
     */
    @Override
    public void inviteUserListToGroup(long groupId, List<Integer> userIds) {
        if (userIds != null) {
            for (int userid : userIds) {
                inviteUserToGroup(groupId, userid);
            }
        }
    }

    /**
     * Acknowledges one group chat message. The long command id is narrowed to int for the
     * TGroupChatMsgAck builder, and the group id goes to ackMessage as a separate argument, not
     * inside the message.
     */
    @Override
    public void ackGroupMessage(int groupId, long cmdId) {
        RalteDorTGroupOperationFlow.TGroupChatMsgAck.Builder builder = RalteDorTGroupOperationFlow.TGroupChatMsgAck
                .newBuilder();
        builder.setMsgId((int) cmdId);
        RemoteServiceFactory.getInstance().getGroupService().ackMessage(builder.build(), groupId);
    }

    /**
     * Asks the server for the current user's group ids. On success handleGroupList reconciles the
     * local stores against that list. On failure the error is only logged, so the local data stays
     * as it was.
     */
    @Override
    public void getGroupList() {
        RalteDorIMGroup.GroupListRequest.Builder builder = RalteDorIMGroup.GroupListRequest.newBuilder();
        ServiceCallBack<RalteDorIMGroup.GroupListResponse> callback =
                new ServiceCallBack<RalteDorIMGroup.GroupListResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupListResponse result) {
                        handleGroupList(result);
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.e(TAG, "result = " + result + "; resultMsg = " + resultMsg);
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().getGroupList(builder.build(), callback);
    }

    /**
     * Sends the request with a null callback, so nothing is done with the reply here.
     * GroupInfoForAppResponse is the type that responseGroupInfoForApp takes and stores. The id is
     * an int here, while most other methods take a long and narrow it.
     */
    @Override
    public void getGroupInfoForApp(int groupId) {
        RalteDorIMGroup.GroupInfoForAppRequest.Builder builder = RalteDorIMGroup.GroupInfoForAppRequest.newBuilder();
        builder.setGroupId(groupId);
        RemoteServiceFactory.getInstance().getGroupService().getGroupInfoForApp(builder.build(), null);
    }

    /**
     * Builds the current user's groups from two sources: the ids come from the user-group table,
     * and the GroupVo objects come from the TGroup provider list, filtered to those ids. It
     * returns null when the user has no ids, but an empty list when the provider gives null or
     * nothing matches. For example, ids [5, 9] with provider groups 5 and 7 give a list holding
     * only group 5.
     */
    @Override
    public List<GroupVo> listGroup() {
        List<GroupVo> result = new ArrayList<GroupVo>();
        long userId = CCAccountSDK.getInstance().getUserId();
        List<Long> groupIdList = ProxyFactory.getInstance().getUserGroupProxy().listGroupId(userId);

        if (groupIdList == null || groupIdList.size() == 0) {
            return null;
        } else {
            List<GroupVo> temp = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupList();

            if (temp != null) {
                for (GroupVo item : temp) {
                    if (groupIdList.contains(item.getGroupId())) {
                        result.add(item);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Returns every row in the group table, whatever the current user's membership is.
     */
    @Override
    public List<GroupVo> listAllGroup() {
        return DaoFactoryUtils.getGroupDao().listGroup();
    }

    /**
     * Handles the server notice that a group was dissolved. The group's conversation, its
     * GroupChat messages, the group row, its member rows and the current user's membership are
     * deleted first. The lists are then refreshed and a Close notice goes to the card, chat and
     * content views. Feedback depends on who dissolved the group: when the notice's user is the
     * current user a toast is shown, otherwise a one-button dialog. Both are shown only while the
     * app is in the foreground.
     */
    @Override
    public void notifyDissolveGroup(RalteDorIMGroup.GroupDissolveNotify notify) {
        int groupId = notify.getGroupId();
        int managerId = notify.getUserId();
        String managerName = notify.getUsername();
        String groupName = notify.getGroupName();
        String managerNick = notify.getNickname();

        /**
         * 再次请求之前在聊天列表中删除该聊天
         */
        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), groupId, MessageVo.DOMAIN.Group.getValue());
        // The conversation entry is removed before its messages. This is the same order that
        // quitGroup, notifyGroupUserKicked and dissolveGroupRequest use for GroupChat cleanup.
        ProxyFactory.getInstance().getMessageProxy()
                .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);
        DaoFactoryUtils.getGroupDao().deleteGroup(groupId);
        DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);
        ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(CCAccountSDK.getInstance().getUserId(), groupId);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        // Close, rather than Refresh, tells the group views that the group is gone, after every
        // store has already dropped it.
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(groupId);
        info.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupContent(info);
        Context context = LogicContext.getInstance().getContext();
        // When the app is in the background the cleanup above still happens, but no toast or
        // dialog is shown.
        if (Foreground.get(context).isForeground()) {
            long userId = CCAccountSDK.getInstance().getUserId();
            // The long user id is compared with the int manager id widened to long. Equal means
            // the current user dissolved the group themselves, which gets the short toast instead
            // of the dialog.
            if (userId == managerId) {
                ToastUtils
                        .makeText(context, context.getString(R.string.logic_logic_dissolve_group_toast, groupName),
                                Toast.LENGTH_LONG).show();
            } else {
                showDialogActivity(context.getString(R.string.logic_dissolve_group, groupName),
                        context.getString(R.string.common_known));
            }
        }
    }

    /**
     * Applies a rename notice. When the group has no local row, no name is written here; a full
     * info request is sent instead, and its response carries the name. In both cases the
     * discussion list is refreshed, the conversation's cached subject for this group is dropped,
     * and Refresh goes to the card, chat and content views.
     */
    @Override
    public void notifyGroupNameChanged(RalteDorIMGroup.GroupNameChangedNotify notify) {
        LogUtils.e("groupId =" + notify.getGroupId());
        LogUtils.e("userId =" + notify.getUserId());
        LogUtils.e("name =" + notify.getName());

        // The lookup uses the notice's group id as given, while the fallback request casts it to
        // int.
        GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(notify.getGroupId());

        if (groupVo == null) {
            getGroupInfoForApp((int) notify.getGroupId());
        } else {
            groupVo.setGroupName(notify.getName());
            DaoFactoryUtils.getGroupDao().updateGroup(groupVo);
        }
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        // The cached subject is dropped only after the row has been updated or the info request
        // sent, so any later read of the subject starts from the stored group.
        ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), info.getGroupId());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupContent(info);
    }

    /**
     * Applies a tags notice. An empty tags value is stored as "". As with the rename, an unknown
     * group triggers an info request instead of a write. Only the group card is told to refresh;
     * the chat and content views are not notified.
     */
    @Override
    public void notifyGroupTagsChanged(RalteDorIMGroup.GroupTagsChangedNotify notify) {
        LogUtils.e("groupId =" + notify.getGroupId());
        LogUtils.e("userId =" + notify.getUserId());
        LogUtils.e("tags =" + notify.getTags());

        GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(notify.getGroupId());
        if (groupVo == null) {
            getGroupInfoForApp((int) notify.getGroupId());
        } else {
            // TextUtils.isEmpty is true for both null and "", so both store an empty tags string.
            if (!TextUtils.isEmpty(notify.getTags())) {
                groupVo.setGroupTags(notify.getTags());
            } else {
                groupVo.setGroupTags("");
            }
            DaoFactoryUtils.getGroupDao().updateGroup(groupVo);
        }

        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
    }

    /**
     * Applies a comment notice. Unlike tags, the comment text is stored exactly as received, with
     * no normalising of an empty value. Only the group card is refreshed.
     */
    @Override
    public void notifyGroupCommentChanged(RalteDorIMGroup.GroupCommentChangedNotify notify) {
        LogUtils.e("groupId =" + notify.getGroupId());
        LogUtils.e("userId =" + notify.getUserId());
        LogUtils.e("commentData =" + notify.getCommentData());

        GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(notify.getGroupId());
        if (groupVo == null) {
            getGroupInfoForApp((int) notify.getGroupId());
        } else {
            groupVo.setGroupComment(notify.getCommentData());
            DaoFactoryUtils.getGroupDao().updateGroup(groupVo);
        }

        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
    }

    /**
     * Applies an avatar notice. It writes the avatar or requests full info for an unknown group,
     * drops the conversation's cached subject, and refreshes the discussion list and the group
     * card. The chat and content views are not notified.
     */
    @Override
    public void notifyGroupAvatarChanged(RalteDorIMGroup.GroupAvatarChangedNotify notify) {
        LogUtils.e("groupId =" + notify.getGroupId());
        LogUtils.e("avatar =" + notify.getAvatar());

        GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(notify.getGroupId());
        if (groupVo == null) {
            getGroupInfoForApp((int) notify.getGroupId());
        } else {
            groupVo.setGroupAvatar(notify.getAvatar());
            DaoFactoryUtils.getGroupDao().updateGroup(groupVo);
        }
        ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), notify.getGroupId());
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
    }

    /**
     * Sends one invite with both ids narrowed to int. No callback is given, so this method changes
     * nothing locally.
     */
    @Override
    public void inviteUserToGroup(long groupId, long userId) {
        RalteDorIMGroup.InviteUserAction.Builder builder = RalteDorIMGroup.InviteUserAction.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setUserId((int) userId);
        RemoteServiceFactory.getInstance().getGroupService().inviteUserAction(builder.build());
    }

    /**
     * Shows a system notification for a message only when GroupStatusManager reports no live group
     * and a notification processor is registered. In every other case nothing is shown.
     */
    private void handleMessageNotification(MessageVo messageVo) {
        if (!GroupStatusManager.getInstance().isGroupLive()) {
            if (LogicContext.getInstance().getNotificationProcessor() != null) {
                LogicContext.getInstance().getNotificationProcessor().showNotification(messageVo);
            }
        }
    }

    /**
     * Handles an invite addressed to the current user. It records the inviter as a user and
     * requests the group's info. It then replaces any earlier invite conversation for this group
     * with a fresh one at the current remote-adjusted time, so repeated invites to the same group
     * leave a single entry. The invite is stored through handleInviteMessage with JSON content
     * made of the inviter id, a text and status -1. The same message object then carries plain
     * text to the notification.
     */
    @Override
    public void notifyGroupUserInvite(RalteDorIMGroup.GroupUserInviteNotify notify) {
        LogUtils.e(String.format("%d,%s,%d,%s,%s", notify.getGroupId(), notify.getGroupName(),
                notify.getInvitorId(), notify.getInvitorAccount(), notify.getInvitorNickname()));

        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(notify.getInvitorId(),
                notify.getInvitorAccount(), notify.getInvitorNickname());

        getGroupInfoForApp(notify.getGroupId());

        /**
         * 增加消息通知
         */
        MessageVo messageVo = new MessageVo();
        messageVo.setFromDomain(MessageVo.DOMAIN.System);
        // Locally made system messages in this class all use System as the sender domain and 1 as
        // the sender id.
        messageVo.setFromId(1);
        messageVo.setToDomain(MessageVo.DOMAIN.Group);
        messageVo.setToId(notify.getGroupId());

        messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        messageVo.setSubjectId(notify.getGroupId());

        messageVo.setCategory(MessageVo.CATEGORY.OneInviteMeToOtherGroup);
        messageVo.setReadStatus(MessageVo.READSTATUS.UnRead);
        Context context = LogicContext.getInstance().getContext();

        // The readable invite text is built from the logic_invite_me_to_group resource with the
        // inviter's account filled in. The same text goes into the JSON below and into the
        // notification.
        String cnt = context.getString(R.string.logic_invite_me_to_group, notify.getInvitorAccount());

        // Status -1 marks an invite to the current user. The apply path uses 0 for a new request,
        // and the manager paths write 1 and 2 for answered ones.
        String json = InviteMessageTool.generateInviteJsonContent(notify.getInvitorId(), cnt, -1);
        messageVo.setContentBy(1);
        messageVo.setContent(json);
        messageVo.setContentType(Constant.CONTENT_TYPE_TEXT);
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

        // Deleting before inserting means the conversation's update time moves to now instead of
        // leaving an older invite entry alongside the new one.
        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), notify.getGroupId(),
                        MessageVo.DOMAIN.Group.getValue());

        ConversationVo vo = new ConversationVo();
        vo.setCategory(MessageVo.CATEGORY.OneInviteMeToOtherGroup);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setSubjectId(notify.getGroupId());
        vo.setUpdateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);
        // These setters run after handleInviteMessage, so that call receives the JSON content.
        // Only handleMessageNotification sees the plain text and the group name as brief text.
        messageVo.setContent(cnt);
        messageVo.setBriefText(notify.getGroupName());

        handleMessageNotification(messageVo);
    }

    /**
     * Answers an invite the current user received. The invite conversation, the invite messages
     * and any GroupChat conversation for the group are deleted before the answer is sent, whatever
     * the server later replies. On success the callback gets the result code from
     * GroupInviteUserResultNotify; on failure it gets the error code and message. A null callBack
     * is allowed.
     */
    @Override
    public void answerUserInviteAction(int groupId, int invitorId, int resultCode, String attachInfo,
                                       final ProxyCallBack<Integer> callBack) {
        RalteDorIMGroup.AnswerUserInviteAction.Builder builder = RalteDorIMGroup.AnswerUserInviteAction.newBuilder();
        builder.setGroupId(groupId);
        builder.setInvitorId(invitorId);
        builder.setResultCode(resultCode);
        builder.setAttachInfo(attachInfo);

        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                        MessageVo.DOMAIN.Group.getValue());
        ProxyFactory.getInstance().getMessageProxy()
                .deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), MessageVo.DOMAIN.Group.getValue(),
                        groupId);

        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), groupId, MessageVo.DOMAIN.Group.getValue());

        // Adapts the service callback to the caller's ProxyCallBack. Each branch checks callBack
        // for null on its own.
        ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> callBackNew =
                new ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupInviteUserResultNotify result) {
                        if (callBack != null) {
                            callBack.onSuccess(result.getResultCode());
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (callBack != null) {
                            callBack.onFailure(result, resultMsg);
                        }
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().answerUserInviteAction(builder.build(), callBackNew);
    }

    /**
     * Sends a join application with the given auth text and the applicant's names. No callback is
     * given and nothing is changed locally.
     */
    @Override
    public void applyJoinAction(int groupId, String authInfo, String username, String nickname) {
        RalteDorIMGroup.ApplyJoinAction.Builder builder = RalteDorIMGroup.ApplyJoinAction.newBuilder();
        builder.setGroupId(groupId);
        builder.setAuthInfo(authInfo);
        builder.setUsername(username);
        builder.setNickname(nickname);
        RemoteServiceFactory.getInstance().getGroupService().applyJoinAction(builder.build());
    }

    /**
     * Sends a manager's answer to a join application. The result code and attach text are passed
     * through unchanged, and no local message is touched here.
     */
    @Override
    public void answerJoinApplyAction(int groupId, int userId, int resultCode, String attachInfo) {
        RalteDorIMGroup.AnswerJoinApplyAction.Builder builder = RalteDorIMGroup.AnswerJoinApplyAction.newBuilder();
        builder.setGroupId(groupId);
        builder.setUserId(userId);
        builder.setResultCode(resultCode);
        builder.setAttachInfo(attachInfo);
        RemoteServiceFactory.getInstance().getGroupService().answerJoinApplyAction(builder.build());
    }

    /**
     * Asks the server to remove a member. There is no callback, and local member rows are left
     * unchanged by this call.
     */
    @Override
    public void kickUserAction(int groupId, int userId) {
        RalteDorIMGroup.KickUserAction.Builder builder = RalteDorIMGroup.KickUserAction.newBuilder();
        builder.setGroupId(groupId);
        builder.setUserId(userId);
        RemoteServiceFactory.getInstance().getGroupService().kickUserAction(builder.build());
    }

    /**
     * Only logs the notice's fields. No store or view is changed.
     */
    @Override
    public void notifyGroupInviteUserResult(RalteDorIMGroup.GroupInviteUserResultNotify notify) {
        int groupId = notify.getGroupId();
        String groupName = notify.getGroupName();

        LogUtils.e(String.format("%d,%s,%d,%d,%s", notify.getGroupId(), notify.getGroupName(), notify.getUserId(),
                notify.getResultCode(), notify.getAttachInfo()));
    }

    /**
     * Handles the notice that a user accepted an invite into a group the current user manages. It
     * finds the stored OneJoinToMyGroup message for that group and user, keeps the id and text
     * from its JSON, and stores a new read message from the operator with status 1. When no
     * message is stored, the null result makes getContent throw; the catch then prints the stack
     * trace and nothing is written.
     */
    @Override
    public void notifyGroupInviteUserResultToManager(RalteDorIMGroup.GroupInviteUserResultToManagerNotify notify) {
        LogUtils.e(String.format("%d,%d,%d,%s,%s", notify.getGroupId(), notify.getOperatorId(),
                notify.getUserId(), notify.getUsername(), notify.getNickname()));
        try {
            MessageVo messageVo =
                    ProxyFactory.getInstance()
                            .getMessageProxy()
                            .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                                    MessageVo.DOMAIN.Group.getValue(),
                                    notify.getGroupId(),
                                    MessageVo.DOMAIN.User.getValue(),
                                    notify.getUserId());

            MessageVo newMessage = new MessageVo();
            newMessage.setFromDomain(MessageVo.DOMAIN.User);
            newMessage.setFromId(notify.getOperatorId());
            newMessage.setToDomain(MessageVo.DOMAIN.Group);
            newMessage.setToId(notify.getGroupId());
            newMessage.setSubjectDomain(MessageVo.DOMAIN.Group);
            newMessage.setSubjectId(notify.getGroupId());

            newMessage.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
            newMessage.setReadStatus(MessageVo.READSTATUS.Read);

            // The old JSON supplies the id and text, so the rewritten entry still names the same
            // user and shows the same text.
            String json = messageVo.getContent();
            String info = InviteMessageTool.getInviteInfo(json);
            long invitedId = InviteMessageTool.getInviteId(json);
            // Status 1 is the value that notifyGroupApplyJoinResultToManager pairs with the
            // other-manager accept text.
            String newJson = InviteMessageTool.generateInviteJsonContent(invitedId, info, 1);

            newMessage.setContentBy(1);

            /** 设置消息为已接受 */
            newMessage.setContent(newJson);
            newMessage.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
            newMessage.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

            newMessage.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
            newMessage.setSendStatus(MessageVo.SENDSTATUS.Succ);
            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(newMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a join application that arrives at a manager. It records the applicant as a user and
     * stores a pending request message with status 0 and the auth text, then refreshes the
     * new-friend view. Read status is kept from the previous message only while that message is
     * still pending. For example, an application already read and reapplied stays Read, while a
     * reapply after an accept (status 1) or a deny (status 2), or a first application, comes in
     * UnRead.
     */
    @Override
    public void notifyGroupApplyJoinToManager(RalteDorIMGroup.GroupApplyJoinToManagerNotify notify) {
        LogUtils.e(String.format("%s,%d,%s,%s,%s", notify.getGroupId(), notify.getUserId(),
                notify.getUsername(), notify.getNickname(), notify.getAuthinfo()));

        // The lookup uses the message DAO directly, while the other manager handlers go through
        // the message proxy; the key is the same (category, group, user).
        MessageVo messageVo =
                DaoFactoryUtils
                        .getMessageDao()
                        .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                                MessageVo.DOMAIN.Group.getValue(),
                                notify.getGroupId(),
                                MessageVo.DOMAIN.User.getValue(),
                                notify.getUserId());
        // The default of 0 covers both a missing message and empty content, and it is treated the
        // same as a stored pending status.
        int oldStatus = 0;
        if (messageVo != null && !TextUtils.isEmpty(messageVo.getContent())) {
            oldStatus = InviteMessageTool.getInviteStatus(messageVo.getContent());
        }

        ProxyFactory.getInstance().getUserProxy()
                .insertOrUpdateUser(notify.getUserId(), notify.getUsername(), notify.getNickname());

        MessageVo newMessage = new MessageVo();
        newMessage.setFromDomain(MessageVo.DOMAIN.User);
        newMessage.setFromId(notify.getUserId());
        newMessage.setToDomain(MessageVo.DOMAIN.Group);
        newMessage.setToId(notify.getGroupId());
        newMessage.setSubjectDomain(MessageVo.DOMAIN.Group);
        newMessage.setSubjectId(notify.getGroupId());

        newMessage.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
        // Only statuses 1 and 2 count as answered. Any other stored status keeps the old read
        // state.
        if (messageVo != null && oldStatus != 1 && oldStatus != 2) {
            newMessage.setReadStatus(messageVo.getReadStatus());
        } else {
            newMessage.setReadStatus(MessageVo.READSTATUS.UnRead);
        }

        newMessage.setContentBy(1);
        newMessage.setContent(InviteMessageTool.generateInviteJsonContent(notify.getUserId(), notify.getAuthinfo(), 0));
        newMessage.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
        newMessage.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
        newMessage.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        newMessage.setSendStatus(MessageVo.SENDSTATUS.Succ);
        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(newMessage);
        ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
    }

    /**
     * Handles the server's answer to the current user's own join application, chosen by result
     * code. Code 1 records membership, requests the group's info, shows the accept dialog and
     * refreshes the card. Code 0 shows the deny dialog. Code 2 shows the
     * logic_invite_group_num_limit6 dialog. Any other code does nothing. All dialogs appear only
     * while the app is in the foreground.
     */
    @Override
    public void notifyGroupApplyJoinResult(RalteDorIMGroup.GroupApplyJoinResultNotify notify) {
        LogUtils.e(String.format("%d,%d,%s,%s,%s,%d,%s", notify.getGroupId(), notify.getManagerId(),
                notify.getGroupName(), notify.getManagerAccount(), notify.getManagerNickname(),
                notify.getResultCode(), notify.getAttachInfo()));

        int groupId = notify.getGroupId();
        String groupName = notify.getGroupName();
        Context context = LogicContext.getInstance().getContext();
        int type = notify.getResultCode();
        switch (type) {
            case 2:
                if (Foreground.get(context).isForeground()) {
                    showDialogActivity(context.getString(R.string.logic_invite_group_num_limit6),
                            context.getString(R.string.common_known));
                }
                break;
            case 1:
                /**
                 * 加群通知
                 */
                long userId = CCAccountSDK.getInstance().getUserId();
                // Membership is saved before the info request. This lets responseGroupInfoForApp's
                // isGroupOfUser check pass, so the group's conversation can be created when the
                // info arrives.
                UserGroupVo userVo = new UserGroupVo(userId, groupId);
                ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(userVo);
                getGroupInfoForApp(groupId);
                if (Foreground.get(context).isForeground()) {
                    showDialogActivity(context.getString(R.string.logic_invite_group_accept, groupName),
                            context.getString(R.string.common_known));
                }
                GroupNotifyInfo info = new GroupNotifyInfo();
                info.setGroupId(notify.getGroupId());
                info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
                break;
            case 0:
                if (Foreground.get(context).isForeground()) {
                    showDialogActivity(context.getString(R.string.logic_invite_group_deny, groupName),
                            context.getString(R.string.common_known));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates a stored join request once one manager has answered it. When another manager
     * answered, the message is marked read and its JSON status becomes 1 or 2 with the matching
     * other-manager text; any other result code keeps the old JSON. When the current user
     * answered, the message is rewritten with status 1 and no extra text. Both branches store the
     * message through handleInviteMessage and refresh the new-friend view. A missing message skips
     * everything.
     */
    @Override
    public void notifyGroupApplyJoinResultToManager(RalteDorIMGroup.GroupApplyJoinResultToManagerNotify notify) {
        LogUtils.e(String.format("%d,%d,%s,%s,%s,%d", notify.getGroupId(), notify.getOperatorId(),
                notify.getUserId(), notify.getUsername(), notify.getNickname(), notify.getResultCode()));


        // The operator id is widened from the notice and compared with the signed-in user, which
        // chooses between the two rewrites.
        long operatorId = notify.getOperatorId();
        long currentUserId = CCAccountSDK.getInstance().getUserId();
        if (operatorId != currentUserId) {
            MessageVo messageVo =
                    ProxyFactory.getInstance()
                            .getMessageProxy()
                            .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                                    MessageVo.DOMAIN.Group.getValue(),
                                    notify.getGroupId(),
                                    MessageVo.DOMAIN.User.getValue(),
                                    notify.getUserId());

            if (messageVo != null) {
                messageVo.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
                messageVo.setReadStatus(MessageVo.READSTATUS.Read);

                String json = messageVo.getContent();
                String info = InviteMessageTool.getInviteInfo(json);
                long invitedId = InviteMessageTool.getInviteId(json);

                // The result code selects both the JSON status and the resource text: 1 gives
                // logic_group_other_manager_accept and 2 gives logic_group_other_manager_deny.
                if (notify.getResultCode() == 1) {
                    /** 设置消息为已接受 */
                    messageVo.setContent(InviteMessageTool.generateInviteJsonContent(invitedId, info, 1,
                            LogicContext.getInstance().getContext().getString(R.string.logic_group_other_manager_accept)));
                } else if (notify.getResultCode() == 2) {
                    /** 设置消息为已拒绝 */
                    messageVo.setContent(InviteMessageTool.generateInviteJsonContent(invitedId, info, 2,
                            LogicContext.getInstance().getContext().getString(R.string.logic_group_other_manager_deny)));
                }
                messageVo.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
                messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
                ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
            }
        } else {
            MessageVo messageVo =
                    ProxyFactory.getInstance()
                            .getMessageProxy()
                            .findMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue(),
                                    MessageVo.DOMAIN.Group.getValue(),
                                    notify.getGroupId(),
                                    MessageVo.DOMAIN.User.getValue(),
                                    notify.getUserId());

            if (messageVo != null) {
                messageVo.setCategory(MessageVo.CATEGORY.OneJoinToMyGroup);
                messageVo.setReadStatus(MessageVo.READSTATUS.Read);

                String json = messageVo.getContent();
                String info = InviteMessageTool.getInviteInfo(json);
                long invitedId = InviteMessageTool.getInviteId(json);
                // This branch uses the three-argument form, so no other-manager text is added to
                // the JSON.
                String newJson = InviteMessageTool.generateInviteJsonContent(invitedId, info, 1);

                messageVo.setContent(newJson);
                messageVo.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
                messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
                messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
            }
        }
    }

    /**
     * Handles a member-added notice. The membership row is built from the current user's id rather
     * than the notice's user id, so receiving this notice also marks the current user as a member
     * of that group. The added user's member row and user row are then written, and the group info
     * is requested again.
     */
    @Override
    public void notifyGroupUserAdded(RalteDorIMGroup.GroupUserAddedNotify notify) {
        LogUtils.e(String.format("%d,%d,%s,%s,%d", notify.getGroupId(), notify.getUserId(),
                notify.getUsername(), notify.getNickname(), notify.getStatus().getNumber()));
        GroupUserVo groupUser = new GroupUserVo();
        groupUser.setGroupId((int) notify.getGroupId());
        groupUser.setUserId(notify.getUserId());
        groupUser.setUserName(notify.getUsername());
        groupUser.setNickName(notify.getNickname());
        long currentUserId = CCAccountSDK.getInstance().getUserId();
        UserGroupVo uvo = new UserGroupVo(currentUserId, notify.getGroupId());
        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(uvo);
        // insert group user list
        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUser);

        ProxyFactory.getInstance().getUserProxy()
                .insertOrUpdateUser(notify.getUserId(), notify.getUsername(), notify.getNickname());
        getGroupInfoForApp((int) notify.getGroupId());
    }

    /**
     * Handles the current user entering a group. It records membership and requests info, then
     * removes every invite message and conversation for the group along with any earlier GroupChat
     * conversation and history. It adds one read local text message and a fresh conversation, and
     * refreshes the enter, home and discussion views. Any exception is logged, and the remaining
     * steps after it are skipped.
     */
    @Override
    public void notifyGroupUserEnterd(RalteDorIMGroup.GroupUserEnterdNotify notify) {
        LogUtils.e(String.format("%d", notify.getGroupId()));
        try {
            int groupId = notify.getGroupId();
            long userId = CCAccountSDK.getInstance().getUserId();
            UserGroupVo uvo = new UserGroupVo(userId, groupId);
            // Membership is written before getGroupInfoForApp so that the info response passes its
            // membership check.
            ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(uvo);
            getGroupInfoForApp(groupId);

            /**
             * 当前用户加入群之后，再次请求之后，直接删除之前所有的邀请入群消息
             */
            ProxyFactory.getInstance().getMessageProxy()
                    .deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), groupId);
            ProxyFactory.getInstance()
                    .getConversationProxy()
                    .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), notify.getGroupId(),
                            MessageVo.DOMAIN.Group.getValue());
            /** 删除重复群 */
            ProxyFactory.getInstance().getConversationProxy()
                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), notify.getGroupId(), MessageVo.DOMAIN.Group.getValue());
            // The system message is built before the history delete just below, but it is stored
            // only after that delete, so the delete cannot remove it.
            MessageVo messageVo = new MessageVo();
            messageVo.setFromDomain(MessageVo.DOMAIN.System);
            messageVo.setFromId(1);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setToId(groupId);

            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setSubjectId(groupId);
            // GroupChat is the category the history delete clears, so this message lands in the
            // group's chat and not in the invite list.
            messageVo.setCategory(MessageVo.CATEGORY.GroupChat);

            Context context = LogicContext.getInstance().getContext();
            String content = context.getString(R.string.logic_invite_me_to_group_success);
            messageVo.setReadStatus(MessageVo.READSTATUS.Read);
            messageVo.setContentBy(1);
            messageVo.setContent(content);
            messageVo.setContentType(Constant.CONTENT_TYPE_TEXT);
            messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
            messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
            messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

            /** 删除历史记录 */
            ProxyFactory.getInstance().getMessageProxy()
                    .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);

            // With the history just deleted, this local message is the only GroupChat message
            // stored for the group.
            ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(messageVo);
            // The GroupChat conversation removed above is recreated here with the current
            // remote-adjusted time.
            ConversationVo vo = new ConversationVo();
            vo.setCategory(MessageVo.CATEGORY.GroupChat);
            vo.setSubjectDomain(MessageVo.DOMAIN.Group);
            vo.setSubjectId(groupId);
            vo.setUpdateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);

            ProxyFactory.getInstance().getUINotifyProxy().notifyEnterGroup();
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Only logs the notice's fields. No store or view is changed.
     */
    @Override
    public void notifyGroupUserKickedToManager(RalteDorIMGroup.GroupUserKickedToManagerNotify notify) {
        LogUtils.e(String.format("%d,%d,%d,%s,%s", notify.getGroupId(), notify.getManagerId(),
                notify.getUserId(), notify.getUsername(), notify.getNickname()));
    }

    /**
     * Handles the current user being removed from a group. It deletes the membership, the invite
     * and GroupChat conversations, the chat history, the group row and the member rows. It then
     * refreshes home and the discussion list, sends Close to the card, chat and content views, and
     * shows the logic_leave_from_group dialog with the group name while the app is in the
     * foreground.
     */
    @Override
    public void notifyGroupUserKicked(RalteDorIMGroup.GroupUserKickedNotify notify) {
        LogUtils.e(String.format("%d,%d,%s,%s,%s", notify.getGroupId(), notify.getManagerId(),
                notify.getManagerName(), notify.getManagerNick(), notify.getGroupName()));
        int groupId = notify.getGroupId();
        String groupName = notify.getGroupName();
        long userId = CCAccountSDK.getInstance().getUserId();
        ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(userId, groupId);
        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                        MessageVo.DOMAIN.Group.getValue());

        ProxyFactory.getInstance().getConversationProxy()
                .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), groupId, MessageVo.DOMAIN.Group.getValue());
        ProxyFactory.getInstance().getMessageProxy()
                .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                        groupId);
        ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(userId, groupId);
        DaoFactoryUtils.getGroupDao().deleteGroup(groupId);
        DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupContent(info);
        Context context = LogicContext.getInstance().getContext();
        if (Foreground.get(context).isForeground()) {
            String cnt = context.getString(R.string.logic_leave_from_group, groupName);
            showDialogActivity(cnt, context.getString(R.string.common_known));
        }
    }

    /**
     * Card-change notices are accepted but nothing is stored or refreshed.
     */
    @Override
    public void notifyGroupUserCardChanged(RalteDorIMGroup.GroupUserCardChangedNotify notify) {
    }

    /**
     * Requests the member list with a null callback, so nothing is done with the reply here.
     * GroupUserListResponse is the type that responseGroupUserList takes.
     */
    @Override
    public void getGroupUserList(long groupId) {
        RalteDorIMGroup.GroupUserListRequest.Builder builder = RalteDorIMGroup.GroupUserListRequest.newBuilder();
        builder.setGroupId((int) groupId);
        RemoteServiceFactory.getInstance().getGroupService().getGroupUserList(builder.build(), null);
    }

    /**
     * Turns a group-info reply into a stored group. A null response, empty info data or JSON that
     * parses to null ends the method with nothing stored. Otherwise a new GroupVo with id, name,
     * intro, type, member count and tags is written through insertOrUpdateGroup. A conversation is
     * added only when the info's lt is non-zero and the current user is a member. Home, card, chat
     * and content views are refreshed in every case that gets past the early returns.
     */
    @Override
    public void responseGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppResponse response) {
        if (null == response) {
            LogUtils.d(TAG, "the response of responseGroupInfoForApp is null");
            return;
        }

        int groupId = response.getGroupId();
        String infoData = response.getInfoData();
        if (TextUtils.isEmpty(infoData)) {
            return;
        }

        LogUtils.d("responseGroupInfoForApp = " + infoData);

        // The anonymous TypeToken subclass gives Gson the GroupInfo type. A null result from
        // JSONUtils ends the method before anything is written.
        GroupInfo info = (GroupInfo) JSONUtils.fromJsonString(infoData, new TypeToken<GroupInfo>() {
        }.getType());
        if (null == info) {
            return;
        }

        /**
         * 保存基本数据到本地数据库
         */
        GroupVo groupVo = new GroupVo();
        groupVo.setGroupId(groupId);
        groupVo.setGroupName(info.getNm());
        groupVo.setGroupIntro(info.getIn());
        groupVo.setGroupType(info.getTp());
        groupVo.setMemberCount(info.getUn());
        // Empty or null tags are stored as "", the same rule that notifyGroupTagsChanged and
        // getGroupInfo use.
        if (TextUtils.isEmpty(info.getTg())) {
            groupVo.setGroupTags("");
        } else {
            groupVo.setGroupTags(info.getTg());
        }
        /**
         * 增加到最近联系人记录
         */
        insertOrUpdateGroup(groupVo);
        ConversationVo vo = new ConversationVo();
        vo.setCategory(MessageVo.CATEGORY.GroupChat);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setSubjectId(groupId);
        // The conversation time is lt multiplied by 1000 in long arithmetic, so lt 1500 gives
        // 1500000.
        vo.setUpdateTime(info.getLt() * 1000L);
        long userId = CCAccountSDK.getInstance().getUserId();
        // Info requests are also made for groups the user is only invited to. The membership check
        // keeps those groups out of the conversation list, and lt 0 never creates a conversation.
        if (info.getLt() != 0 && ProxyFactory.getInstance().getUserGroupProxy().isGroupOfUser(userId, groupId)) {
            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
        }



        /**
         * 发起内容更新通知
         */
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        GroupNotifyInfo vgiNofiyInfo = new GroupNotifyInfo();
        vgiNofiyInfo.setGroupId(groupId);
        vgiNofiyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(vgiNofiyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(vgiNofiyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupContent(vgiNofiyInfo);
    }

    /**
     * Writes each member in the reply twice: first as a user row with name and nickname, then as a
     * member row that also holds the card. The card view is refreshed once after the loop,
     * including for an empty list. Members missing from the reply are not removed here.
     */
    @Override
    public void responseGroupUserList(RalteDorIMGroup.GroupUserListResponse response) {
        int groupId = response.getGroupId();
        int count = response.getUserListCount();
        for (int i = 0; i < count; i++) {
            RalteDorIMGroup.GroupUserListResponse.GroupUserInfo userInfo = response.getUserList(i);
            int userid = userInfo.getUserId();
            String userName = userInfo.getUsername();
            String userNick = userInfo.getNickname();
            String userCard = userInfo.getUserCard();
            userInfo.getIdentity();
            userInfo.getStatus();
            userInfo.getSex();

            // insert user table
            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userid, userName, userNick);

            GroupUserVo groupUser = new GroupUserVo();
            groupUser.setUserId(userid);
            groupUser.setUserName(userName);
            groupUser.setNickName(userNick);
            groupUser.setUserCard(userCard);
            groupUser.setGroupId(groupId);
            // insert group user list
            ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUser);
        }

        GroupNotifyInfo vgiNofiyInfo = new GroupNotifyInfo();
        vgiNofiyInfo.setGroupId(groupId);
        vgiNofiyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(vgiNofiyInfo);
    }

    /**
     * Deletes the removed member's row, refreshes the card, and requests group info again so that
     * the stored group, including its member count, is rebuilt from the server.
     */
    @Override
    public void notifyGroupUserRemoved(RalteDorIMGroup.GroupUserRemovedNotify notify) {
        DaoFactoryUtils.getGroupUserDao().deleteGroupUser(notify.getGroupId(), notify.getUserId());
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(notify.getGroupId());
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(info);
        getGroupInfoForApp((int) notify.getGroupId());
    }

    /**
     * Asks the server to rename a group. Only a success flag in the reply changes local data: the
     * row named by the reply's group id is renamed and written through insertOrUpdateGroup, so the
     * cache follows. The discussion list is then refreshed and the cached subject dropped. If no
     * row is stored, the null lookup throws inside the try and nothing changes. A failure reply is
     * ignored.
     */
    @Override
    public void setGroupName(long groupId, final String name) {
        RalteDorIMGroup.SetGroupNameRequest.Builder builder = RalteDorIMGroup.SetGroupNameRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setName(name);

        ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetGroupNameResponse result) {
                        if (result.getSuccess()) {
                            try {
                                GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                                vo.setGroupName(name);
                                insertOrUpdateGroup(vo);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
                                ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setGroupName(builder.build(), callBack);
    }

    /**
     * Asks the server to set a group's intro. On a success flag the stored row gets the new intro
     * through insertOrUpdateGroup, with no view refresh. A missing row ends the callback inside
     * the try with no change, and a failure reply is ignored.
     */
    @Override
    public void setGroupIntro(long groupId, final String intro) {
        RalteDorIMGroup.SetGroupIntroRequest.Builder builder = RalteDorIMGroup.SetGroupIntroRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setIntro(intro);

        ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetGroupIntroResponse result) {
                        if (result.getSuccess()) {
                            try {
                                GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                                vo.setGroupIntro(intro);
                                insertOrUpdateGroup(vo);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setGroupIntro(builder.build(), callBack);
    }

    /**
     * Asks the server to set tags. On success the given tags are stored as passed, with no
     * empty-to-"" step, and an exception from a missing row is printed. A failure reply is
     * ignored.
     */
    @Override
    public void setGroupTags(long groupId, final String tags) {
        RalteDorIMGroup.SetGroupTagsRequest.Builder builder = RalteDorIMGroup.SetGroupTagsRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setTags(tags);

        ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetGroupTagsResponse result) {
                        if (result.getSuccess()) {
                            try {
                                GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                                vo.setGroupTags(tags);
                                insertOrUpdateGroup(vo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setGroupTags(builder.build(), callBack);
    }

    /**
     * Fetches a group's comment. There is no success flag to check: the comment is stored on the
     * row for the captured groupId, not the reply's id, and a missing row is skipped. A failure
     * reply is ignored.
     */
    @Override
    public void requestGroupComment(final long groupId) {
        RalteDorIMGroup.GroupCommentRequest.Builder builder = RalteDorIMGroup.GroupCommentRequest.newBuilder();
        builder.setGroupId((int) groupId);
        ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.GroupCommentResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupCommentResponse result) {
                        String comment = result.getCommentData();
                        GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(groupId);
                        if (vo != null) {
                            vo.setGroupComment(comment);
                            insertOrUpdateGroup(vo);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().requestGroupComment(builder.build(), callBack);
    }

    /**
     * Asks the server to set a group's comment. On a success flag the row named in the reply gets
     * the text through insertOrUpdateGroup; a missing row throws inside the try and nothing
     * changes.
     */
    @Override
    public void setGroupComment(long groupId, final String comment) {
        RalteDorIMGroup.SetGroupCommentRequest.Builder builder = RalteDorIMGroup.SetGroupCommentRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setCommentData(comment);

        ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetGroupCommentResponse result) {
                        if (result.getSuccess()) {
                            try {
                                GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                                vo.setGroupComment(comment);
                                insertOrUpdateGroup(vo);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setGroupComment(builder.build(), callBack);
    }

    /**
     * Asks the server to set a group's avatar. On a success flag the row gets the new avatar, the
     * discussion list is refreshed and the conversation's cached subject is dropped, just as for a
     * rename.
     */
    @Override
    public void setGroupAvatar(long groupId, final String avatar) {
        RalteDorIMGroup.SetGroupAvatarRequest.Builder builder = RalteDorIMGroup.SetGroupAvatarRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setAvatar(avatar);

        ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetGroupAvatarResponse result) {
                        if (result.getSuccess()) {
                            try {
                                GroupVo vo = DaoFactoryUtils.getGroupDao().findGroup(result.getGroupId());
                                vo.setGroupAvatar(avatar);
                                insertOrUpdateGroup(vo);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
                                ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setGroupAvatar(builder.build(), callBack);
    }

    /**
     * sex must be a number defined in RalteDorBase.SexType. On success, the stored member's card
     * is set to nickName; if no member row is stored, nothing changes.
     */
    @Override
    public void setUserCard(long groupId, long userId, final String nickName, int sex) {
        RalteDorIMGroup.SetUserCardSetRequest.Builder builder = RalteDorIMGroup.SetUserCardSetRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setUserId((int) userId);
        builder.setNickname(nickName);
        // SexType.valueOf(int) gives null for a number with no SexType entry, and protobuf builder
        // setters reject null. So an unknown sex throws here, before any request is sent.
        builder.setSex(RalteDorBase.SexType.valueOf(sex));

        ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> callBack =
                new ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.SetUserCardSetResponse result) {
                        if (result.getSuccess()) {
                            try {
                                // These locals shadow the method's parameters, so the member
                                // looked up is the one named in the reply, not the one in the
                                // call.
                                int groupId = result.getGroupId();
                                int userId = result.getUserId();
                                GroupUserVo vo =
                                        DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
                                vo.setUserCard(nickName);
                                ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(vo);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().setUserCardSet(builder.build(), callBack);
    }

    /**
     * Asks the server to let the current user leave a group. On a success flag the group's
     * GroupChat conversation, its messages, the group row, its members and the user's membership
     * are deleted. The callback gets the flag whether it is true or false, and gets the error on
     * failure. callBack is called without a null check, so callers must pass one.
     */
    @Override
    public void quitGroup(final long groupId, final ProxyCallBack<Boolean> callBack) {
        RalteDorIMGroup.QuitGroupReqest.Builder builder = RalteDorIMGroup.QuitGroupReqest.newBuilder();
        builder.setGroupId((int) groupId);

        ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> listener =
                new ServiceCallBack<RalteDorIMGroup.QuitGroupResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.QuitGroupResponse result) {

                        if (result.getSuccess()) {
                            // 删除最近联系人记录
                            ProxyFactory.getInstance().getConversationProxy()
                                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), result.getGroupId(),
                                            MessageVo.DOMAIN.Group.getValue());
                            // 从本地数据库删除此历史记录
                            ProxyFactory.getInstance().getMessageProxy()
                                    .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                                            MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                            DaoFactoryUtils.getGroupDao().deleteGroup(result.getGroupId());
                            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(result.getGroupId());
                            long userId = CCAccountSDK.getInstance().getUserId();
                            ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(userId, groupId);
                        }
                        callBack.onSuccess(result.getSuccess());
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }

                };

        RemoteServiceFactory.getInstance().getGroupService().quitGroup(builder.build(), listener);
    }

    /**
     * Fetches a group's details and writes avatar, id, name, intro and tags through
     * insertOrUpdateGroup, with empty tags stored as "". The callback always gets true on success.
     * It is called without a null check, so it must be non-null.
     */
    @Override
    public void getGroupInfo(long groupId, final ProxyCallBack<Boolean> callback) {
        RalteDorIMGroup.GroupInfoRequest.Builder builder = RalteDorIMGroup.GroupInfoRequest.newBuilder();
        builder.setGroupId((int) groupId);
        ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> callBackNew =
                new ServiceCallBack<RalteDorIMGroup.GroupInfoResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupInfoResponse response) {
                        GroupVo vo = new GroupVo();
                        vo.setGroupAvatar(response.getAvatar());
                        vo.setGroupId(response.getGroupId());
                        vo.setGroupName(response.getName());
                        vo.setGroupIntro(response.getIntro());
                        if (TextUtils.isEmpty(response.getTags())) {
                            vo.setGroupTags("");
                        } else {
                            vo.setGroupTags(response.getTags());
                        }
                        insertOrUpdateGroup(vo);
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        callback.onFailure(result, resultMsg);
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().getGroupInfo(builder.build(), callBackNew);
    }

    /**
     * Sends two requests for the same group: first getGroupInfoForApp, then the base-info request.
     * Each reply writes the group row on its own through insertOrUpdateGroup, and their order of
     * arrival is not fixed by this code. The base reply sets creator, creation time, type, limits
     * and create type. callback may be null here.
     */
    @Override
    public void getGroupBaseInfo(long groupId, final ProxyCallBack<Boolean> callback) {
        RalteDorIMGroup.GroupBaseInfoRequest.Builder builder = RalteDorIMGroup.GroupBaseInfoRequest.newBuilder();
        int groupIdTmp = (int) groupId;
        builder.setGroupId(groupIdTmp);
        getGroupInfoForApp(groupIdTmp);
        ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> callBackTmp =
                new ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupBaseInfoResponse response) {
                        GroupVo vo = new GroupVo();
                        vo.setGroupId(response.getGroupId());
                        vo.setGroupName(response.getName());
                        vo.setCreateId(response.getCreatorId());
                        vo.setCreateTime(response.getCreateTime());
                        vo.setGroupType(response.getGroupType().getNumber());
                        vo.setUserLimit(response.getUserLimit());
                        vo.setManagerLimit(response.getManagerLimit());
                        vo.setCreateType(response.getCreateType());
                        insertOrUpdateGroup(vo);
                        if (null != callback) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (null != callback) {
                            callback.onFailure(result, resultMsg);
                        }
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().getGroupBaseInfo(builder.build(), callBackTmp);
    }

    /**
     * Asks the server to dissolve a group. On a success flag the same local cleanup as quitGroup
     * runs, followed by onSuccess(true); a false flag gives onSuccess(false) with nothing deleted.
     * Unlike notifyDissolveGroup, no view is refreshed. callBack must be non-null.
     */
    @Override
    public void dissolveGroupRequest(long groupId, final ProxyCallBack<Boolean> callBack) {
        RalteDorIMGroup.GroupDissolveRequest.Builder builder = RalteDorIMGroup.GroupDissolveRequest.newBuilder();
        builder.setGroupId((int) groupId);
        ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> callBackTmp =
                new ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse>() {

                    @Override
                    public void onSuccess(RalteDorIMGroup.GroupDissolveResponse response) {
                        if (response.getSuccess()) {
                            /**
                             * 再次请求之前在聊天列表中删除该聊天
                             */
                            ProxyFactory.getInstance().getConversationProxy()
                                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), response.getGroupId(),
                                            MessageVo.DOMAIN.Group.getValue());

                            // 把聊天记录也删除
                            ProxyFactory.getInstance().getMessageProxy()
                                    .deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                                            MessageVo.DOMAIN.Group.getValue(), response.getGroupId());

                            DaoFactoryUtils.getGroupDao().deleteGroup(response.getGroupId());
                            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(response.getGroupId());
                            long userId = CCAccountSDK.getInstance().getUserId();
                            ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(userId, response.getGroupId());

                            callBack.onSuccess(true);
                        } else {
                            callBack.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        callBack.onFailure(result, resultMsg);
                    }
                };
        RemoteServiceFactory.getInstance().getGroupService().dissolveGroupRequest(builder.build(), callBackTmp);
    }

    /**
     * Tells a manager that a user could not join. Reason 0 shows logic_invite_group_num_limit1 and
     * reason 1 shows logic_invite_group_num_limit2, each with the user's nickname. Any other
     * reason, or a background app, shows nothing.
     */
    @Override
    public void notifyGroupUserJoinFailToManager(RalteDorIMGroup.GroupUserJoinFailToManagerNotify notify) {
        Context context = LogicContext.getInstance().getContext();
        if (notify.getFailReason() == 0) {
            if (Foreground.get(context).isForeground()) {
                String cnt = context.getString(R.string.logic_invite_group_num_limit1, notify.getNickname());
                showDialogActivity(cnt, context.getString(R.string.common_known));
            }
        } else if (notify.getFailReason() == 1) {
            if (Foreground.get(context).isForeground()) {
                String cnt = context.getString(R.string.logic_invite_group_num_limit2, notify.getNickname());
                showDialogActivity(cnt, context.getString(R.string.common_known));
            }
        }
    }

    /**
     * Adds the local "group created" entry. The message text depends on the provider's GroupVo:
     * isCharge() equal to 1 chooses the share text, and otherwise, including a null GroupVo, the
     * plain text is used. The conversation insert below does not wait for that callback, so when
     * the provider fails the conversation exists with no message.
     */
    @Override
    public void addGroupCreateMessage(final long groupId) {

        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                String content = LogicContext.getInstance().getContext().getString(R.string.logic_create_group_success);
                if (groupVo != null && groupVo.isCharge() == 1) {
                    content = LogicContext.getInstance().getContext().getString(R.string.logic_logic_create_group_success_share);
                }
                MessageVo vo = new MessageVo();
                vo.setFromDomain(MessageVo.DOMAIN.System);
                vo.setFromId(1);
                vo.setToDomain(MessageVo.DOMAIN.Group);
                vo.setToId(groupId);
                vo.setSubjectDomain(MessageVo.DOMAIN.Group);
                vo.setSubjectId(groupId);
                vo.setContentBy(1);
                vo.setCategory(MessageVo.CATEGORY.GroupChat);
                vo.setReadStatus(MessageVo.READSTATUS.Read);
                vo.setContent(content);
                vo.setContentType(Constant.CONTENT_TYPE_TEXT);
                vo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
                vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
                ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(vo);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
            }
        });

        // The conversation is stamped with the current remote-adjusted time, the same clock used
        // for the message inside the callback.
        ConversationVo vo = new ConversationVo();
        vo.setCategory(MessageVo.CATEGORY.GroupChat);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setSubjectId(groupId);
        vo.setUpdateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
    }

    /**
     * Passes the list to the DAO only. Unlike insertOrUpdate(List) and insertOrUpdateGroup, the
     * TGroup cache is not touched.
     */
    @Override
    public void updateGroupList(List<GroupVo> vGrpList) {
        DaoFactoryUtils.getGroupDao().updateGroupList(vGrpList);

    }

    /**
     * Each group is cached only when the DAO reports success and the list is non-null. The
     * returned value is the DAO's result as given.
     */
    @Override
    public boolean insertOrUpdate(final List<GroupVo> vGrpList) {
        /**
         * 把群数据更新/插入到本地数据库
         */
        boolean isSucc = DaoFactoryUtils.getGroupDao().insertOrUpdate(vGrpList);
        if (isSucc && vGrpList != null) {
            for (GroupVo vo : vGrpList) {
                ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(vo.getGroupId(), vo);
            }
        }
        return isSucc;
    }

    /**
     * Reconciles local groups with the server's list. Local ids missing from that list are
     * collected, and their GroupChat conversations, memberships, member rows and group rows are
     * deleted in one batch per store. A null server list counts every local group as gone. Then
     * each server id gets an info request and a member-list request. For example, local [3, 5] and
     * server [5, 8] delete group 3 and send four requests, for groups 5 and 8.
     */
    private void handleGroupList(final RalteDorIMGroup.GroupListResponse response) {
        long userId = CCAccountSDK.getInstance().getUserId();
        List<Integer> groupIdList = response.getGroupIdListList();

        List<Long> localGroupIdList = ProxyFactory.getInstance().getUserGroupProxy().listGroupId(userId);
        int localSize = localGroupIdList != null ? localGroupIdList.size() : 0;
        if (localSize != 0) {
            // Local groups the server no longer lists
            List<Long> tempList = new ArrayList<Long>();
            for (int i = 0; i < localSize; i++) {
                long itemGroupId = localGroupIdList.get(i);

                // The local long id is narrowed to int and boxed as an Integer. That boxing is
                // needed because contains on the server's Integer list would never match a boxed
                // Long.
                boolean exist = groupIdList != null && groupIdList.contains((int) itemGroupId);

                if (!exist) {
                    tempList.add(itemGroupId);
                }
            }

            // The deletes run even when nothing was collected, with an empty list passed to each
            // store.
            DaoFactoryUtils.getConversationDao()
                    .deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(),
                            tempList);
            ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(userId, tempList);
            DaoFactoryUtils.getGroupUserDao().deleteGroup(tempList);
            DaoFactoryUtils.getGroupDao().deleteGroup(tempList);
        }

        if (groupIdList != null) {
            List<Long> vlistTmp = new ArrayList<Long>();
            for (int groupId : groupIdList) {
                vlistTmp.add((long) groupId);
            }

            // Two requests go out per group, and their replies are stored by
            // responseGroupInfoForApp and responseGroupUserList.
            for (int groupId : groupIdList) {

                this.getGroupInfoForApp(groupId);
                this.getGroupUserList(groupId);
            }
        }
    }

    /**
     * Wraps the message and button text into a SingleDialogNotifyInfo for the UI notify proxy.
     * Every caller in this class checks that the app is in the foreground first.
     */
    private void showDialogActivity(String msg, String btnContent) {
        SingleDialogNotifyInfo info = new SingleDialogNotifyInfo(msg, btnContent);
        ProxyFactory.getInstance().getUINotifyProxy().notifySingleDialog(info);
    }

    /**
     * Used by the getGroupList failure log and responseGroupInfoForApp. It is set at class
     * initialisation, so it has its value before any instance method runs, even though it is
     * declared last.
     */
    private static final String TAG = GroupProxyImpl.class.getSimpleName();

}
