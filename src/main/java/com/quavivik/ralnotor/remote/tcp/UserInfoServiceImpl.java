/*
 * Sends user profile requests over TCP, always under main command 5 and selected by sub-command.
 * Most methods pass a typed request message and the caller's callback straight to RemoteUtils. The
 * offline-message and group-mute setters pass a null callback. requestCircleChange uses the
 * packet-body form with USERINFO bodies. flowerChangedNotify makes no request; it forwards a
 * received count to the UI notify proxy. The instance is a lazily created singleton.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.UserInfoService;
import com.quavivik.pb.PacketBase;

public class UserInfoServiceImpl implements UserInfoService {
    private static UserInfoServiceImpl instance = null;

    private UserInfoServiceImpl() {

    }

    public static UserInfoServiceImpl getInstance() {
        if (instance == null) {
            synchronized (UserInfoServiceImpl.class) {
                if (instance == null) {
                    instance = new UserInfoServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getLastContactList(final ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse> callBack) {
        // The request is built with no fields set; the sub-command alone selects the contact list.
        RalteDorIMUserInfo.LastContactListRequest lastContactListRequest = RalteDorIMUserInfo.LastContactListRequest
                .newBuilder()
                .build();
        // The wrapper forwards to callBack without a null check, so a null callBack throws once a
        // reply or failure arrives.
        RemoteUtils
                .tcpRequest(5,
                        22,
                        lastContactListRequest,
                        new ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse>() {
                            @Override
                            public void onSuccess(RalteDorIMUserInfo.LastContactListResponse lastContactListResponse) {
                                callBack.onSuccess(lastContactListResponse);
                            }

                            @Override
                            public void onFailure(Integer code, String message) {
                                callBack.onFailure(code, message);
                            }
                        });
    }

    @Override
    public void requestOfflineMessage(RalteDorIMUserInfo.RequestOfflineMessageAction action) {
        // A null callback is passed, so the caller gets no result or error back from this call.
        RemoteUtils
                .tcpRequest(5,
                        13, action, null);
    }

    @Override
    public void requestFlowerCount(ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse> callBack) {
        RalteDorIMUserInfo.FlowerCountRequest userRequest = RalteDorIMUserInfo.FlowerCountRequest.newBuilder().build();
        RemoteUtils.tcpRequest(5,
                25, userRequest, callBack);
    }

    @Override
    public void flowerChangedNotify(RalteDorIMUserInfo.FlowerChnageNotify request) {
        // A null notification is ignored; otherwise only its count reaches the UI proxy.
        if (request == null) {
            return;
        }
        ProxyFactory.getInstance().getUINotifyProxy().notifyUserFlowerChange(request.getCount());
    }

    @Override
    public void requestUserInfo(RalteDorIMUserInfo.UserInfoUserInfoRequest request,
            ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse> callBack) {
        RemoteUtils
                .tcpRequest(5,
                        59, request, callBack);
    }

    @Override
    public void modifyUserNickName(RalteDorIMUserInfo.UpdateNickNameRequest request,
            ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse> callBack) {
        RemoteUtils
                .tcpRequest(5,
                        1, request, callBack);
    }

    @Override
    public void requestGroupMuteList(RalteDorIMUserInfo.MuteGroupListRequest request,
            ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse> callBack) {
        RemoteUtils
                .tcpRequest(5,
                        43, request, callBack);
    }

    @Override
    public void setGroupMute(RalteDorIMUserInfo.SetMuteGroupRequest request) {
        // As with the offline-message request, the null callback means no result or failure
        // reaches the caller.
        RemoteUtils
                .tcpRequest(5,
                        45, request, null);
    }

    @Override
    public void requestCircleChange(PacketBase.UserInfoRequest request,
            ServiceCallBack<PacketBase.UserInfoResponse> callBack) {
        // Unlike the typed calls above, this one names the packet bodies: it sends
        // USERINFO_REQUEST and reads USERINFO_RESPONSE under sub-command 33.
        RemoteUtils.tcpRequest(5,
                33, PacketBase.Packet.BodyCase.USERINFO_REQUEST, request, PacketBase.Packet.BodyCase.USERINFO_RESPONSE,
                callBack);
    }

}
