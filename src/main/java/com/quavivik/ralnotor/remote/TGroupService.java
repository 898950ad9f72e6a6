/*
 * Declares the remote group calls: list and info queries, membership changes such as join, quit,
 * invite, removal and dismissal, media and video state, live start and stop, and the group
 * heartbeat. Every method returns void, so any result comes back through the ServiceCallBack
 * argument. Most calls take a typed request from the RalteDorTGroup message classes and report a
 * TGroupCommandBase. A few pass the generic PacketBase.TGroupRequest and get a TGroupResponse, and
 * the three patch methods yield lists of value objects.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.search.RalteDorSearch;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.vo.PatchGroupVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.pb.PacketBase;

import java.util.List;

/**
 * The leading int delay argument is handed to the implementation, which decides what it means;
 * getGroupList, getGroupRecentList, requestMergeRencetGroup and the envelope calls take no delay.
 */
public interface TGroupService {
	
	// -----------------------------------------------------------------------------------------
			/// --------------------------大会议logic和pb获取服务列表--------------------------
			// -----------------------------------------------------------------------------------------

			// 取我最新的群列表
			public void getGroupUserList(int delay, RalteDorTGroupOperationFlow.TGroupUserListRequest tgUserReq,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			// 合并我最新的群列表
			public void requestMergeRencetGroup(RalteDorTGroupOperationFlow.TGroupMergeRencetGroupRequest request);

			// 取已开启的课列表
			public void getGroupOpenClass(int delay, RalteDorTGroupOperationFlow.TGroupOpenClassRequest tgOpenClassReq,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			// 合并我最近访问群的列表
			public void getGroupRecentList(RalteDorTGroupOperationFlow.TGroupRecentListRequest tGroupRecentListRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			// 请求群基础信息
			public void getGroupBaseInfo(int delay, RalteDorTGroupOperationFlow.TGroupBaseInfoRequest tgBaseReq,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Unlike getGroupBaseInfo above, there is no delay argument; the list reply arrives
			 * through callBack as a TGroupCommandBase.
			 */
			public void getGroupList(RalteDorTGroupOperationFlow.TGroupListRequest tgListReq, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			// 个人权限的列表
			public void getGroupPowerMap(int delay, RalteDorTGroupOperationFlow.TGroupPowerMapRequest tgPowerMapReq);

			// 获取客园列表的cardid和秀场列表
			public void requestRecentlyRecord(int delay, RalteDorTGroupOperationFlow.TGroupCardListRequest tgCardListReq,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 退出群
			 * 
			 * @param delay
			 * @param tGroupQuitRequest
			 * @param callBack
			 */
			public void requestQuit(int delay, RalteDorTGroupOperationFlow.TGroupQuitRequest tGroupQuitRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 加入群
			 * 
			 * @param delay
			 * @param tGroupJoinRequest
			 * @param callBack
			 */
			public void requestGroupJoin(int delay, RalteDorTGroupOperationFlow.TGroupJoinRequest tGroupJoinRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 邀请加入群
			 * 
			 * @param delay
			 * @param tGroupInviteUserRequest
			 */
			public void inviteUserJoinGroup(int delay, RalteDorTGroupOperationFlow.TGroupInviteUserRequest tGroupInviteUserRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 请求删除群
			 * 
			 * @param delay
			 * @param tGroupDismissRequest
			 * @param callBack
			 */
			public void requestDismissGroup(int delay, RalteDorTGroupOperationFlow.TGroupDismissRequest tGroupDismissRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 设置接受媒体设置
			 * 
			 * @param delay
			 * @param tGroupSetReceiveMediaRequest
			 * @param callBack
			 */
			public void setMediaReceive(int delay, RalteDorTGroupSetting.TGroupSetReceiveMediaRequest tGroupSetReceiveMediaRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 请求修改群基础信息
			 * 
			 * @param delay
			 * @param tGroupModifyBaseInfoRequest
			 * @param callBack
			 */
			public void requestModifyGroupBaseInfo(int delay, RalteDorTGroupOperationFlow.TGroupModifyBaseInfoRequest tGroupModifyBaseInfoRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Sends a TGroupModifyGnickRequest, and the outcome comes back through callBack like
			 * the other modify calls.
			 */
			public void setGroupUserGnick(int delay, RalteDorTGroupOperationFlow.TGroupModifyGnickRequest tGroupModifyGnickRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Takes a TGroupInviteProcessRequest, a different message from the
			 * TGroupJoinProcessRequest of requestProccessGroupJoin, so invite and join processing
			 * cannot share a request object.
			 */
			public void requestProccessInvite(int delay, RalteDorTGroupOperationFlow.TGroupInviteProcessRequest tgInviteProcessRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 处理入群申请
			 * 
			 * @param delay
			 * @param tgProcessRequest
			 * @param callBack
			 */
			public void requestProccessGroupJoin(int delay, RalteDorTGroupOperationFlow.TGroupJoinProcessRequest tgProcessRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 踢出群成员
			 * 
			 * @param delay
			 * @param tgRemoveMemberRequest
			 * @param callBack
			 */
			public void requestRemoveUser(int delay, RalteDorTGroupOperationFlow.TGroupRemoveMemberRequest tgRemoveMemberRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * The switch state travels inside the TGroupUserActiveSwitchRequest, since there is no
			 * separate on/off argument.
			 */
			public void requestUserActiveSwitch(int delay, RalteDorTGroupOperationFlow.TGroupUserActiveSwitchRequest tgUserActiveSwitchRequest,
					ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Uses a typed request with a delay, while requestGroupMemberList below uses the
			 * generic envelope with none.
			 */
			public void requestGroupUserInfo(int delay, RalteDorTGroupOperationFlow.TGroupUserInfoRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * The check result is delivered in the TGroupCommandBase given to callBack, not as a
			 * boolean return.
			 */
			public void requestCheckOpenGroup(int delay, RalteDorTGroupOperationFlow.TGroupCheckOpenGroupRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Everything to change is carried by the request, and the reply comes through
			 * callBack.
			 */
			public void requestModifyUserIdentity(int delay, RalteDorTGroupOperationFlow.TGroupModifyUserIdentityRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * With no callback, the caller gets no reply through this method. The same holds for
			 * getGroupPowerMap, requestMergeRencetGroup, requestOfflineMessage,
			 * requestGroupStatus, closeGroup and groupHeartBeat.
			 */
			public void getGroupActiveInfo(int delay, RalteDorTGroupOperationFlow.TGroupActiveInfoRequest request);

			/**
			 * Uses a TGroupMyselfInfoRequest rather than the TGroupUserInfoRequest of
			 * requestGroupUserInfo, though both report a TGroupCommandBase.
			 */
			public void getGroupMyselfInfo(int delay, RalteDorTGroupOperationFlow.TGroupMyselfInfoRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 获取授课平板直播状态和地址
			 * 
			 * @param delay
			 * @param request
			 */
			public void requestVideoInfo(int delay, RalteDorTGroupVideo.TGroupVideoInfoRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * The speak list uses the RalteDorTGroupMedia request type, while the video calls
			 * around it use RalteDorTGroupVideo.
			 */
			public void requestSpeakList(int delay, RalteDorTGroupMedia.TGroupSpeakListRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 老师授课平板设置授权人的直播状态
			 * 
			 * @param delay
			 * @param request
			 */
			public void requestMediaVideoInfo(int delay, RalteDorTGroupVideo.TGroupVpDemonstrateRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * One of three RalteDorTGroupVideo calls, with requestVideoInfo and
			 * requestMediaVideoInfo.
			 */
			public void requestDesktopInfo(int delay, RalteDorTGroupVideo.TGroupDesktopInfoRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 获取节目列表
			 * 
			 * @param delay
			 * @param roomId
			 * @param pageIndex
			 * @param callBack
			 */
			public void requestProgramList(int delay, int roomId, int pageIndex, ServiceCallBack<String> callBack);

			/**
			 * 设置媒体信息
			 * 
			 * @param delay
			 * @param request
			 */
			public void requestGroupMediaInfo(int delay, RalteDorTGroupMedia.TGroupMediaInfoRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 直播人数
			 * 
			 * @param request
			 */
			public void getGroupLiveUsersCount(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * 获取历史聊天室的聊天记录
			 * 
			 * @param request
			 */
			public void getHistoryMessageList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * From here the envelope form is used. The operation's data goes inside a
			 * PacketBase.TGroupRequest, the reply is a PacketBase.TGroupResponse, and there is no
			 * delay argument.
			 */
			public void requestRelayVideoInfo(PacketBase.TGroupRequest tgCommonRequest, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * The signature does not name the payload, so the caller builds the specific content
			 * inside the TGroupRequest.
			 */
			public void requestGroupAtMember(PacketBase.TGroupRequest tgCommonRequest, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * Shares its signature with requestRelayVideoInfo, so the two are told apart by the
			 * method called, not by the argument type.
			 */
			public void startGroupActiveByOnMic(PacketBase.TGroupRequest tgCommonRequest, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * Search uses the RalteDorSearch request and response types instead of the generic
			 * envelope, and takes no delay argument.
			 */
			public void searchGroupMember(RalteDorSearch.SearchGroupMemberRequest request, ServiceCallBack<RalteDorSearch.SearchGroupMemberResponse> callBack);

			/**
			 * Member lists arrive wrapped in a TGroupResponse, whereas searchGroupMember above
			 * gives a typed SearchGroupMemberResponse.
			 */
			public void requestGroupMemberList(PacketBase.TGroupRequest tgCommonRequest, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			/**
			 * Passes an action message and no callback. UserInfoService has a same-named method
			 * that takes a RequestOfflineMessageAction instead.
			 */
			public void requestOfflineMessage(int delay, RalteDorTGroupOperationFlow.TGroupOfflineMsgRequestAction action);

			/**
			 * The caller hands over the TGroupGroupStatusRequest and gets nothing back through
			 * this method.
			 */
			public void requestGroupStatus(RalteDorTGroupOperationFlow.TGroupGroupStatusRequest tGroupStatusReq);

			/**
			 * 开始直播
			 * 
			 * @param delay
			 * @param tGroupLiveReq
			 * @param callBack
			 */
			public void startGroupLive(int delay, RalteDorTGroupOperationFlow.TGroupStartLiveRequest tGroupLiveReq, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 停止直播
			 * 
			 * @param delay
			 * @param tGroupStopLiveReq
			 * @param callBack
			 */
			public void stopGroupLive(int delay, RalteDorTGroupOperationFlow.TGroupStopLiveRequest tGroupStopLiveReq, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 开启群
			 * 
			 * @param delay
			 * @param tGroupOpenRequest
			 * @param callBack
			 */
			public void openGroup(int delay, RalteDorTGroupOperationFlow.TGroupOpenRequest tGroupOpenRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			// 关闭群
			public void closeGroup(int delay, RalteDorTGroupOperationFlow.TGroupCloseRequest tGroupCloseRequest);

			/**
			 * Takes a TGroupHeartBeat message and no callback, so a failed heartbeat is not
			 * reported here.
			 */
			public void groupHeartBeat(int delay, RalteDorTGroupOperationFlow.TGroupHeartBeat tGroupHeartBeatReq);

			/**
			 * Needs no request argument; the result is a list of PatchGroupVo objects rather than
			 * a command message.
			 */
			public void getPatchRecentGroupList(ServiceCallBack<List<PatchGroupVo>> callback);

			/**
			 * Has the same shape as getPatchRecentGroupList and also yields PatchGroupVo entries.
			 */
			public void getPatchUserGroupList(ServiceCallBack<List<PatchGroupVo>> callback);

			/**
			 * Group ids go in as a List<Integer>, and the callback receives GroupVo objects, a
			 * different type from the PatchGroupVo of the two methods above.
			 */
			public void getPatchGroupInfoList(List<Integer> groupIdList, ServiceCallBack<List<GroupVo>> callback);

}
