/*
 * Declares group operations in four sections: local storage, handlers for RalteDorIMGroup notify
 * messages, user actions and server requests. Nearly all methods return void, and only
 * answerUserInviteAction, quitGroup, getGroupInfo, getGroupBaseInfo and dissolveGroupRequest take
 * a callback, so the others report nothing back to the caller. Two response methods take server
 * response messages as parameters instead of callbacks. Group and user ids are long in most
 * methods but int in several actions, so callers must convert values to match each signature.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.im.group.RalteDorIMGroup;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.List;

// 我的群
public interface GroupProxy {

    /************************************ 数据库操作 **************************************************/

    boolean insertOrUpdate(List<GroupVo> list);

    /**
     * Unlike the list insertOrUpdate above, this returns void and reports no success flag.
     */
    void updateGroupList(List<GroupVo> groupList);

    void insertOrUpdateGroup(GroupVo kGroupVo);

    /**
     * listAllGroup below has the same signature; the two are separate methods and may not return
     * the same list.
     */
    List<GroupVo> listGroup();
    
    List<GroupVo> listAllGroup();

    /**
     * Looks up by a long groupId and returns the GroupVo directly.
     */
    GroupVo findGroup(long groupId);

    /************************************ PUSH通知 **************************************************/

    // 通知收到群创建消息（不解析内容）
    void addGroupCreateMessage(long groupId);
    
    // 通知管理员收到加群申请
    void notifyGroupApplyJoinToManager(RalteDorIMGroup.GroupApplyJoinToManagerNotify notify);
    
    // 通知收到群成员进入
    void notifyGroupUserEnterd(RalteDorIMGroup.GroupUserEnterdNotify notify);
    
    // 通知群用户变化
    void notifyGroupUserAdded(RalteDorIMGroup.GroupUserAddedNotify notify);
    
    // 通知群用户删除
    void notifyGroupUserRemoved(RalteDorIMGroup.GroupUserRemovedNotify notify);
    
    // 通知群用户名片通知
    void notifyGroupUserCardChanged(RalteDorIMGroup.GroupUserCardChangedNotify notify);
    
    // 通知群名称变化
    void notifyGroupNameChanged(RalteDorIMGroup.GroupNameChangedNotify notify);
    
    // 通知群公告变化
    void notifyGroupCommentChanged(RalteDorIMGroup.GroupCommentChangedNotify notify);
    
    // 通知群标签变化
    void notifyGroupTagsChanged(RalteDorIMGroup.GroupTagsChangedNotify notify);
    
    // 通知群头像变化
    void notifyGroupAvatarChanged(RalteDorIMGroup.GroupAvatarChangedNotify notify);
    
    // 通知用户加群申请审批结果
    void notifyGroupApplyJoinResultToManager(RalteDorIMGroup.GroupApplyJoinResultToManagerNotify notify);
    
    // 通知用户被踢
    void notifyGroupUserKicked(RalteDorIMGroup.GroupUserKickedNotify notify);
    
    // 通知用户被踢
    void notifyGroupUserKickedToManager(RalteDorIMGroup.GroupUserKickedToManagerNotify notify);
    
    // 审批用户加群申请失败(应该不会有)
    void notifyGroupUserJoinFailToManager(RalteDorIMGroup.GroupUserJoinFailToManagerNotify notify);

    // 通知解散群
    void notifyDissolveGroup(RalteDorIMGroup.GroupDissolveNotify notify);

    /**
     * Takes the manager-side invite-result notify; notifyGroupInviteUserResult below takes a
     * different message type.
     */
    void notifyGroupInviteUserResultToManager(RalteDorIMGroup.GroupInviteUserResultToManagerNotify notify);

    // 通知加群申请结果
    void notifyGroupApplyJoinResult(RalteDorIMGroup.GroupApplyJoinResultNotify notify);

    // 通知用户邀请用户进群结果（其实是发给邀请者的，不知道更新啥）
    void notifyGroupInviteUserResult(RalteDorIMGroup.GroupInviteUserResultNotify notify);

    // 总是通知群用户被邀请
    void notifyGroupUserInvite(RalteDorIMGroup.GroupUserInviteNotify notify);

    /************************************ PUSH PROXY **************************************************/

    //请求取得群公告（应该是从没有的群拿到过群更新消息，没有群）
    void requestGroupComment(long groupId);

    /************************************ 用户操作 **************************************************/

    void setGroupAvatar(long title, String description);

    /**
     * Takes a long groupId plus the new name, with no callback.
     */
    void setGroupName(long groupId, String groupName);

    /**
     * The second parameter is named avatar here even though the method sets the comment.
     */
    void setGroupComment(long groupId, String avatar);

    void setGroupIntro(long groupId, String intro);

    void setGroupTags(long groupId, String tags);

    /**
     * groupId is an int here, unlike the long groupId used by the setters above.
     */
    void ackGroupMessage(int groupId, long serverMsgId);

    /**
     * Combines a long groupId and userId with a name and an int type.
     */
    void setUserCard(long groupId, long userId, String name, int type);

    /**
     * Takes both ids as ints and reports nothing back.
     */
    void kickUserAction(int groupId, int userId);

    void answerJoinApplyAction(int groupId, int type, int userId, String description);

    /**
     * requestId is a String here, while answerUserInviteAction takes it as an int.
     */
    void applyJoinAction(int groupId, String requestId, String newCustomId, String description);

    /**
     * One of the few actions with a callback; it yields an Integer.
     */
    void answerUserInviteAction(int groupId, int userId, int requestId, String value, final ProxyCallBack<Integer> callBack);

    /**
     * Takes a callback that yields a Boolean.
     */
    void quitGroup(long groupId, final ProxyCallBack<Boolean> callBack);

    void inviteUserToGroup(long groupId, long userId);

    /**
     * User ids are a List of Integer here, while inviteUserToGroup takes a single long userId.
     */
    void inviteUserListToGroup(long groupId, List<Integer> userIdList);

    /**
     * Returns void and has no callback.
     */
    void getGroupUserList(long groupId);


    /************************************ server 请求 **************************************************/

    // 不带回调的
    void getGroupList();

    // 带回调的
    void getGroupInfo(long groupId, final ProxyCallBack<Boolean> callBack);

    // 获取群基本资讯
    void getGroupBaseInfo(long groupId, final ProxyCallBack<Boolean> callBack);

    // 获取群基本资讯(审批页)
    void getGroupInfoForApp(int groupId);
    
    /**
     * Accepts a GroupInfoForAppResponse directly as its parameter.
     */
    void responseGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppResponse response);
    
    /**
     * Accepts a GroupUserListResponse directly as its parameter.
     */
    void responseGroupUserList(RalteDorIMGroup.GroupUserListResponse response);
    
    // 请求解散群
    void dissolveGroupRequest(long groupId, final ProxyCallBack<Boolean> callBack);

}
