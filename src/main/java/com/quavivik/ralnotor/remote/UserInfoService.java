/*
 * Declares user-info calls: profile data, group mute settings and lists, offline messages,
 * nickname change, flower counts and the last-contact list. Replies are typed RalteDorIMUserInfo
 * responses, except requestCircleChange, which uses the PacketBase UserInfo envelope.
 * setGroupMute, requestOfflineMessage and flowerChangedNotify take no callback.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface UserInfoService {

			/**
			 * 获取用户信息
			 * 
			 * @param request
			 * @param callBack
			 */
			public void requestUserInfo(RalteDorIMUserInfo.UserInfoUserInfoRequest request, ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse> callBack);

			/**
			 * 设置群免打扰
			 * 
			 * @param request
			 */
			public void setGroupMute(RalteDorIMUserInfo.SetMuteGroupRequest request);

			/**
			 * 请求免打扰群列表
			 * 
			 * @param request
			 * @param callBack
			 */
			public void requestGroupMuteList(RalteDorIMUserInfo.MuteGroupListRequest request, ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse> callBack);

			/**
			 * 请求离线消息
			 */
			public void requestOfflineMessage(RalteDorIMUserInfo.RequestOfflineMessageAction action);

			/**
			 * 圈子改变
			 * 
			 * @param request
			 * @param callBack
			 */
			public void requestCircleChange(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack);
			
			
			/**
			 * 修改用户nickname
			 * @param request
			 * @param callBack
			 */
			public void modifyUserNickName(RalteDorIMUserInfo.UpdateNickNameRequest request,ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse> callBack);

			/**
			 * Hands over a FlowerChnageNotify without a callback, unlike requestFlowerCount below,
			 * which takes no request and reports a FlowerCountResponse.
			 */
			public void flowerChangedNotify(RalteDorIMUserInfo.FlowerChnageNotify notify);

			public void requestFlowerCount(ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse> callback);

			/**
			 * Takes no request argument; the whole LastContactListResponse is delivered through
			 * callBack.
			 */
			public void getLastContactList(ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse> callBack);

}
