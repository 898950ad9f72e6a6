/*
 * Client-side proxy for a group's raised-hand queue, mic list and multi-video list. Outgoing calls
 * build a protobuf request and hand it to the mic and hand-up service from RemoteServiceFactory.
 * Each reply is then translated into a ProxyCallBack result. Hand-up and mic replies and pushes
 * carry a JSON payload that JSONUtils turns into value objects, while video replies and pushes
 * carry repeated user items converted by convertUserInfoItem. Incoming server pushes are parsed
 * the same way and forwarded to the group UI notify proxy from ProxyFactory, with clear pushes
 * sending null. The class keeps no per-group state; its only shared state is the lazily created
 * singleton.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupAddNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupAddRequest;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupAddResponse;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupClearNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupDelNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupDelRequest;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupDelResponse;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupListRequest;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupListResponse;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddMeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddMeRequest;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddMeResponse;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddOtherCheckResponseNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddOtherNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicChangeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicClearNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelMeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelMeRequest;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelMeResponse;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelOtherNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicListResponse;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicMoveNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicTimeoutNotify;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupMicAndHandUpProxy;
import com.quavivik.ralnotor.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.module.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupHandUpNotifyVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicListTimeOutVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.pb.PacketBase.TGroupNotify;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupMvListReq;
import com.quavivik.pb.tgroup.PacketTGroup.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 举手发言/连麦代理
 */
public class TGroupMicAndHandUpProxyImpl implements TGroupMicAndHandUpProxy {

	/**
	 * Log tag used by the video methods.
	 */
	private static final String TAG = TGroupMicAndHandUpProxyImpl.class.getSimpleName();
	
	/**
	 * Monitor for creating the singleton; the zero-length array serves only as a lock object.
	 */
	private static byte[] lock = new byte[0];
	
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static TGroupMicAndHandUpProxyImpl instance = null;
	
	/**
	 * Returns the shared proxy, taking the lock only when no instance exists yet; the second null
	 * check inside the lock stops two threads that both saw null from each creating one.
	 */
	public static TGroupMicAndHandUpProxyImpl getInstance() {
		if (instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new TGroupMicAndHandUpProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private TGroupMicAndHandUpProxyImpl() {
	}

	@Override
	public void getHandUpList(int groupId, final ProxyCallBack<TGroupHandListVo> callback) {
		TGroupHandupListRequest.Builder builder = TGroupHandupListRequest.newBuilder();
		
		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				// The reply arrives as a base command whose hand-up list extension holds the list
				// as a JSON string.
				TGroupHandupListResponse response = result.getExtension(RalteDorTGroupHandUp.handupListResponse);
				// When the extension is null, neither callback method runs.
				if (response != null) {
					TGroupHandListVo tGroupHandListVo = JSONUtils.fromJsonString(response.getJson(),
							TGroupHandListVo.class);
					// callback may be null; every callback use in this class is guarded this way.
					if (callback != null) {
						callback.onSuccess(tGroupHandListVo);
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				// Service errors pass through to the caller with their code and message unchanged.
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getHandUpList(groupId,
				builder.build(), serviceCallBack);
	}

	@Override
	public void handUp(int groupId, int micState, final ProxyCallBack<Integer> callback) {
		TGroupHandupAddRequest.Builder builder = TGroupHandupAddRequest.newBuilder();
		builder.setMicState(micState);

		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupHandupAddResponse response = result.getExtension(RalteDorTGroupHandUp.handupAddResponse);
				if (response != null) {
					int retCode = response.getRetCode();
					if (callback != null) {
						// Any return code, zero or not, goes to onSuccess, so the caller must
						// check it.
						callback.onSuccess(retCode);
					}
				}
				
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().handUp(groupId, builder.build(),
				serviceCallBack);
	}

	@Override
	public void handDown(int groupId, final ProxyCallBack<Integer> callback) {
		TGroupHandupDelRequest.Builder builder = TGroupHandupDelRequest.newBuilder();

		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupHandupDelResponse response = result.getExtension(RalteDorTGroupHandUp.handupDelResponse);
				if (response != null) {
					int retCode = response.getRetCode();
					if (callback != null) {
						callback.onSuccess(retCode);
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().handDown(groupId,
				builder.build(), serviceCallBack);
	}

	@Override
	public void handUpNotify(int groupId, TGroupHandupAddNotify notify) {
		TGroupHandUpNotifyVo tGroupHandUpNotifyVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupHandUpNotifyVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, tGroupHandUpNotifyVo);
	}

	@Override
	public void handDownNotify(int groupId, TGroupHandupDelNotify notify) {
		// Hand-down pushes go through the same notifyHand call as hand-up pushes, only with a
		// different value object type.
		TGroupHandDownNotifyVo tGroupHandDownNotifyVo = JSONUtils.fromJsonString(notify
				.getJson(), TGroupHandDownNotifyVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, tGroupHandDownNotifyVo);
	}

	@Override
	public void handUpClearedNotify(int groupId, TGroupHandupClearNotify notify) {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyHand(groupId, null);
	}

	@Override
	public void getMicList(int groupId, final ProxyCallBack<TGroupMicListVo> callback) {
		RalteDorTGroupMicList.TGroupMicListRequest.Builder builder = RalteDorTGroupMicList.TGroupMicListRequest
				.newBuilder();
		
		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupMicListResponse response = result.getExtension(RalteDorTGroupMicList.micListResponse);
				if (response != null) {
					TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(response.getJson(),
							TGroupMicListVo.class);
					if (callback != null) {
						callback.onSuccess(tGroupMicListVo);
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getMicList(groupId,
				builder.build(), serviceCallBack);
	}

	@Override
	public void micUp(int groupId, final ProxyCallBack<Integer> callback) {
		TGroupMicAddMeRequest.Builder builder = RalteDorTGroupMicList.TGroupMicAddMeRequest.newBuilder();
		
		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupMicAddMeResponse response = result.getExtension(RalteDorTGroupMicList.micAddMeResponse);
				if (response != null) {
					int retCode = response.getRetCode();
					if (callback != null) {
						callback.onSuccess(retCode);
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micUp(groupId,
				builder.build(), serviceCallBack);
	}

	@Override
	public void micDown(int groupId, final ProxyCallBack<Integer> callback) {
		TGroupMicDelMeRequest.Builder builder = TGroupMicDelMeRequest.newBuilder();
		
		ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupMicDelMeResponse response = result.getExtension(RalteDorTGroupMicList.micDelMeResponse);
				if (response != null) {
					int retCode = response.getRetCode();
					if (callback != null) {
						callback.onSuccess(retCode);
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailure(errorCode, errorMessage);
				}
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micDown(groupId,
				builder.build(), serviceCallBack);
	}

	@Override
	public void micUpNotify(int groupId, TGroupMicAddMeNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);
	}

	@Override
	public void micDownNotify(int groupId, TGroupMicDelMeNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);
	}

	@Override
	public void micUpRequestNotify(int groupId, TGroupMicAddOtherCheckRequestNotify notify) {
		// 收到上麦请求后自动回复
		micUpResponseNotify(groupId, 0, SystemContext.getInstance().getUserVo().getUserId());
	}
	
	/**
	 * Sends the check answer as a one-way message; the null callback means no reply or error is
	 * observed.
	 */
	private void micUpResponseNotify(int groupId, int retCode, int operatorId) {
		TGroupMicAddOtherCheckResponseNotify.Builder builder = TGroupMicAddOtherCheckResponseNotify.newBuilder();
		builder.setOperatorId(operatorId);
		builder.setRetCode(retCode);
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().micUpResponseNotify(groupId, builder.build(), null);
	}

	@Override
	public void micUpOtherNotify(int groupId, TGroupMicAddOtherNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);
		
		if (groupId == SystemContext.getInstance().getLiveGroupIdInHang()) {
			// The current user id is passed through Integer.valueOf before comparing; for example,
			// a target of 1001 with current id 1001 raises the status.
			if (notify.getUserId() == Integer.valueOf(
					SystemContext.getInstance().getCurrentUserId()).intValue()) {
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMicMeStatus(groupId, "micUpByOther");
			}
		}
	}

	@Override
	public void micDownOtherNotify(int groupId, TGroupMicDelOtherNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);
		
		if (groupId == SystemContext.getInstance().getLiveGroupIdInHang()) {
			if (notify.getUserId() == Integer.valueOf(
					SystemContext.getInstance().getCurrentUserId()).intValue()) {
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMicMeStatus(groupId, "micDownByOther");
			}
		}
	}

	@Override
	public void micMoveNotify(int groupId, TGroupMicMoveNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(notify.getJson(),
				TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);		
	}

	@Override
	public void micClearedNotify(int groupId, TGroupMicClearNotify notify) {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, null);
	}

	@Override
	public void micTimeOutNotify(int groupId, TGroupMicTimeoutNotify notify) {
		TGroupMicListTimeOutVo tGroupMicListTimeOutVo = JSONUtils.fromJsonString(
				notify.getJson(), TGroupMicListTimeOutVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListTimeOutVo);
		
		if (groupId == SystemContext.getInstance().getLiveGroupIdInHang()) {
			if (notify.getUserId() == Integer.valueOf(
					SystemContext.getInstance().getCurrentUserId()).intValue()) {
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMicMeStatus(groupId, "micDownAuto");
			}
		}
	}

	@Override
	public void micChangeNotify(int groupId, TGroupMicChangeNotify notify) {
		TGroupMicListVo tGroupMicListVo = JSONUtils.fromJsonString(
				notify.getJson(), TGroupMicListVo.class);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(groupId, tGroupMicListVo);	
	}

	@Override
	public void getVideoList(int groupId, final ProxyCallBack<TGroupVideoListVo> callBack) {
		LogUtils.d(TAG, "getVideoList request");
		ServiceCallBack<TGroupResponse> serviceCallBack = new ServiceCallBack<TGroupResponse>() {

			@Override
			public void onSuccess(TGroupResponse result) {
				LogUtils.d(TAG, "getVideoList response");
				// A missing reply or a reply without the video list extension ends here with only
				// a log line; neither callback method runs.
				if (result == null || !result.hasExtension(PacketTGroup.mvListRsp)) {
					LogUtils.d(TAG, "getVideoList response is null");
					return;
				}

				PacketTGroup.TGroupMvListRsp TGroupMvListRsp = result
						.getExtension(PacketTGroup.mvListRsp);

				int retCode = TGroupMvListRsp.getRetCode();

				// A nonzero return code becomes onFailure with that code and an empty message; for
				// example, retCode 5 gives onFailure(5, "").
				if (retCode != 0) {
					if (callBack != null) {
						callBack.onFailure(TGroupMvListRsp.getRetCode(), "");
					}
					return;
				}

				LogUtils.d(TAG, "getVideoList: mvscount:" + TGroupMvListRsp.getMvsCount());

				// The user list is converted only when a callback will receive it.
				if(callBack != null)
				{
					List<UserInfoItem> users = TGroupMvListRsp.getUserinfosList();
					List<TGroupUserVo> tgroupUsers = convertUserInfoItem(TGroupMvListRsp.getUserinfosList());

					TGroupVideoListVo videoListVo = new TGroupVideoListVo();

					// users is the raw protobuf list; only when it is non-null is the converted
					// list stored, otherwise the value object keeps its default users.
					if(users != null){
						videoListVo.setUsers(tgroupUsers);
					}

					callBack.onSuccess(videoListVo);
				}

			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				if (callBack != null) {
					callBack.onFailure(errorCode, errorMsg);
				}
			}
		};
		
		// The request is empty, so only the group id in the wrapper selects the list.
		TGroupMvListReq.Builder builder = TGroupMvListReq.newBuilder();
		TGroupRequest packet = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.mvListReq,
				builder.build());
		RemoteServiceFactory.getInstance().getTGroupMicAndHandUpService().getVideoList(packet,
				serviceCallBack);
	}

	@Override
	public void notifyMultipleVideoListResetNotify(TGroupNotify notify) {
		LogUtils.d(TAG, "notifyMultipleVideoListResetNotify");
		// Pushes lacking the list extension are dropped after logging.
		if (notify == null || !notify.hasExtension(PacketTGroup.mvListNtf)) {
			LogUtils.d(TAG, "notifyMultipleVideoListResetNotify response result is null");
			return;
		}

		
		PacketTGroup.TGroupMvListNtf mcListNtf = notify.getExtension(PacketTGroup.mvListNtf);
		if (mcListNtf == null) {
			return;
		}

		List<UserInfoItem> users = mcListNtf.getUserinfosList();
		List<TGroupUserVo> tgroupUsers = convertUserInfoItem(mcListNtf.getUserinfosList());

		TGroupVideoListVo videoListVo = new TGroupVideoListVo();

		if(users != null){
			videoListVo.setUsers(tgroupUsers);
		}
		
		TGroupVideoNotify videoNotify = new TGroupVideoNotify();
		videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_RESET);
		videoNotify.setVideoListVo(videoListVo);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
	}

	@Override
	public void notifyAddMultipleVideo(TGroupNotify notify) {
		LogUtils.d(TAG, "notifyAddMultipleVideo");
		if (notify == null || !notify.hasExtension(PacketTGroup.mvAddNtf)) {
			LogUtils.d(TAG, "notifyAddMultipleVideo response result is null");
			return;
		}

		
		PacketTGroup.TGroupMvAddNtf videoAddNtf = notify.getExtension(PacketTGroup.mvAddNtf);
		if (videoAddNtf == null) {
			return;
		}
		LogUtils.d(TAG, "notifyAddMultipleVideo:" + videoAddNtf.getUserid());

		List<UserInfoItem> users = videoAddNtf.getUserinfosList();
		List<TGroupUserVo> tgroupUsers = convertUserInfoItem(videoAddNtf.getUserinfosList());

		TGroupUserVo currentUser = new TGroupUserVo();
		currentUser.setUid(videoAddNtf.getUserid());
		// Linear search where the first match wins; for example, userid 7 with list uids 3 and 7
		// selects the entry for 7 along with its nicknames.
		for (TGroupUserVo user : tgroupUsers) {
			if (user.getUid() == videoAddNtf.getUserid()) {
				currentUser = user;
				break;
			}
		}
		
		TGroupVideoListVo videoListVo = new TGroupVideoListVo();

		if(users != null){
			videoListVo.setUsers(tgroupUsers);
		}
		
		// The notify carries the affected user, VIDEO_ON and the full list.
		TGroupVideoNotify videoNotify = new TGroupVideoNotify();
		videoNotify.setUserVo(currentUser);
		videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_ON);
		videoNotify.setVideoListVo(videoListVo);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);
	}

	@Override
	public void notifyDelMultipleByOtherVideo(TGroupNotify notify) {
		LogUtils.d(TAG, "notifyDelMultipleByOtherVideo");
		if (notify == null || !notify.hasExtension(PacketTGroup.mvDelOtherNtf)) {
			LogUtils.d(TAG, "notifyDelMultipleByOtherVideo response result is null");
			return;
		}

		
		PacketTGroup.TGroupMvDelOtherNtf videoDelOtherNtf = notify
				.getExtension(PacketTGroup.mvDelOtherNtf);
		if (videoDelOtherNtf == null) {
			return;
		}
		LogUtils.d(TAG, "notifyDelMultipleByOtherVideo:" + videoDelOtherNtf.getUserid());

		List<UserInfoItem> users = videoDelOtherNtf.getUserinfosList();
		List<TGroupUserVo> tgroupUsers = convertUserInfoItem(videoDelOtherNtf.getUserinfosList());

		TGroupUserVo currentUser = new TGroupUserVo();
		currentUser.setUid(videoDelOtherNtf.getUserid());
		for (TGroupUserVo user : tgroupUsers) {
			if (user.getUid() == videoDelOtherNtf.getUserid()) {
				currentUser = user;
				break;
			}
		}
		
		TGroupVideoListVo videoListVo = new TGroupVideoListVo();

		if(users != null){
			videoListVo.setUsers(tgroupUsers);
		}
		
		TGroupVideoNotify videoNotify = new TGroupVideoNotify();
		videoNotify.setOperator(videoDelOtherNtf.getOperatorid());
		videoNotify.setUserVo(currentUser);
		videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_OFF);
		videoNotify.setVideoListVo(videoListVo);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);

	}

	@Override
	public void notifyDelMultipleBySelfVideo(TGroupNotify notify) {
		LogUtils.d(TAG, "notifyDelMultipleBySelfVideo");
		if (notify == null || !notify.hasExtension(PacketTGroup.mvDelMeNtf)) {
			LogUtils.d(TAG, "notifyDelMultipleBySelfVideo response result is null");
			return;
		}

		
		PacketTGroup.TGroupMvDelMeNtf videoDelMeNtf = notify.getExtension(PacketTGroup.mvDelMeNtf);
		if (videoDelMeNtf == null) {
			return;
		}
		LogUtils.d(TAG, "notifyDelMultipleBySelfVideo:" + videoDelMeNtf.getOperatorid());

		List<UserInfoItem> users = videoDelMeNtf.getUserinfosList();
		List<TGroupUserVo> tgroupUsers = convertUserInfoItem(videoDelMeNtf.getUserinfosList());

		TGroupUserVo currentUser = new TGroupUserVo();
		currentUser.setUid(videoDelMeNtf.getOperatorid());
		for (TGroupUserVo user : tgroupUsers) {
			if (user.getUid() == videoDelMeNtf.getOperatorid()) {
				currentUser = user;
				break;
			}
		}
		
		TGroupVideoListVo videoListVo = new TGroupVideoListVo();

		if(users != null){
			videoListVo.setUsers(tgroupUsers);
		}
		
		// Unlike notifyDelMultipleByOtherVideo, the operator here always equals the user's uid.
		TGroupVideoNotify videoNotify = new TGroupVideoNotify();
		videoNotify.setOperator(videoDelMeNtf.getOperatorid());
		videoNotify.setUserVo(currentUser);
		videoNotify.setNotifyType(TGroupVideoNotify.NotifyType.VIDEO_OFF);
		videoNotify.setVideoListVo(videoListVo);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMultipleVideo(notify.getGroupId(), videoNotify);

	}
	
	/**
	 * Copies each protobuf user item into a TGroupUserVo with uid, account, both nicknames and
	 * identity, keeping order. It returns null for a null input and an empty list for an empty
	 * one.
	 */
	private List<TGroupUserVo> convertUserInfoItem(List<UserInfoItem> userinfoItem){
		List<TGroupUserVo> users = null;
		if(userinfoItem != null){
			users = new ArrayList<TGroupUserVo>();
			for(UserInfoItem user : userinfoItem){
				TGroupUserVo item = new TGroupUserVo();
				item.setUid(user.getUserid());
				item.setAcc(user.getAccount());
				item.setGnick(user.getGnick());
				item.setNick(user.getNick());
				item.setIdentity(user.getIdentity());
				users.add(item);
			}
		}
		return users;
	}
}
