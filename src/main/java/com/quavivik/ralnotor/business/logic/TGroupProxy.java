/*
 * Declares the group contract, covering membership, administration, live streaming, message
 * recall, mic invites and status lookups, plus one handler for each kind of pushed group
 * notification. Request methods deliver their result through a ProxyCallBack. Those without one,
 * such as requestAddMute, requestDelMute, requestPauseVideo and getGroupStatus, hand the caller
 * nothing back. A few members answer directly instead: getGroupIdList, isFullGroup,
 * isMyselfGroupMember, getGroupVerifyType and handleSlipMessage return values, and checkOpenGroup
 * returns an RxJava Observable.
 */
package com.quavivik.ralnotor.business.logic;

import android.content.Context;

import androidx.core.util.Pair;

import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.quavivik.ralnotor.business.group.object.CreateGroupResultVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.group.object.GroupStatBaseInfo;
import com.quavivik.ralnotor.business.logic.object.UserRecentListVo;
import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteProccessResVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveResultVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.ralnotor.model.business.GroupChargePermissionDetailVo;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.GroupMemberIndexVo;
import com.quavivik.ralnotor.model.business.GroupPropertyVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.InviteEnterGroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group operations. Requests report back through a ProxyCallBack instead of a return value.
 * notify* methods take pushed packets: either a raw PacketBase.TGroupNotify with no separate group
 * id, or a decoded RalteDorTGroupOperationFlow message with groupId passed alongside. Group ids
 * are int in most members and long in others. Narrowing a long to int keeps only the low 32 bits,
 * so ids above Integer.MAX_VALUE come out wrong.
 */
public interface TGroupProxy {
    // 请求加入群
    void requestGroupJoin(int groupId, String reason, ProxyCallBack<String> callback);

    /**
     * Overload of requestGroupJoin that adds the internalFree flag. Both forms take the same int
     * group id and reason and deliver a String through the callback; the shorter form gives the
     * caller no way to set the flag.
     */
    void requestGroupJoin(int groupId, String reason, boolean internalFree, ProxyCallBack<String> callback);

    // 请求退出群
    void requestQuit(int groupId, ProxyCallBack<Integer> callback);

    // 修改用户身份
    void requestModifyUserIdentity(int groupId, int userId, int identity, ProxyCallBack<String> callback);

    // 发送禁言命令
    void requestAddMute(int groupId, int userId, int duration);

    // 发送解除禁言
    void requestDelMute(int groupId, int userId);

    // 发送解散群命令
    void requestDismissGroup(int groupId, ProxyCallBack<Integer> callback);

    // set 二维码名片
    void setGroupComment(long groupId, int opUserId, String comment, ProxyCallBack<Integer> callback);

    // 设置自己的群昵称
    void setGroupUserGnick(long groupId, long usrId, String gnick, ProxyCallBack<Integer> callback);

    // 获取禁言列表
    void requestAddMuteList(int groupId, ProxyCallBack<List<Integer>> callback);

    // 踢人命令
    void requestRemoveMember(int groupId, int userID, ProxyCallBack<Integer> callback);

    /////////////////////////spec/////////////////////////////////
    void autoDeleteGroupMessage();

    // 创建群
    void createGroup(String gName, int gType, int gYear, int gGrade, int maxCount, String category, String gIntro, String gNotice,
                     boolean gVisible, String gBriefUrl, String groupTags, List<Integer> categoryId, List<GroupSaleTagVo> sTags, ProxyCallBack<CreateGroupResultVo> callback);

    // 修改群
    void editGroup(int groupId, String gName, int categoryId, String category, String gIntro, String gNotice,
                   String groupTags, List<Integer> groupTagIds, List<GroupSaleTagVo> groupSaleTags, ProxyCallBack<GroupVo> callback);


    // 获取群列表vo
    void getGroupListVoByPatch(List<PatchGroupVo> list, ProxyCallBack<List<GroupVo>> callback);

    // 邀请好友加入
    void inviteUserJoinGroup(int groupId, List<Integer> userIds, ProxyCallBack<Integer> callback);

    // 请求审批入群
    void requestProccessGroupJoin(int groupId, int applyUserId, int requestId, int operation, String reason,
                                  ProxyCallBack<Integer> callback);

    // 请求审批入群,邀请入群
    void requestProccessInvite(int groupId, int inviteUserId, int operation, int inviteId, String reason,
                               ProxyCallBack<TGroupInviteProccessResVo> callback);

    // 修改本地群versoin
    void getGroupUnversionInfo(int groupId, ProxyCallBack<Boolean> callback);

    // 获取映射的recentGroup列表
    void getMergeRecentGroup(ProxyCallBack<UserRecentListVo> callback);

    // 检测是否开课
    Observable<Integer> checkOpenGroup(int groupId);

    /**
     * Callback form of checkOpenGroup. The same int group id yields an Integer, but through
     * ProxyCallBack rather than an Observable, so callers that do not use RxJava can still run the
     * check.
     */
    void requestCheckOpenGroup(int groupId, ProxyCallBack<Integer> callback);

    // 群内@人功能-获取群成员列表
    void requestAtMemberList(int groupId, boolean refreshFromServer, ProxyCallBack<Pair<List<String>,
            List<GroupMemberIndexVo>>> atList);

    // 获取群成员列表
    @Deprecated
    void requestGroupUserList(int groupId, int page, ProxyCallBack<List<TGroupUserListItemVo>> callback);

    // 获取群成员信息
    void requestGroupUserInfo(int groupId, List<Integer> userId, ProxyCallBack<List<TGroupUserVo>> callback);

    // 获取用户是否在群组
    void checkIsGroupMember(String token, int groupId, int userId, ProxyCallBack<Boolean> callback);

    // 申请开始直播
    void startGroupLive(int groupId, TGroupStartLiveVo vo, ProxyCallBack<TGroupStartLiveResultVo> callback);

    // 申请停止直播
    void stopGroupLive(int groupId, ProxyCallBack<Integer> callback);

    // 保存接受to 的base info通知响应到db
    void handleRecentGroupList(List<PatchGroupVo> list, ProxyCallBack<List<GroupVo>> callback);

    // 用户主动开启活跃
    void startGroupActiveByOnMic(int groupId, ProxyCallBack<Integer> callback);

    /**
     * Fetches the GroupPropertyVo of one group. The id is int, so a long id taken from members
     * such as searchGroupMember has to be cast down before it can be passed here.
     */
    void getGroupProperty(int groupId, ProxyCallBack<GroupPropertyVo> callback);

    /**
     * Returns the group ids directly as a List of Integer rather than through a callback, so these
     * ids stay in the int range even though other members accept long.
     */
    List<Integer> getGroupIdList();

    // 获取群条件发言权限
    void getGroupChargePermission(ProxyCallBack<GroupChargePermissionDetailVo> callback);

    // 获取富文本
    void getRichText(String input, int type, ProxyCallBack<String> callback);

    // 根据关键字搜索群成员
    void searchGroupMember(long groupId, String searchKey, ProxyCallBack<List<TGroupUserVo>> callback);

    // 根据关键字搜索群成员
    void searchGroupMember(long groupId, String searchKey, Map<Integer, String> groupNickName, ProxyCallBack<List<GroupMemberIndexVo>> callback);

    // 暂停视频推流
    void requestPauseVideo(int groupId);

    // 恢复视频推流
    void requestResumeVideo(int groupId);

    // 开启接麦
    void requestMicReplyInvite(long groupId, int cmdType, ProxyCallBack<Integer> callback);


    // 群广播消息包中增加了一个字段voiceheartime
    void notifyGroupVoiceMsgHearSyn(PacketBase.TGroupNotify notify);

    //请求群听语音共享状态
    void requestGroupVoiceMsgHearSyn(int groupId, int voiceheartime);
/////////////////////////accept notify interface///////////////////////////////
    // 通知创建群
    void notifyGroupCreated(int groupId, RalteDorTGroupOperationFlow.TGroupCreatedNotify notify);

    // 请求加入群 notify给申请人， notify 给管理人
    void notifyGroupReqJoin(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinNotify notify);

    // // 请求加入群的proccess结果 notify
    void notifyGroupReqJoinResultToUser(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotify notify);

    // 请求请求入群审批的proccess结果 notify 给 管理人 or 接收邀请的人
    void notifyGroupReqJoinResultToMananger(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotifyManager notify);

    // 通知邀请入群
    void notifyInvite(int groupId, RalteDorTGroupOperationFlow.TGroupInviteNotify notify);

    // 群成员变化
    void notifyGroupUserNumChanged(final PacketBase.TGroupNotify notify);

    // 用户进群
    void notifyUserJoined(int groupId, RalteDorTGroupOperationFlow.TGroupUserJoinNotify notify);

    // 用户退群
    void notifyUserLeaved(int groupId, RalteDorTGroupOperationFlow.TGroupUserLeaveNotify notify);

    // 用户身份改变
    void notifyUserIdentityModify(int groupId, RalteDorTGroupOperationFlow.TGroupModifyUserIdentityNotify notify);

    // 加入黑名单
    void notifyGroupAddBlack(final PacketBase.TGroupNotify notify);

    // 移除 黑名单
    void notifyGroupDelBlack(final PacketBase.TGroupNotify notify);

    // 添加禁言
    void notifyGroupAddMute(final PacketBase.TGroupNotify notify);

    // 移除禁言
    void notifyGroupDelMute(final PacketBase.TGroupNotify notify);

    // 开始提醒发言
    void notifyRemindSetMute(final PacketBase.TGroupNotify notify);

    // 停止提醒
    void notifySetMute(final PacketBase.TGroupNotify notify);

    // 修改群基本信息
    void notifyGroupModifyBaseInfo(int groupId, RalteDorTGroupOperationFlow.TGroupModifyBaseInfoNotify notify);

    // 修改群昵称
    void notifyGroupModifyGnick(int groupId, RalteDorTGroupOperationFlow.TGroupModifyGnickNotify notify);

    // 开始直播
    void notifyGroupStartLive(int groupId, RalteDorTGroupOperationFlow.TGroupStartLiveNotify notify);

    // 停止直播
    void notifyGroupStopLive(int groupId, RalteDorTGroupOperationFlow.TGroupStopLiveNotify notify);

    // 停止 用户 活跃
    void notifyGroupUserActiveSwitch(int groupId, RalteDorTGroupOperationFlow.TGroupUserActiveSwitchNotify notify);

    /**
     * Handles the read-state push for chat messages. Like the other raw-packet handlers it gets no
     * separate group id, so any group it affects must be read from inside the TGroupNotify.
     */
    void notifyChatMsgRead(final PacketBase.TGroupNotify notify);

    // 1v1 私有 群消息
    void notifyPrivateMsg(long groupId, String base64String);

    // 群解散通知
    void notifyGroupDismissed(int groupId, RalteDorTGroupOperationFlow.TGroupDismissedNotify notify);

    // 判断群类是否满人
    boolean isFullGroup(long id);

    // 判断自己是否在群成员列表里
    boolean isMyselfGroupMember(long id);

    // 用户信息修改 通知
    void notifyUsersChange(int groupId, RalteDorTGroupOperationFlow.TGroupUsersChangeNotify notify);

    // 用户列表信息,改变通知
    void notifyUserListChange(int groupId, RalteDorTGroupOperationFlow.TGroupUserListResChangeNotify notify);

    // 禁止连续讲课
    void notifyContinueLiveNotification(final PacketBase.TGroupNotify notify);

    // 断流通知
    void notifyPauseLiveNotification(final PacketBase.TGroupNotify notify);

    // 违规通知
    void notifyIllegalNotification(final PacketBase.TGroupNotify notify);

    /////////////////////////////////邀请好友界面 邀请 回调////////////////////////////////////////
    void notifyInviteResultNtf(final PacketBase.TGroupNotify notify);

    // 获取邀请好友加入的link
    void getInviteEnterGroupLink(String bussiness, long id, ProxyCallBack<InviteEnterGroupVo> callback);

    // 开启、关闭 入群验证
    void setGroupVerifyType(int verifyType, String groupName, int groupId, ProxyCallBack<Boolean> callback);

    // 设置群价格
    void setGroupPrice(int groupId, String groupName, double price, ProxyCallBack<Boolean> callback);

    // 设置群公开属性
    void setGroupPublicProperty(int groupId, String groupName, int publicProperty, ProxyCallBack<Boolean> callback);

    // 获取群验证属性
    int getGroupVerifyType(long groupId);

    // 通知流播放状态
    void notifyVideoStatusChanged(final PacketBase.TGroupNotify notify);

    // 通知画中画状态改变
    void notifyMultipleVideoStatusChanged(final PacketBase.TGroupNotify notify);


    // 通知直播观看状态改变
    void notifyLiveUsableTime(final PacketBase.TGroupNotify notify);

    /**
     * Handles the push for a changed live viewer count. getGroupLiveViewersCount below asks for
     * the group's online count on demand and returns an Integer through a callback.
     */
    void notifyGroupLiveViewersCountChange(final PacketBase.TGroupNotify notify);

    // 获取群在线人数
    void getGroupLiveViewersCount(int groupId, ProxyCallBack<Integer> callback);


    // 群消息撤回通知
    void notifyRecallMsg(final PacketBase.TGroupNotify notify);

    // 消息撤回
    void requestRecallMsg(long groupId, long messageTime, int opUserId, ProxyCallBack<Boolean> callback);

    // 历史分页查询撤回消息
    void requestHistoryRecallMsg(long groupid, long token, ProxyCallBack<HashMap<Long, RecallInfo>> callback);

    // 获取福袋、严选推广位信息
    void getGroupBaseInfo(int groupId, ProxyCallBack<GroupVo> callback);

    /**
     * Overload of getGroupBaseInfo without a callback. It returns void and takes no ProxyCallBack,
     * so the caller receives no GroupVo from this form.
     */
    void getGroupBaseInfo(int groupId);

    /**
     * Takes a batch of int group ids and returns nothing. responseGroupStatus is the one member
     * here that accepts a TGroupGroupStatusResponse, and getLocalGroupStatus takes no ids at all.
     */
    void getGroupStatus(List<Integer> groupIds);

    //任务最近群卡片消息
    void recentlyRecordNotify(long cardTime, RalteDorTGroupOperationFlow.TGroupCardListNotify notify);

    /**
     * Receives a decoded group status response. Unlike most decoded handlers it takes no separate
     * groupId parameter, so any group ids must come from the message itself.
     */
    void responseGroupStatus(final RalteDorTGroupOperationFlow.TGroupGroupStatusResponse notify);

    /**
     * Takes no arguments and returns void, so it names no groups and hands nothing back to the
     * caller.
     */
    void getLocalGroupStatus();

    /**
     * Looks up GroupStatBaseInfo for one user in one group. Both ids are int, and the result
     * arrives only through the callback because the method returns void.
     */
    void getGroupStatBaseInfo(int groupId, int userId, ProxyCallBack<GroupStatBaseInfo> callback);

    // 群头像更新
    void updateGroupAvatar(Context appContext, String avatarUrl, String fileName, String mToken, String groupId, ProxyCallBack<String> callback);

    /**
     * Fetches the list of group categories. It takes no input besides the callback, which receives
     * a List of GroupCategoryDetailVo.
     */
    void getGroupCategory(ProxyCallBack<List<GroupCategoryDetailVo>> callback);

    /**
     * Delivers GroupBaseInfo, a different type from the GroupVo that getGroupBaseInfo delivers.
     * The caller passes forceRefresh with each request.
     */
    void getGroupBaseInfoByWeb(int groupId, boolean forceRefresh, ProxyCallBack<GroupBaseInfo> callback);

    /**
     * Returns a MessageVo directly rather than through a callback. The group id is int while the
     * user id and time are long, so the caller must supply the matching widths.
     */
    MessageVo handleSlipMessage(int groupId, long userId, long time);

    /**
     * Asks whether a user has evaluated a course. Both ids are int, and the Boolean answer comes
     * through the callback.
     */
    void checkHasEvaluatedLesson(int userId, int courseId, ProxyCallBack<Boolean> callback);

    // 获取群的保护配置
    void getLiveCopyrightSetting(long groupId, ProxyCallBack<ProtectionConfigVo> callback);

    // 获取群剩余时长
    void getLiveUsableTime(long groupId, ProxyCallBack<GroupLiveUsableTimeVo> callback);

    /**
     * Decoded push handler that takes an int groupId alongside the message, like the other
     * RalteDorTGroupOperationFlow handlers.
     */
    void notifyStopUserActivity(int groupId, RalteDorTGroupOperationFlow.TGroupStopUserActivityNotify notify);

    /**
     * Fetches groups as a List of ConversationVo. It takes no group id or user id, only the
     * callback.
     */
    void getPatchUserGroupList(ProxyCallBack<List<ConversationVo>> callback);

    /////////////////////////邀请接麦////////////////
    void notifyTGroupMicReplyInvite(long groupId, PacketTGroup.TGroupMicReplyInviteNtf notify);

    /**
     * Takes a long group id, unlike most requests here, and delivers an Integer through the
     * callback.
     */
    void requestMyActiveInfo(long groupId, ProxyCallBack<Integer> callback);

    // 取消麦上互动
    void notifyTGroupCancelMicInvite(long groupId, PacketTGroup.TGroupMicDelInviteNtf notify);

    // 麦上互动
    void notifyTGroupInviteVideoList(long groupId, PacketTGroup.TGroupMvInviteListNtf notify);

    /**
     * Handles the add-invite push TGroupMvAddInviteNtf. The message type comes from PacketTGroup
     * instead of RalteDorTGroupOperationFlow, and the group id is long, as in the other mic invite
     * handlers.
     */
    void notifyTGroupInviteVideo(long groupId, PacketTGroup.TGroupMvAddInviteNtf notify);

    /**
     * Companion of notifyTGroupInviteVideo for the delete-invite packet TGroupMvDelInviteNtf, with
     * the same long group id.
     */
    void notifyTGroupCancelInviteVideo(long groupId, PacketTGroup.TGroupMvDelInviteNtf notify);

    /**
     * Handles the reply packet TGroupMvReplyInviteNtf. Together with the list, add and delete
     * handlers above it makes up the set of TGroupMv pushes, and all of them take long group ids.
     */
    void notifyTGroupInviteVideoAnswer(long groupId, PacketTGroup.TGroupMvReplyInviteNtf notify);
}
