/*
 * Implements the user-info remote service as a lazily created singleton that turns each method
 * call into a TCP request and hands the outcome back through the caller's callback. Most calls
 * pass a fixed first number of 5 and a second number that differs per operation; the group-mute
 * call in the live room is the only one that uses 12. Typed requests go straight to tcpRequest.
 * User-info wrapper requests also name the Packet body cases to fill and read. The remaining calls
 * build a Packet whose UserInfoRequest carries an extension, send it with RemoteUtils.sendPacket,
 * and turn the matching response extension into an Integer, a sticker response or a Boolean. The
 * singleton instance is the only state the class holds.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo.FlowerCountRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.FlowerCountResponse;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.LastContactListRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.LastContactListResponse;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.MuteGroupListRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.MuteGroupListResponse;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.RequestOfflineMessageAction;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.SetAcceptStrangerMessageRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.SetAcceptStrangerMessageResponse;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.SetMuteGroupRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.UpdateNickNameRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.UpdateNickNameResponse;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.UserInfoUserInfoRequest;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.UserInfoUserInfoResponse;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.UserInfoService;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.PacketBase.Packet;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.PacketBase.UserInfoRequest;
import com.quavivik.pb.PacketBase.UserInfoResponse;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.pb.user.PacketUser.UserInfoMyStickersRsp;

import java.util.List;

import static com.quavivik.ralnotor.remote.RemoteUtils.tcpRequest;

/**
 * 用户信息服务
 *
 */
public class UserInfoServiceImpl implements UserInfoService {

    /**
     * Set once by getInstance and never cleared, so every caller shares the same object.
     */
    private static UserInfoServiceImpl instance;

    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private UserInfoServiceImpl(){

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, run under the class lock, stops two threads that both passed the outer test from
     * each creating an instance.
     */
    public static UserInfoServiceImpl getInstance(){
        if(null == instance){
            synchronized (UserInfoServiceImpl.class){
                if(null == instance){
                    instance = new UserInfoServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getLastContactList(final ServiceCallBack<LastContactListResponse> callback) {
        // The request is built with no fields set, so the operation takes its input from the
        // session alone.
        final LastContactListRequest request = LastContactListRequest.newBuilder()
                .build();
        // The anonymous callback forwards both outcomes to the caller unchanged, so callback must
        // not be null or either outcome throws.
        tcpRequest(5,
                22,
                request,
                new ServiceCallBack<LastContactListResponse>(){
                    @Override
                    public void onSuccess(LastContactListResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void requestOfflineMessage(RequestOfflineMessageAction action) {
        // Sent with a null callback, so the caller gets neither a response nor an error back.
        tcpRequest(5,
                13,
                action,
                null);
    }

    /**
     * 查询用户鲜花数
     * @param back
     */
    @Override
    public void requestFlowerCount(ServiceCallBack<FlowerCountResponse> back){
        // Empty request with no fields set; back is passed through as is, so its type must match
        // the response that operation 25 returns.
        FlowerCountRequest request = FlowerCountRequest.newBuilder().build();
        tcpRequest(5,
                25,
                request, back);
    }

    /**
     * 请求用户信息
     * @param request
     * @param back
     */
    @Override
    public void requestUserInfo(UserInfoUserInfoRequest request,
                                ServiceCallBack<UserInfoUserInfoResponse> back){
        // The caller-built request is sent unchanged under operation 59, and back receives the
        // decoded response or the failure directly.
        tcpRequest(5,
                59,
                request, back);
    }

    /**
     * 更新昵称
     * @param request
     * @param back
     */
    @Override
    public void modifyUserNickName(UpdateNickNameRequest request,
                                   ServiceCallBack<UpdateNickNameResponse> back){
        // Same pass-through pattern as requestUserInfo, under operation 1.
        tcpRequest(5,
                1,
                request, back);
    }

    /**
     * 查询频道静音列表
     * @param request
     * @param back
     */
    @Override
    public void requestGroupMuteList(MuteGroupListRequest request,
                                     ServiceCallBack<MuteGroupListResponse> back){
        // Same pass-through pattern, under operation 43.
        tcpRequest(5,
                43,
                request, back);
    }

    /**
     * 消息屏蔽设置
     * @param request
     */
    @Override
    public void setGroupMute(SetMuteGroupRequest request){
        // Like requestOfflineMessage, this passes no callback, so the caller cannot tell whether
        // the setting was applied.
        tcpRequest(5,
                45,
                request, null);
    }


    @Override
    public void requestCircleChange(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Unlike the typed calls above, this form puts the request into the USERINFO_REQUEST slot
        // of a Packet and reads the reply from USERINFO_RESPONSE; the caller must set the
        // extension that operation 33 expects on the UserInfoRequest.
        tcpRequest(5
                , 33
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    @Override
    public void requestMySubscribeChanged(UserInfoRequest request, ServiceCallBack<UserInfoResponse> back) {
        // Same wrapper pattern as requestCircleChange, under operation 67.
        tcpRequest(5
                , 67
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    /**
     * 老协议直播间设置频道静音
     * @param request
     * @param back
     */
    @Override
    public void requestGroupSetMute(TGroupRequest request, ServiceCallBack<TGroupResponse> back){
        // The only call here with first number 12, and it uses the TGROUP body cases in place of
        // the user-info ones.
        tcpRequest(12
                , 192
                , Packet.BodyCase.TGROUP_REQUEST
                , request
                , Packet.BodyCase.TGROUP_RESPONSE
                , back);
    }

    @Override
    public void changeAudioMode(int earPhoneMode, ServiceCallBack<Integer> callBack) {
        // The earphone mode travels as a setConfigInfoReq extension inside a UserInfoRequest, and
        // the UserInfoRequest sits inside the Packet that sendPacket sends.
        Packet.Builder builder = Packet.newBuilder();
        builder.setUserinfoRequest(UserInfoRequest.newBuilder().setExtension(
                PacketUser.setConfigInfoReq,
                PacketUser.UserInfoSetConfigInfoReq
                        .newBuilder()
                        .setEarphoneMode(earPhoneMode)
                        .build()));
        RemoteUtils.sendPacket(
                5
                , 65
                , builder.build()
                , new ServiceCallBack<Packet>() {
                    @Override
                    public void onSuccess(Packet packet) {
                        // mode starts at 0, so a reply with no config extension reaches the caller
                        // as onSuccess(0) and not as a failure.
                        int mode = 0;
                        PacketUser.UserInfoSetConfigInfoRsp rsp =
                                packet.getUserinfoResponse().getExtension(PacketUser.setConfigInfoRsp);
                        if (rsp != null) {
                            mode = rsp.getEarphoneMode();
                        }
                        callBack.onSuccess(mode);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        // Only failures of the send itself arrive here, and they are passed on
                        // unchanged.
                        callBack.onFailure(errorCode, errorMessage);
                    }
                });
    }


    @Override
    public void requestAudioMode(final ServiceCallBack<Integer> callBack) {
        Packet.Builder builder = Packet.newBuilder();
        // The config request is built empty; the server's reply supplies the current mode.
        builder.setUserinfoRequest(UserInfoRequest.newBuilder().setExtension(
                PacketUser.configInfoReq,
                PacketUser.UserInfoConfigInfoReq
                        .newBuilder()
                        .build()));
        // Sent under operation 63 through the same extension round trip as changeAudioMode, but
        // the reply is read from configInfoRsp.
        RemoteUtils.sendPacket(
                5
                , 63
                , builder.build()
                , new ServiceCallBack<Packet>() {
                    @Override
                    public void onSuccess(Packet packet) {
                        // Defaults to 0 for the same reason as in changeAudioMode: if no config
                        // reply is found, the caller still gets an Integer.
                        int mode = 0;
                        PacketUser.UserInfoConfigInfoRsp rsp =
                                packet.getUserinfoResponse().getExtension(PacketUser.configInfoRsp);
                        if (rsp != null) {
                            mode = rsp.getEarphoneMode();
                        }
                        callBack.onSuccess(mode);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        callBack.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void requestMyFavoriteStickers(int minSize, int maxSize, int version, final ServiceCallBack<UserInfoMyStickersRsp> callBack) {
        Packet.Builder builder = Packet.newBuilder();
        // minSize and maxSize go into the AverMin and AverMax fields, and version is sent as
        // given, all inside a myStickersReq extension.
        builder.setUserinfoRequest(UserInfoRequest.newBuilder().setExtension(
                PacketUser.myStickersReq,
                PacketUser.UserInfoMyStickersReq
                        .newBuilder()
                        .setAverMin(minSize)
                        .setAverMax(maxSize)
                        .setVersion(version)
                        .build()));
        RemoteUtils.sendPacket(
                5
                , 85
                , builder.build()
                , new ServiceCallBack<Packet>() {
                    @Override
                    public void onSuccess(Packet packet) {
                        // sticker stays null only when rsp is null, so the caller's onSuccess must
                        // handle a null argument.
                        UserInfoMyStickersRsp sticker = null ;
                        PacketUser.UserInfoMyStickersRsp rsp =
                                packet.getUserinfoResponse().getExtension(PacketUser.myStickersRsp);
                        if (rsp != null){
                            sticker = rsp;
                        }
                        // The whole sticker response goes back to the caller; no fields are
                        // checked or copied out here.
                        callBack.onSuccess(sticker);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        callBack.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void deleteMyFavoriteStickers(List<Integer> stickerId, final ServiceCallBack<Boolean> callBack) {
        Packet.Builder builder = Packet.newBuilder();
        // Every id in stickerId is added to one delete request, so a single round trip covers the
        // whole list.
        builder.setUserinfoRequest(UserInfoRequest.newBuilder().setExtension(
                PacketUser.delStickerReq,
                PacketUser.UserInfoDelStickerReq
                        .newBuilder()
                        .addAllStickerIds(stickerId)
                        .build()));
        RemoteUtils.sendPacket(
                5
                , 90
                , builder.build()
                , new ServiceCallBack<Packet>() {
                    @Override
                    public void onSuccess(Packet packet) {
                        PacketUser.UserInfoDelStickerRsp sticker =
                                packet.getUserinfoResponse().getExtension(PacketUser.delStickerRsp);
                        // A missing response or a nonzero retCode is reported as onSuccess(false)
                        // and not as a failure; for example, retCode 3 gives onSuccess(false), and
                        // only send failures reach onFailure.
                        if (sticker != null && sticker.getRetCode() == 0){
                            callBack.onSuccess(true);
                        }else {
                            callBack.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        callBack.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void addFavoriteSticker(int type, int version, String jsonStr, final ServiceCallBack<Boolean> callBack) {
        Packet.Builder builder = Packet.newBuilder();
        // stickerAccess carries the caller's JSON string without any check, next to its type and
        // access version.
        builder.setUserinfoRequest(UserInfoRequest.newBuilder().setExtension(
                PacketUser.addStickerReq,
                PacketUser.UserInfoAddStickerReq
                        .newBuilder()
                        .setStickerAccessVer(version)
                        .setStickerType(type)
                        .setStickerAccess(jsonStr)
                        .build()));
        RemoteUtils.sendPacket(
                5
                , 87
                , builder.build()
                , new ServiceCallBack<Packet>() {
                    @Override
                    public void onSuccess(Packet packet) {
                        PacketUser.UserInfoAddStickerRsp sticker =
                                packet.getUserinfoResponse().getExtension(PacketUser.addStickerRsp);
                        // A reply without the addStickerRsp extension counts as a plain false,
                        // with no error code.
                        if (sticker == null){
                            callBack.onSuccess(false);
                            return;
                        }
                        // Unlike deleteMyFavoriteStickers, a nonzero retCode goes to onFailure
                        // with that code and an empty message; for example, retCode 7 gives
                        // onFailure(7, "").
                        if (sticker.getRetCode() == 0){
                            callBack.onSuccess(true);
                        }else {
                            callBack.onFailure(sticker.getRetCode(), "");
                        }
                    }
                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        callBack.onFailure(errorCode, errorMessage);
                    }
                });
    }

    // 消息置顶相关

    /**
     * 获取置顶信息
     *
     * @param request
     * @param back
     */
    @Override
    public void requestTopMessageInfo(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Uses the user-info wrapper under operation 93; the caller's extension on the request
        // selects what to fetch.
        tcpRequest(5
                , 93
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    /**
     * 增加置顶
     *
     * @param request
     * @param back
     */
    @Override
    public void requestAddTopMessage(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same wrapper pattern under operation 95; adding and removing a top message use separate
        // numbers.
        tcpRequest(5
                , 95
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    /**
     * 删除置顶
     *
     * @param request
     * @param back
     */
    @Override
    public void requestDelTopMessage(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same wrapper pattern under operation 98.
        tcpRequest(5
                , 98
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    @Override
    public void setMessageReceive(SetAcceptStrangerMessageRequest request, HJActionCallback<SetAcceptStrangerMessageResponse> callback) {
        // Goes to HJActionSession directly and takes an HJActionCallback rather than a
        // ServiceCallBack, so outcomes follow that session's callback contract.
        HJActionSession.getInstance().tcpRequest(5,
                5, request, callback);
    }

    @Override
    public void requestGetRecentList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same user-info wrapper pattern under operation 109.
        tcpRequest(5
                , 109
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    @Override
    public void requestDelRecentItem(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same user-info wrapper pattern under operation 106.
        tcpRequest(5
                , 106
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    @Override
    public void requestAddRecentItem(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same user-info wrapper pattern under operation 121.
        tcpRequest(5
                , 121
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

    @Override
    public void requestUserRecentGuestGroup(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Same user-info wrapper pattern under operation 124; as with the other wrapper calls, the
        // caller builds the request extension and reads the reply extension.
        tcpRequest(5
                , 124
                , Packet.BodyCase.USERINFO_REQUEST
                , request
                , Packet.BodyCase.USERINFO_RESPONSE
                , back);
    }

}
