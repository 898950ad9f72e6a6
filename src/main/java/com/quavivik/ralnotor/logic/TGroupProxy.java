/*
 * Declares the main group contract: reading the user's group ids, querying and editing group info,
 * membership, permissions and live state, and handling server pushes. Requests either return void
 * with no callback, alongside notify or response methods that accept the related protobuf
 * messages, or hand their result to a typed ProxyCallBack. The support and isAllow queries return
 * their boolean directly.
 */
package com.quavivik.ralnotor.logic;

import android.content.Context;
import android.support.v4.util.Pair;

import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.group.object.GroupProgramVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteProccessResVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.vo.GroupCategoryDetailVo;
import com.quavivik.ralnotor.vo.GroupChargePermissionDetailVo;
import com.quavivik.ralnotor.vo.GroupMemberIndexVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.pb.PacketBase;

import java.util.List;
import java.util.Map;

/**
 * Group ids are int in most methods but long in others, such as isMyselfGroupMember,
 * getRecentlyRecord, supportAutoSwitch and updateGroupName, so a caller holding one width must
 * convert; updateGroupAvatar even takes the id as a String.
 */
public interface TGroupProxy {
	
	/**
	 * 获取用户当前的群组列表
	 */
	public List<Integer> getGroupIdList();
	
	/**
	 * Returns void and takes no callback, so any power map reaches the caller some other way;
	 * notifyGroupPowerMap and responseGroupPowerMap below accept the related messages.
	 */
	public void getGroupPowerMap(int groupId);
	
	public void getGroupMyselfInfo(int groupId);
	
	/**
	 * Takes no groupId, unlike the other getters here; the permission detail comes back only
	 * through the callback.
	 */
	public void getGroupChargePermission(ProxyCallBack<GroupChargePermissionDetailVo> back);
	
	public void getPatchUserGroupList();
	
	public void getPatchRecentGroupList();
	
	public void getLocalGroupStatus();
	
	/**
	 * Takes a batch of ids, and responseGroupStatus takes no groupId, so any per-group split has
	 * to come from the response message itself.
	 */
	public void getGroupStatus(List<Integer> groupIds);
	
	public void responseGroupStatus(RalteDorTGroupOperationFlow.TGroupGroupStatusResponse tGroupGroupStatusResponse);
	
	/**
	 * Has no parameters; responseMergeRecentGroup accepts the related response, again without a
	 * groupId.
	 */
	public void getMergeRecentGroup();
	
	public void responseMergeRecentGroup(RalteDorTGroupOperationFlow.TGroupMergeRencetGroupResponse tGroupMergeRencetGroupResponse);
	
	/**
	 * Overloaded: this form returns nothing to the caller, while the next one hands a GroupVo to
	 * its callback.
	 */
	public void getGroupBaseInfo(int groupId);
	
	public void getGroupBaseInfo(int groupId, ProxyCallBack<GroupVo> callback);
	
	public boolean isMyselfGroupMember(long groupId);
	
	/**
	 * The Boolean answer arrives through the callback, not as a return value, unlike
	 * isMyselfGroupMember above.
	 */
	public void getGroupUnversionInfo(int groupId, ProxyCallBack<Boolean> callback);
	
	/**
	 * Works from the two counts passed in rather than a groupId, and returns the text directly.
	 */
	public String getGroupNumberText(int groupCurrentNum, int groupCapacity);
	
	public void getRecentlyRecord(long groupId, ProxyCallBack<Integer> callback);
	
	public void getGroupCategory(ProxyCallBack<List<GroupCategoryDetailVo>> callback);

	/**
	 * 获取群内AT用户的列表，结果中包含成员列表
	 * @param groupId
	 * @param regardAsEnd
	 * @param callback
	 */
	public void requestAtMemberList(int groupId, boolean regardAsEnd, ProxyCallBack<Pair<List<String>, List<GroupMemberIndexVo>>> callback);
	
    /**
     * 搜索群成员
     * @param groupId 群ID
     * @param keyword 输入内容
     * @param callback 回调
     */
    public void searchGroupMember(long groupId, String keyword, ProxyCallBack<List<TGroupUserVo>> callback);
    
    /**
     * 搜索群成员
     * @param groupId
     * @param keyword
     * @param nameIndexMap 所有成员的索引信息
     * @param callback
     */
    public void searchGroupMember(long groupId, String keyword, Map<Integer, String> nameIndexMap, ProxyCallBack<List<GroupMemberIndexVo>> callback);
    
    /**
     * Takes a long groupId like getRecentlyRecord, whereas the other notify handlers take int.
     */
    public void recentlyRecordNotify(long groupId, RalteDorTGroupOperationFlow.TGroupCardListNotify tGroupCardListNotify);
	
	public void notifyGroupPowerMap(int groupId,
			RalteDorTGroupOperationFlow.TGroupPowerMapNotify tGroupPowerMapNotify);
	
	public void responseGroupPowerMap(int groupId, RalteDorTGroupOperationFlow.TGroupPowerMapResponse tGroupPowerMapResponse);
	
	/**
	 * Follows the same three-part shape as the power map: a void getter, notifyGroupActiveInfo and
	 * responseGroupActiveInfo.
	 */
	public void getGroupActiveInfo(int groupId);
	
	public void notifyGroupActiveInfo(int groupId,
			RalteDorTGroupOperationFlow.TGroupActiveInfoNotify tGroupActiveInfoNotify);
	
	public void responseGroupActiveInfo(int groupId,
			RalteDorTGroupOperationFlow.TGroupActiveInfoResponse tGroupActiveInfoResponse);
	
	/**
	 * This and the group actions below, up to requestUserActiveSwitch except editGroup, report
	 * through ProxyCallBack of Integer, so callers receive a number rather than a value object.
	 */
	public void startGroupActiveByOnMic(int groupId, ProxyCallBack<Integer> callBack);
	
	public void inviteUserJoinGroup(int groupId, List<Integer> userIds, ProxyCallBack<Integer> callBack);
	
	/** 创建群的接口 */
	public void createGroup(String groupName, int minGroupCapaity,
			int maxGroupCapacity, int groupAttr, 
			int groupTopic, String tags, String avatar, String introduction,
			ProxyCallBack<GroupVo> callBack);
	
	public void requestDismissGroup(int groupId, ProxyCallBack<Integer> callBack);
	
	/**
	 * Takes only a subset of createGroup's fields: no capacities, groupAttr or introduction, so
	 * those cannot be changed through this call.
	 */
	public void editGroup(int groupId, String groupName, 
			int groupTopic, String tags, String avatar,
			ProxyCallBack<GroupVo> callBack);
	
	public void requestCheckOpenGroup(int groupId, ProxyCallBack<Integer> callBack);
	
	public void initGroupChat(int groupId, ProxyCallBack<Integer> callBack);
	
	public void requestQuit(int groupId, ProxyCallBack<Integer> callBack);
	
	public void requestRemoveMember(int groupId,
			int userId, ProxyCallBack<Integer> callBack);
	
	public void requestUserActiveSwitch(int groupId,
			int userId, ProxyCallBack<Integer> callBack);
	
	
	/**
	 * These support and isAllow queries return a boolean directly with no callback, so the answer
	 * is available at call time.
	 */
	public boolean supportCopyRight(int groupId);

	public boolean supportLiveShare(int groupId);

	/** 群内是否可以展示群详情 */
	public boolean supportShowGroupDetail(int groupId);

	/** 开关群内"点击群名片" */
	public boolean supportShowPersonCard(int groupId);

	/** 开关群课 */
	public boolean supportShowProgramList(int groupId);

	/** 主持人是否可以进入可以在返回按钮处显示"向主持人反馈、分享、锁屏" **/
	public boolean supportFeedback(int groupId);

	/** 能否进行评价 */
	public boolean supportShowEvaluate(int groupId);

	/** 能否自动切换说话状态 */
	public boolean supportAutoSwitch(long groupId);

	/**
	 * isFullGroup and getGroupVerifyType take a long groupId, unlike the int-keyed support queries
	 * around them.
	 */
	public boolean isFullGroup(long groupId);

	public int getGroupVerifyType(long groupId);

	/** 是否已经进入群聊 */
	public boolean isGroupAlreadyInChat();
	public boolean isGroupAlreadyInChat(long groupId);

	public boolean isAllowStartMic(int groupId);

	public boolean isAllowSendText(int groupId);
	public boolean isAllowSendEmoji(int groupId);

	/**
	 * 群聊是否可以发布图片
	 * @param groupId
	 * @return
	 */
	public boolean isAllowSendPic(int groupId);

	public boolean isAllowAtUser(int groupId);
	
	public boolean isAllowMic(int groupId);

	public void autoDeleteGroupMessage();
	
	public boolean supportShowPower(int usrId,int power);
	
	public boolean supportPower1d(int gpower,int power);

	/**
	 * Takes two more int values than supportPower1d; both return a boolean at once.
	 */
	public boolean supportPower2d(int gpower,int power, int mpower1, int mpower2);
	
	
	
	/** 请求该群组用户列表 */
	public void requestGroupUserList(int groupid, ProxyCallBack<List<TGroupUserListItemVo>> callBack);
	
	/** 分页请求该群组用户列表 */
	public void requestGroupUserList(int groupid,int page, ProxyCallBack<List<TGroupUserListItemVo>> callBack);
	
	/** 获取某些群组用户的详细信息 */
	public void requestGroupUserInfo(int groupid, List<Integer> userIds, ProxyCallBack<List<TGroupUserVo>> callBack);
	
	/**
	 * Unlike the Integer-reporting actions, the join request hands a String to its callback.
	 */
	public void requestGroupJoin(int groupId,
			String message,
			ProxyCallBack<String> callBack);

	/**
	 * The join request being handled is identified by groupId, userId and messageId; result and
	 * message go along with it.
	 */
	public void requestProccessGroupJoin(int groupId,
			int userId, int messageId,
			int result, String message,
			ProxyCallBack<Integer> callBack);
	
	/**
	 * Same shape for an invite, keyed by messageId and originUserId, but the callback returns a
	 * TGroupInviteProccessResVo.
	 */
	public void requestProccessInvite(int groupId,
			int messageId,
			int originUserId,
			int result, String message,
			ProxyCallBack<TGroupInviteProccessResVo> callBack);
	
	/**
	 * Returns a MessageVo directly; the overload below adds groupId and inviterId to the lookup.
	 */
	public MessageVo getGroupInviteMeMessage(long messageId);
	
	public void handleGroupInviteAsMember(long messageId);
	
	public MessageVo getGroupInviteMeMessage(long messageId, int groupId,
			long inviterId);
	
	/**
	 * Followed by ResultToUser and ResultToMananger variants; each of the three join notifications
	 * takes its own message type.
	 */
	public void notifyGroupReqJoin(int groupId,
			RalteDorTGroupOperationFlow.TGroupRequestJoinNotify tGroupRequestJoinNotifyManager);
	
	public void notifyGroupReqJoinResultToUser(int groupId,
			RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotify tGroupRequestJoinResultNotify);
	
	public void notifyGroupReqJoinResultToMananger(
			int groupId,
			RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotifyManager tGroupRequestJoinResultNotifyManager);
	
	public void updateGroupName(long groupId, String groupName, ProxyCallBack<Integer> callBack);

	/**
	 * Takes an Android Context and a local image path but no groupId; the callback carries a
	 * String.
	 */
	public void updateUserAvatar(Context context, String imgPath, 
			ProxyCallBack<String> callBack);

	/**
	 * Here groupId is a String, while updateGroupAvatarUrl below takes a long id and an avatar URL
	 * and reports an Integer.
	 */
	public void updateGroupAvatar(Context context,
			String imgPath, String groupId, String groupName,
			String methodType, ProxyCallBack<String> callBack);

	public void updateGroupAvatarUrl(long groupId, String avatarUrl,
			ProxyCallBack<Integer> callback);
	
	/**
	 * isNewest is passed as an int, and page chooses the page of results.
	 */
	public void getGroupProgramList(int groupId, int isNewest, int page, ProxyCallBack<List<GroupProgramVo>> callback);
	
	public void setGroupUserGnick(long groupId, long userId, String groupNick,
			ProxyCallBack<Integer> callback);
	
	public void requestModifyUserIdentity(int groupId,
			int userId, int targetIdentity,
    		ProxyCallBack<String> callback);
	
	public void requestOfflineMessage(long groupId, int messageType);
	
	/**
	 * The final modifier on an interface parameter does not bind implementations, which may drop
	 * it.
	 */
	public void notifyGroupModifyGnick(int groupId,
			final RalteDorTGroupOperationFlow.TGroupModifyGnickNotify tGroupModifyGnickNotify);
	
    /**
     * Takes a raw PacketBase.TGroupNotify and no groupId, so the group has to come from the
     * packet.
     */
    public void notifyGroupLiveViewersCountChange(PacketBase.TGroupNotify tGroupNotify);
	
	/**
	 * From here on, each notify handler takes a groupId plus one RalteDorTGroupOperationFlow
	 * message of its own type.
	 */
	public void notifyGroupDismissed(int groupId,
			RalteDorTGroupOperationFlow.TGroupDismissedNotify tGroupDismissedNotify);
	
	public void notifyGroupUserActiveSwitch(int groupId,
			RalteDorTGroupOperationFlow.TGroupUserActiveSwitchNotify tGroupUserActiveSwitchNotify);
	
	public void notifyGroupStartLive(int groupId,
			RalteDorTGroupOperationFlow.TGroupStartLiveNotify tGroupStartLiveNotify);
	
	public void notifyGroupStopLive(int groupId,
			RalteDorTGroupOperationFlow.TGroupStopLiveNotify tGroupStopLiveNotify);
	
	public void notifyUsersChange(int groupId,
			RalteDorTGroupOperationFlow.TGroupUsersChangeNotify tGroupUsersChangeNotify);
	
	public void notifyGroupModifyBaseInfo(int groupId,
			RalteDorTGroupOperationFlow.TGroupModifyBaseInfoNotify tGroupModifyBaseInfoNotify);
	
	public void notifyInvite(int groupId,
			RalteDorTGroupOperationFlow.TGroupInviteNotify tGroupInviteNotify);
	
	public void notifyInviteResult(int groupId,
			RalteDorTGroupOperationFlow.TGroupInviteResultNotify tGroupInviteResultNotify);
	
	public void notifyUserIdentityModify(int groupId,
			RalteDorTGroupOperationFlow.TGroupModifyUserIdentityNotify tGroupModifyUserIdentityNotify);
	
	public void notifyUserJoined(int groupId,
			RalteDorTGroupOperationFlow.TGroupUserJoinNotify tGroupUserJoinNotify);
	
	public void notifyUserLeaved(int groupId,
			RalteDorTGroupOperationFlow.TGroupUserLeaveNotify tGroupUserLeaveNotify);
	
	public void notifyStopUserActivity(int groupId,
			RalteDorTGroupOperationFlow.TGroupStopUserActivityNotify tGroupStopUserActivityNotify);
	
	public void notifyUserListChange(int groupId,
			RalteDorTGroupOperationFlow.TGroupUserListResChangeNotify tGroupUserListChangeNotify);
	
	public void notifyGroupOpenClass(int groupId,
			RalteDorTGroupOperationFlow.TGroupOpenClassNotify tGroupOpenClassNotify);
	
	public void notifyGroupCloseClass(int groupId,
			RalteDorTGroupOperationFlow.TGroupCloseClassNotify tGroupCloseClassNotify);
	
	/******************************
	 * 评论相关
	 * 	checkHasEvaluatedLesson 
	 *******************************/
	/**
	 * 检测是否已进行过评论
	 * @param groupId
	 * @param currProgramId
	 * @param callBack
	 */
	void checkHasEvaluatedLesson(int groupId, int currProgramId,
			ProxyCallBack<Boolean> callBack);
	
	/**
	 * 根据关键字获取对应的关键字
	 * @param key
	 * @param groupId
	 * @param callBack
	 */
	void getRichText(String key,int groupId, ProxyCallBack<String> callBack);
	
	/**
	 * 请求 群 在直播状态
	 * @param groupId
	 * @param callBack
	 */
	void getGroupOpenClass(int groupId, ProxyCallBack<Integer> callBack);
	
	/**
	 * 开始直播
	 * @param groupId
	 */
	void startGroupLive(int groupId, ProxyCallBack<Integer> callBack);
	
	/**
	 * 停止直播
	 * @param groupId
	 * @param callBack
	 */
	void stopGroupLive(int groupId, ProxyCallBack<Integer> callBack);

	/**
	 * closeGroupChat and closeGroupLive take no callback, so callers get no completion signal from
	 * them.
	 */
	void closeGroupChat(int groupId);
	
	void closeGroupLive(int groupId);
	
	
	/**
	 * The count comes back through the callback; notifyGroupLiveViewersCountChange above accepts
	 * the related push.
	 */
	void getGroupLiveViewersCount(int groupId, ProxyCallBack<Integer> callBack);
}
