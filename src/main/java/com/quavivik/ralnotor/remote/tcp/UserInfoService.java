/*
 * Declares calls about the current user, grouped into stickers, profile, recent and top-message
 * lists, group muting and the audio mode. Requests come either as typed RalteDorIMUserInfo
 * messages or as the generic PacketBase.UserInfoRequest envelope, and each return type follows its
 * request style. Every method returns void, most reply through ServiceCallBack, setMessageReceive
 * uses HJActionCallback, and requestOfflineMessage and setGroupMute take no callback at all.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.user.PacketUser;

import java.util.List;

/**
 * UserInfo IM服务类
 *
 */
public interface UserInfoService {

    /**
     * The sticker fields are passed as plain values rather than in a request message, and the
     * callback yields only a Boolean.
     */
    void addFavoriteSticker(int sticker_id, int sticker_type, String sticker_url, ServiceCallBack<Boolean> callback);

    void deleteMyFavoriteStickers(List<Integer> stickerIds, ServiceCallBack<Boolean> callback);

    void requestUserInfo(RalteDorIMUserInfo.UserInfoUserInfoRequest request,
                         ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse> callback);

    void modifyUserNickName(RalteDorIMUserInfo.UpdateNickNameRequest request,
                            ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse> callback);

    /**
     * Paging is set by pageSize and pageIndex; the interface fixes no base or range for either.
     */
    void requestMyFavoriteStickers(int userId, int pageSize, int pageIndex,
                                   ServiceCallBack<PacketUser.UserInfoMyStickersRsp>  callback);

    void requestFlowerCount(ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse> callback);

    /**
     * Takes no callback; TGroupService has a method of the same name that also takes objectType
     * and a group request.
     */
    void requestOfflineMessage(RalteDorIMUserInfo.RequestOfflineMessageAction request);

    void requestGetRecentList(PacketBase.UserInfoRequest request,
                              ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestDelRecentItem(PacketBase.UserInfoRequest request,
                              ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestAddRecentItem(PacketBase.UserInfoRequest request,
                              ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestCircleChange(PacketBase.UserInfoRequest request,
                             ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestMySubscribeChanged(PacketBase.UserInfoRequest request,
                                   ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void getLastContactList(ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse> callback);

    void requestUserRecentGuestGroup(PacketBase.UserInfoRequest request,
                                     ServiceCallBack<PacketBase.UserInfoResponse> callback);

    // 置顶消息接口
    void requestAddTopMessage(PacketBase.UserInfoRequest request,
                              ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestDelTopMessage(PacketBase.UserInfoRequest request,
                              ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestTopMessageInfo(PacketBase.UserInfoRequest request,
                               ServiceCallBack<PacketBase.UserInfoResponse> callback);

    /**
     * Takes the TGroup envelope even though it sits in the user-info service; setGroupMute below
     * sends a typed request and takes no callback.
     */
    void requestGroupSetMute(PacketBase.TGroupRequest request,
                             ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestGroupMuteList(RalteDorIMUserInfo.MuteGroupListRequest request,
                              ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse> callback);

    void setGroupMute(RalteDorIMUserInfo.SetMuteGroupRequest request);

    /**
     * The only method here that replies through HJActionCallback rather than ServiceCallBack.
     */
    void setMessageReceive(RalteDorIMUserInfo.SetAcceptStrangerMessageRequest request,
                           HJActionCallback<RalteDorIMUserInfo.SetAcceptStrangerMessageResponse> callback);

    /**
     * The mode is a bare int whose allowed values are not defined here; requestAudioMode also
     * reports an Integer through its callback.
     */
    void changeAudioMode(int mode,ServiceCallBack<Integer> callback);

    void requestAudioMode(ServiceCallBack<Integer> callback);
}
