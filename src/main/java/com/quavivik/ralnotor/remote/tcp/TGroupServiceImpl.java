/*
 * Client-side singleton that sends group operations to the server, almost all of them over TCP
 * through RemoteUtils and one over HTTP. Most methods pack a protobuf payload as an extension of
 * TGroupCommandBase and pass it to sendRequest, which adds the shared group main command, a
 * per-operation sub-command and the target group ID. Three batch-list methods build user-info
 * requests under the user-info main command. Each wraps the caller's callback in an adapter that
 * logs elapsed time and turns the response extension into value objects through the overloaded
 * convertPatchGroupVoList. The remaining methods forward a TGroupRequest the caller has already
 * built. The only state is the lazily created instance.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.search.RalteDorSearch.SearchGroupMemberRequest;
import raltedor.pb.search.RalteDorSearch.SearchGroupMemberResponse;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupMediaInfoRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupSpeakListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupActiveInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupBaseInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCardListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCheckOpenGroupRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCloseRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupDismissRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupGroupStatusRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupHeartBeat;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupInviteProcessRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupInviteUserRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupJoinProcessRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupJoinRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupMergeRencetGroupRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyBaseInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyGnickRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyUserIdentityRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupMyselfInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOfflineMsgRequestAction;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOpenClassRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOpenRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupPowerMapRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupQuitRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRecentListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRemoveMemberRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStartLiveRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStopLiveRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserActiveSwitchRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserListRequest;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting.TGroupSetReceiveMediaRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateRequest;

import com.google.protobuf.GeneratedMessageLite.GeneratedExtension;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.vo.PatchGroupVo;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.PacketBase.UserInfoRequest;
import com.quavivik.pb.PacketBase.UserInfoResponse;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.pb.user.PacketUser.UserInfoGroupInfoReq;
import com.quavivik.pb.user.PacketUser.UserInfoGroupInfoRsp;
import com.quavivik.pb.user.PacketUser.UserInfoGroupListRsp;
import com.quavivik.pb.user.PacketUser.UserInfoRecentListGroupRsp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.protobuf.MessageLite;

public class TGroupServiceImpl implements TGroupService {
	/**
	 * Main command shared by sendRequest and every prebuilt TGroupRequest call, so group
	 * operations differ on the wire only by their sub-command.
	 */
	private static final int MAIN_CMD = 0x000c;// tgroup主命令码
	/**
	 * Main command for the three batch methods that wrap their payload in a UserInfoRequest rather
	 * than a group command.
	 */
	private static final int USERINFO_MAIN_CMD = 0x0005;// userinfo主命令码
	private static final int DEFAULT_GROUP_ID = 0;

	/**
	 * Set once by getInstance and never reset, so every caller shares one object.
	 */
	private static TGroupServiceImpl instance = null;

	/**
	 * Uses double-checked locking. The second null check inside the synchronized block stops two
	 * threads that both passed the first check from each creating an instance. The inner return
	 * hands back whichever instance the lock holder saw or created.
	 */
	public static TGroupServiceImpl getInstance() {
		if (instance == null) {
			synchronized (TGroupServiceImpl.class) {
				if (instance == null) {
					instance = new TGroupServiceImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the service.
	 */
	private TGroupServiceImpl() {
	}

	@Override
	public void getGroupOpenClass(int groupId, TGroupOpenClassRequest request,
			ServiceCallBack<TGroupCommandBase> callBack) {
		// The group ID goes with the payload so the command is addressed to that group. The
		// sub-command and the extension must match, because the extension decides which field of
		// TGroupCommandBase carries the request.
		sendRequest(39,
				RalteDorTGroupOperationFlow.openClassRequest, request, groupId, callBack);
	}

	@Override
	public void getGroupMyselfInfo(int groupId, TGroupMyselfInfoRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(36, RalteDorTGroupOperationFlow.myselfInfoRequest, request,
				groupId, callBack);
	}

	@Override
	public void getGroupList(TGroupListRequest request, ServiceCallBack<TGroupCommandBase> callback) {
		// Listing groups is not tied to one group, so 0 is sent as the group ID. The recent-list,
		// merge and status requests below do the same.
		sendRequest(26, RalteDorTGroupOperationFlow.listRequest, request, 0, callback);
	}

	@Override
	public void getGroupBaseInfo(int groupId, TGroupBaseInfoRequest request, ServiceCallBack<TGroupCommandBase> callback) {
		sendRequest(16384, RalteDorTGroupOperationFlow.baseInfoRequest, request,
				groupId, callback);
	}

	@Override
	public void setGroupUserGnick(int groupId, TGroupModifyGnickRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(16389, RalteDorTGroupOperationFlow.modifyGnickRequest,
				request, groupId, callBack);
	}

	@Override
	public void openGroup(int groupId, TGroupOpenRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(7, RalteDorTGroupOperationFlow.openRequest, request,
				groupId, callBack);
	}

	@Override
	public void closeGroup(int groupId, TGroupCloseRequest request) {
		// No callback is taken, and null is passed on, so this method gives the caller no result.
		// The heartbeat, active-info, power-map and offline-message methods follow the same
		// pattern.
		sendRequest(9, RalteDorTGroupOperationFlow.closeRequest, request, groupId, null);
	}

	@Override
	public void getGroupUserList(int groupId, TGroupUserListRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(12, RalteDorTGroupOperationFlow.userListRequest, request,
				groupId, callBack);
	}

	@Override
	public void groupHeartBeat(int groupId, TGroupHeartBeat request) {
		// Heartbeat uses sub-command 0 and, like closeGroup, reports nothing back to the caller.
		sendRequest(0, RalteDorTGroupOperationFlow.heartBeat, request, groupId, null);
	}

	@Override
	public void getGroupRecentList(TGroupRecentListRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(54, RalteDorTGroupOperationFlow.recentListRequest,
				request, 0, callBack);
	}

	@Override
	public void getGroupActiveInfo(int groupId, TGroupActiveInfoRequest request) {
		sendRequest(16392, RalteDorTGroupOperationFlow.activeInfoRequest,
				request, groupId, null);
	}

	@Override
	public void getGroupPowerMap(int groupId, TGroupPowerMapRequest request) {
		sendRequest(19, RalteDorTGroupOperationFlow.powerMapRequest, request,
				groupId, null);
	}

	@Override
	public void requestGroupMediaInfo(int groupId, TGroupMediaInfoRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		// The extension comes from the media schema rather than the operation-flow one, but the
		// main command is still MAIN_CMD, because sendRequest fixes it for every extension.
		sendRequest(34304, RalteDorTGroupMedia.mediaInfoRequest, request, groupId, callBack);
	}

	@Override
	public void requestSpeakList(int groupId, TGroupSpeakListRequest request, ServiceCallBack<TGroupCommandBase> callBack){
		sendRequest(34307, RalteDorTGroupMedia.speakListRequest, request, groupId, callBack);
	}

	@Override
	public void requestVideoInfo(int groupId, TGroupVideoInfoRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		// The video and desktop methods use extensions from the video schema and are told apart by
		// sub-command alone.
		sendRequest(32928, RalteDorTGroupVideo.videoInfoRequest, request, groupId, callBack);
	}

	@Override
	public void requestMediaVideoInfo(int groupId, TGroupVpDemonstrateRequest request, ServiceCallBack<TGroupCommandBase> callBack){
		sendRequest(33056, RalteDorTGroupVideo.vpDemonstrateRequest, request, groupId, callBack);
	}

	@Override
	public void setMediaReceive(int groupId, TGroupSetReceiveMediaRequest request, ServiceCallBack<TGroupCommandBase> callBack){
		// Uses the setting schema's extension. Routing is the same as for every other sendRequest
		// call.
		sendRequest(34561, RalteDorTGroupSetting.setReceiveMediaRequest,
				request, groupId, callBack);
	}

	@Override
	public void requestDesktopInfo(int groupId, TGroupDesktopInfoRequest request, ServiceCallBack<TGroupCommandBase> callBack){
		sendRequest(32896, RalteDorTGroupVideo.desktopInfoRequest, request, groupId, callBack);
	}

	@Override
	public void requestUserActiveSwitch(int groupId, TGroupUserActiveSwitchRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(16395,
				RalteDorTGroupOperationFlow.userActiveSwitchRequest, request, groupId, callBack);
	}

	@Override
	public void requestMergeRencetGroup(TGroupMergeRencetGroupRequest request) {
		// Takes no group ID and no callback. It sends 0 as the group ID, and the caller receives
		// no reply through this method.
		sendRequest(4100, RalteDorTGroupOperationFlow.mergeRencetGroupRequest, request,
				0, null);
	}

	@Override
	public void requestGroupStatus(TGroupGroupStatusRequest request) {
		sendRequest(4096, RalteDorTGroupOperationFlow.groupStatusRequest, request,
				0, null);
	}
	
	@Override
	public void requestGroupJoin(int groupId, TGroupJoinRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(42, RalteDorTGroupOperationFlow.joinRequest, request, groupId,
				callBack);
	}

	@Override
	public void requestProccessGroupJoin(int groupId, TGroupJoinProcessRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(44, RalteDorTGroupOperationFlow.joinProcessRequest, request,
				groupId, callBack);
	}
	
	@Override
	public void inviteUserJoinGroup(int groupId, TGroupInviteUserRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(46, RalteDorTGroupOperationFlow.inviteUserRequest, request,
				groupId, callBack);
	}

	@Override
	public void requestProccessInvite(int groupId, TGroupInviteProcessRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(48, RalteDorTGroupOperationFlow.inviteProcessRequest,
				request, groupId, callBack);
	}

	@Override
	public void requestModifyUserIdentity(int groupId, TGroupModifyUserIdentityRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(12288,
				RalteDorTGroupOperationFlow.modifyUserIdentityRequest, request, groupId, callBack);
	}

	@Override
	public void requestGroupUserInfo(int groupId, TGroupUserInfoRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(17, RalteDorTGroupOperationFlow.userInfoRequest, request,
				groupId, callBack);
	}

	@Override
	public void requestQuit(int groupId, TGroupQuitRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(50, RalteDorTGroupOperationFlow.quitRequest, request, groupId,
				callBack);
	}

	@Override
	public void requestRemoveUser(int groupId, TGroupRemoveMemberRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(60, RalteDorTGroupOperationFlow.removeMemberRequest,
				request, groupId, callBack);
	}

	@Override
	public void requestOfflineMessage(int groupId, TGroupOfflineMsgRequestAction request) {
		sendRequest(24,
				RalteDorTGroupOperationFlow.offlineMsgRequestAction, request, groupId, null);
	}

	@Override
	public void requestModifyGroupBaseInfo(int groupId, TGroupModifyBaseInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
		sendRequest(16386, RalteDorTGroupOperationFlow.modifyBaseInfoRequest,
				request, groupId, back);
	}

	@Override
	public void searchGroupMember(SearchGroupMemberRequest request, ServiceCallBack<SearchGroupMemberResponse> callBack) {
		// Skips sendRequest and MAIN_CMD. The main command 4 and sub-command 13 are passed
		// straight to the four-argument tcpRequest overload, and the callback is typed for
		// SearchGroupMemberResponse, not TGroupCommandBase.
		RemoteUtils.tcpRequest(4, 13, request, callBack);
	}

	@Override
	public void requestDismissGroup(int groupId, TGroupDismissRequest request, ServiceCallBack<TGroupCommandBase> back) {
		sendRequest(3, RalteDorTGroupOperationFlow.dismissRequest, request,
				groupId, back);
	}

	@Override
	public void requestCheckOpenGroup(int groupId, TGroupCheckOpenGroupRequest request,
			ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(16400, RalteDorTGroupOperationFlow.checkOpenGroupRequest,
				request, groupId, callBack);
	}

	@Override
	public void requestProgramList(int groupId, int pageIndex, int pageSize, ServiceCallBack<String> callBack) {
		// The endpoint path is appended directly to the web base address from SystemContext, so
		// the result depends on how that address is formatted.
		final String url = SystemContext.getInstance().getWebUrlAddr() + "v5/appgroupprogram/list";
		HashMap<String, Object> params = new HashMap<>();
		// Values are stored as boxed Integers under lower-case keys. The map is why
		// sendHttpRequest takes Object values for params but String values for headers.
		params.put("groupid", groupId);
		params.put("pageindex", pageIndex);
		params.put("pagesize", pageSize);
		// Sends a GET with empty content and no headers. The reply body is handed to the callback
		// as a String, with no parsing done here.
		sendHttpRequest(HttpRequestType.Get, url, "", null, params, String.class, callBack);
	}

	@Override
	public void requestRecentlyRecord(int groupId, TGroupCardListRequest req, ServiceCallBack<TGroupCommandBase> back) {
		// Despite the method name, this sends the card-list extension, under sub-command 34311
		// with the given group ID.
		sendRequest(34311, RalteDorTGroupOperationFlow.cardListRequest, req, groupId,
				back);
	}

	/**
	 * 获得最近进过的群
	 */
	@Override
	public void getPatchRecentGroupList(final ServiceCallBack<List<PatchGroupVo>> serviceCallBack) {
		// The start time is captured before the request is built, so both adapter callbacks log
		// the full round-trip time in milliseconds.
		final long time = System.currentTimeMillis();
		LogUtils.i("群组更新日志----->获得最近进过的群 请求开始");
		PacketUser.UserInfoRecentListGroupReq.Builder builder = PacketUser.UserInfoRecentListGroupReq.newBuilder();
		// The requested count is fixed at 300, and callers have no way to change it.
		builder.setNum(300);
		// PacketPBUtils wraps the built message as the recentListGroupReq extension of a
		// UserInfoRequest. The adapter later reads the matching recentListGroupRsp extension from
		// the response.
		UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.recentListGroupReq, builder.build());

		// The adapter turns the raw UserInfoResponse into a PatchGroupVo list for the caller. On
		// failure it forwards the error code and message unchanged.
		ServiceCallBack<UserInfoResponse> callBack = new ServiceCallBack<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				LogUtils.i("群组更新日志----->获得最近进过的群 请求成功 time = " + (System.currentTimeMillis() - time));
				// Java picks the convertPatchGroupVoList overload from the static type of the
				// extension. Here that is the recent-list overload, which copies the time field
				// instead of status.
				serviceCallBack.onSuccess(convertPatchGroupVoList(response.getExtension(PacketUser.recentListGroupRsp)));
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				LogUtils.i("群组更新日志----->获得最近进过的群 请求失败 time = " + (System.currentTimeMillis() - time));
				serviceCallBack.onFailure(errorCode, errorMsg);
			}
		};
		// The two body cases tell RemoteUtils which field of the outer packet holds the request
		// and which field to expect in the reply. They must match the UserInfoRequest and
		// UserInfoResponse types used here.
		RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 21, PacketBase.Packet.BodyCase.USERINFO_REQUEST,
				request, PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
	}
	
	/**
	 * 获得用户群组
	 */
	@Override
	public void getPatchUserGroupList(final ServiceCallBack<List<PatchGroupVo>> serviceCallBack) {
		final long time = System.currentTimeMillis();
		LogUtils.i("群组更新日志----->获得用户群组 请求开始");
		// No fields are set, so an empty list request is sent and the server decides which groups
		// to return.
		PacketUser.UserInfoGroupListReq.Builder groupListBuilder = PacketUser.UserInfoGroupListReq.newBuilder();
		UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.groupListReq, groupListBuilder.build());

		ServiceCallBack<UserInfoResponse> callBack = new ServiceCallBack<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				LogUtils.i("群组更新日志----->获得用户群组 请求成功 time " + (System.currentTimeMillis() - time));
				// The group-list overload is chosen here, so each item's status is copied instead
				// of a time.
				serviceCallBack.onSuccess(convertPatchGroupVoList(response.getExtension(PacketUser.groupListRsp)));
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				LogUtils.i("群组更新日志----->获得用户群组 请求失败 time " + (System.currentTimeMillis() - time));
				serviceCallBack.onFailure(errorCode, errorMsg);
			}
		};
		// Same routing as the recent list, with sub-command 17 and the groupListReq/groupListRsp
		// extension pair.
		RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 17, PacketBase.Packet.BodyCase.USERINFO_REQUEST,
				request, PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
	}

	@Override
	public void getHistoryMessageList(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// The caller supplies the whole TGroupRequest. This method only chooses sub-command 5 and
		// the request and response body cases, and unlike sendRequest it takes no group ID.
		RemoteUtils.tcpRequest(MAIN_CMD, 5, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
	}

	@Override
	public void getPatchGroupInfoList(final List<Integer> groupIds, final ServiceCallBack<List<GroupVo>> serviceCallBack) {
		UserInfoGroupInfoReq.Builder builder = UserInfoGroupInfoReq.newBuilder();
		// Group IDs are copied into the request in list order. An empty list sends a request with
		// no IDs.
		builder.addAllGroupids(groupIds);
		UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.groupInfoReq, builder.build());
		// Unlike the other two batch methods, the timer starts after the request is built, so the
		// logged time covers only the network exchange.
		final long time = System.currentTimeMillis();
		LogUtils.i("群组更新日志----->获得批量获得群基本信息 请求开始");
		ServiceCallBack<UserInfoResponse> callBack = new ServiceCallBack<UserInfoResponse>() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				LogUtils.i("群组更新日志----->获得批量获得群基本信息 请求成功 time = " + (System.currentTimeMillis() - time));
				// The group-info overload returns GroupVo objects rather than PatchGroupVo, which
				// matches the callback's List<GroupVo> type.
				serviceCallBack.onSuccess(convertPatchGroupVoList(response.getExtension(PacketUser.groupInfoRsp)));
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				LogUtils.i("群组更新日志----->获得批量获得群基本信息 请求失败 time = " + (System.currentTimeMillis() - time));
				serviceCallBack.onFailure(errorCode, errorMsg);
			}
		};
		RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 19, PacketBase.Packet.BodyCase.USERINFO_REQUEST,
				request, PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
	}

	
	/**
	 * 开始授课
	 * @param groupId 群组ID
	 */
	@Override
	public void startGroupLive(int groupId, TGroupStartLiveRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		// Start and stop use separate sub-commands and extensions, but both route by group ID
		// through sendRequest.
		sendRequest(16643, RalteDorTGroupOperationFlow.startLiveRequest, request,
				groupId, callBack);
	}

	@Override
	public void stopGroupLive(int groupId, TGroupStopLiveRequest request, ServiceCallBack<TGroupCommandBase> callBack) {
		sendRequest(16646, RalteDorTGroupOperationFlow.stopLiveRequest, request, groupId,
				callBack);
	}

	@Override
	public void getGroupLiveUsersCount(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// Like getHistoryMessageList, this forwards a caller-built TGroupRequest. Only the
		// sub-command, here 9, tells the calls apart.
		RemoteUtils.tcpRequest(MAIN_CMD, 9, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
	}
	
	/**
	 * 学员举手
	 */
	@Override
	public void startGroupActiveByOnMic(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// Forwards the caller's TGroupRequest under sub-command 15 and delivers the TGroupResponse
		// to the callback.
		RemoteUtils.tcpRequest(MAIN_CMD, 15,
				PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
	}

	@Override
	public void requestRelayVideoInfo(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// Sub-command 80. All routing details beyond the sub-command come from the prebuilt
		// request.
		RemoteUtils.tcpRequest(MAIN_CMD, 80, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);		
	}

	@Override
	public void requestGroupAtMember(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// Sub-command 96, with the same prebuilt request and response body cases as the other
		// TGroupRequest methods.
		RemoteUtils.tcpRequest(MAIN_CMD, 96, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);		
	}

	@Override
	public void requestGroupMemberList(TGroupRequest request, ServiceCallBack<TGroupResponse> callBack) {
		// Sub-command 98. The member list returns through the callback as a raw TGroupResponse,
		// without conversion.
		RemoteUtils.tcpRequest(MAIN_CMD, 98, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
	}

	/**
	 * 发送群组请求数据指令（tcp请求）
	 *
	 * @param subCMD
	 *            指令码
	 * @param tgroupExtension
	 *            请求数据包扩展
	 * @param messageLite
	 *            请求数据
	 * @param groupId
	 *            群组ID
	 * @param callBack
	 *            请求回调
	 * @param <T1>
	 *            请求数据包扩展类型
	 * @param <T2>
	 *            响应数据类型
	 */
	private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(
			final int subCMD,
			final GeneratedExtension<TGroupCommandBase, T1> tgroupExtension,
			final T1 messageLite,
			final int groupId,
			final ServiceCallBack<T2> callBack) {
		// MAIN_CMD is fixed here, so callers choose only the sub-command. T2 is inferred from the
		// callback alone, not from the extension or payload. When a caller passes null, T2 is left
		// unconstrained.
		RemoteUtils.tcpRequest(MAIN_CMD, subCMD, tgroupExtension, messageLite, groupId, callBack);
	}

	private <D extends Serializable> void sendHttpRequest(
			final HttpRequestType requestType,
			final String url,
			final String content,
			final HashMap<String, String> headers,
			final HashMap<String, Object> params,
			Class<D> parseClazz,
			final ServiceCallBack<D> callback) {
		// A straight pass-through that keeps the HTTP call shape in one place next to sendRequest.
		RemoteUtils.httpRequest(requestType, url, content, headers, params, parseClazz, callback);
	}
	
	/**
	 * Converts a group-list response into PatchGroupVo objects in server order. A null response
	 * gives an empty list, so the caller's onSuccess never receives null from this method.
	 */
	private List<PatchGroupVo> convertPatchGroupVoList(final PacketUser.UserInfoGroupListRsp rsp) {
		List<PatchGroupVo> result = new ArrayList<PatchGroupVo>();
		if (null == rsp) return result;
		rsp.getGroupsList();
		// Items are read by index, one PatchGroupVo per item. For example, two groups in the
		// response give a two-element list in the same order.
		for (int i = 0; i < rsp.getGroupsCount(); ++i) {
			UserInfoGroupListRsp.GroupItem group = rsp.getGroups(i);
			PatchGroupVo patchVo = new PatchGroupVo();
			patchVo.setGroupId(group.getId());
			patchVo.setLiteVer(group.getLiteVer());
			// The full version goes into the ver field, while the lite version has its own field.
			patchVo.setVer(group.getFullVer());
			patchVo.setStatus(group.getStatus());
			result.add(patchVo);
		}
		return result;
	}
	
	/**
	 * Same shape as the group-list overload, but for recent-list items, which carry a time in
	 * place of status.
	 */
	private List<PatchGroupVo> convertPatchGroupVoList(final PacketUser.UserInfoRecentListGroupRsp rsp) {
		List<PatchGroupVo> result = new ArrayList<PatchGroupVo>();
		if (null == rsp) return result;
		rsp.getGroupsList();
		for (int i = 0; i < rsp.getGroupsCount(); ++i) {
			UserInfoRecentListGroupRsp.GroupItem group = rsp.getGroups(i);
			PatchGroupVo patchVo = new PatchGroupVo();
			patchVo.setGroupId(group.getId());
			patchVo.setLiteVer(group.getLiteVer());
			patchVo.setVer(group.getFullVer());
			// Only this overload fills the time. Status stays unset on objects built from the
			// recent list.
			patchVo.setTime(group.getTime());
			result.add(patchVo);
		}
		return result;
	}
	
	/**
	 * Builds full GroupVo objects for the batch info request. The lite version is copied, but no
	 * full version is, and name, avatar and type are filled only here.
	 */
	private List<GroupVo> convertPatchGroupVoList(final PacketUser.UserInfoGroupInfoRsp rsp) {
		List<GroupVo> result = new ArrayList<GroupVo>();
		if (null == rsp) return result;
		rsp.getGroupsList();
		for (int i = 0; i < rsp.getGroupsCount(); ++i) {
			UserInfoGroupInfoRsp.GroupItem group = rsp.getGroups(i);
			GroupVo vo = new GroupVo();
			vo.setGroupId(group.getId());
			vo.setLiteVersion(group.getLiteVer());
			vo.setGroupName(group.getName());
			vo.setGroupAvatar(group.getAvatar());
			vo.setGroupType(group.getType());
			result.add(vo);
		}
		return result;
	}
}
