/*
 * Declares group operations of three kinds: requests that take a group id and either return
 * nothing or report a Boolean or Integer through a ProxyCallBack; local reads and writes that
 * return GroupVo values or lists directly; and handlers that each take one RalteDorIMGroup notify
 * or response message. getGroupInfoForApp and getGroupUserList return void and are paired with
 * responseGroupInfoForApp and responseGroupUserList, which accept the protobuf response in a
 * separate call. Group ids are long in most methods but int in getGroupInfoForApp and
 * kickUserAction, so a caller holding a long id must narrow it to call those two.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.im.group.RalteDorIMGroup;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.List;

public interface GroupProxy {

    //初始调用 用户获取自己所有的群信息
    public void getGroupList();

    public void requestGroupComment(long groupId);

    public void updateGroupList(List<GroupVo> groupVoList);

    public List<GroupVo> listGroup();

    public List<GroupVo> listAllGroup();

    public void insertOrUpdateGroup(GroupVo groupVo);

    public void responseGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppResponse response);

    public void getGroupInfoForApp(int groupId);

    /**
     * Returns the GroupVo directly, whereas getGroupInfo reports only a Boolean through its
     * callback.
     */
    public GroupVo findGroup(long groupId);

    public void getGroupInfo(long groupId, final ProxyCallBack<Boolean> callBack);

    public void inviteUserToGroup(long groupId, long userId);

    /**
     * User ids come as a List of Integer here, while inviteUserToGroup takes a single long userId.
     */
    public void inviteUserListToGroup(long groupId, List<Integer> userIdList);


    public void dissolveGroupRequest(long groupId, final ProxyCallBack<Boolean> callBack);

    public void quitGroup(long groupId, final ProxyCallBack<Boolean> callBack);

    /**
     * Takes no group id; the request is identified by the int requestId along with the groupName,
     * reason and pageInfo strings.
     */
    public void applyJoinAction(int requestId, String groupName, String reason, String pageInfo);

    public void answerJoinApplyAction(int requestId, int responseId, int direction, String reason);

    /**
     * Unlike answerJoinApplyAction, this answer takes a target userId and reports an Integer
     * result through a callback.
     */
    public void answerUserInviteAction(int requestId, int responseId, int userId, String reason, final ProxyCallBack<Integer> callBack);

    public void kickUserAction(int groupId, int userId);

    public void getGroupBaseInfo(long groupId, final ProxyCallBack<Boolean> callBack);

    public void setUserCard(long userId, long groupId, String nickName, int direction);

    /**
     * setGroupName through setGroupComment each take a long group id and one String and return
     * nothing, with no callback to report the outcome.
     */
    public void setGroupName(long groupId, String groupName);

    public void setGroupIntro(long groupId, String intro);

    public void setGroupTags(long groupId, String tags);

    public void setGroupAvatar(long groupId, String group_cover);

    public void setGroupComment(long groupId, String groupComment);

    void addGroupCreateMessage(long groupIdl);

    /**
     * 处理群基础信息通知消息
     */
    public void notifyGroupAvatarChanged(RalteDorIMGroup.GroupAvatarChangedNotify notify);

    public void notifyGroupNameChanged(RalteDorIMGroup.GroupNameChangedNotify notify);

    public void notifyGroupTagsChanged(RalteDorIMGroup.GroupTagsChangedNotify notify);

    public void notifyGroupCommentChanged(RalteDorIMGroup.GroupCommentChangedNotify notify);

    public void notifyGroupUserCardChanged(RalteDorIMGroup.GroupUserCardChangedNotify notify);

    /**
     * 群成员相关通知
     */
    public void notifyGroupUserEnterd(RalteDorIMGroup.GroupUserEnterdNotify notify);

    public void notifyGroupUserAdded(RalteDorIMGroup.GroupUserAddedNotify notify);

    public void notifyGroupUserRemoved(RalteDorIMGroup.GroupUserRemovedNotify notify);

    public void notifyGroupUserKicked(RalteDorIMGroup.GroupUserKickedNotify notify);


    /**
     * 群申请加入相关通知
     */
    public void notifyGroupApplyJoinToManager(RalteDorIMGroup.GroupApplyJoinToManagerNotify notify);

    public void notifyGroupApplyJoinResultToManager(RalteDorIMGroup.GroupApplyJoinResultToManagerNotify notify);

    public void notifyGroupApplyJoinResult(RalteDorIMGroup.GroupApplyJoinResultNotify notify);

    /**
     * 群邀请用户相关通知
     */
    public void notifyGroupUserInvite(RalteDorIMGroup.GroupUserInviteNotify notify);

    public void notifyGroupUserJoinFailToManager(RalteDorIMGroup.GroupUserJoinFailToManagerNotify notify);

    public void notifyGroupInviteUserResult(RalteDorIMGroup.GroupInviteUserResultNotify notify);

    public void notifyGroupInviteUserResultToManager(RalteDorIMGroup.GroupInviteUserResultToManagerNotify notify);

    /**
     * 群用户踢出群相关通知
     */

    public void notifyGroupUserKickedToManager(RalteDorIMGroup.GroupUserKickedToManagerNotify notify);

    public void notifyDissolveGroup(RalteDorIMGroup.GroupDissolveNotify notify);

    /**
     * Target user and message ids are int here, not the long ids used for groups.
     */
    void ackGroupMessage(int targetUserId, int msgId);

    void getGroupUserList(long groupId);

    void responseGroupUserList(RalteDorIMGroup.GroupUserListResponse responseInfo);

    /**
     * Takes the same List<GroupVo> as updateGroupList but returns a boolean result.
     */
    public boolean insertOrUpdate(List<GroupVo> groupList);
}
