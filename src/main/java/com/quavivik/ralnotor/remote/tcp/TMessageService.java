/*
 * Declares message-related calls for both one-to-one and group chats, each returning void and
 * replying through ServiceCallBack. Buddy calls answer with BuddyResponse and group calls with
 * TGroupResponse. The upload and download parameter calls return a raw PacketBase.Packet instead.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * Tmessage IM服务类
 *
 */
public interface TMessageService {
    /**
     * Takes only a bucket name and returns the whole PacketBase.Packet, so the caller must extract
     * the parameters itself; requestTGroupDownloadParameter has the same shape.
     */
    void requestDownloadParameter(String bucketName, ServiceCallBack<PacketBase.Packet> callback);

    void requestUploadParameter(ServiceCallBack<PacketBase.Packet> callback);

    void requestGroupVoiceMsgHearSyn(PacketBase.TGroupRequest request,
                                          ServiceCallBack<PacketBase.TGroupResponse> callback);

    void getGroupMessageInfo(PacketBase.TGroupRequest request,
                             ServiceCallBack<PacketBase.TGroupResponse> callback);

    /**
     * Takes a UserInfoRequest, while the other buddy calls take a BuddyRequest; all of them reply
     * with BuddyResponse.
     */
    void getBuddyOfflineMsg(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.BuddyResponse> callback);

    void getBuddyLastOneMsg(PacketBase.BuddyRequest request, ServiceCallBack<PacketBase.BuddyResponse> callback);

    void getBuddyLastOneMsgId(PacketBase.BuddyRequest request, ServiceCallBack<PacketBase.BuddyResponse> callback);

    void getBuddyHistoryMessageList(PacketBase.BuddyRequest request, ServiceCallBack<PacketBase.BuddyResponse> callback);

    void requestBuddyVoiceMsgHearSyn(PacketBase.BuddyRequest request,
                                     ServiceCallBack<PacketBase.BuddyResponse> callback);

    void getGroupLastMessageServerId(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestTGroupDownloadParameter(String bucketName, ServiceCallBack<PacketBase.Packet> callback);

    void requestTGroupUploadParameter(ServiceCallBack<PacketBase.Packet> callback);

    void getGroupLastOneMsg(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);
}
