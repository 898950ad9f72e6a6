/*
 * Sends chat message requests over TCP through one lazily created shared instance: one-to-one
 * (buddy) chats use main command 3, group chats use main command 12, and one offline-message fetch
 * uses main command 5. Most methods pass a caller-built request and the expected response body
 * case to RemoteUtils.tcpRequest. The four voice upload and download address methods instead build
 * the whole Packet here. They put a voice info request extension into a BuddyRequest or
 * TGroupRequest and call RemoteUtils.sendPacket, so their callbacks receive the raw Packet and
 * must pull the response body out themselves.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TMessageService;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.tgroup.PacketTGroup;

public class TMessageServiceImpl implements TMessageService {
    private static TMessageServiceImpl instance;

    private TMessageServiceImpl() {
    }

    /**
     * Double-checked creation. The lock is taken on TGroupServiceImpl.class rather than this
     * class, so creation here waits on anything else holding that class's monitor.
     */
    public static TMessageService getInstance() {
        if (instance == null) {
            synchronized (TGroupServiceImpl.class) {
                if (instance == null) {
                    instance = new TMessageServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取个人聊天最后一条消息ID
     */
    @Override
    public void getBuddyLastOneMsgId(PacketBase.BuddyRequest buddyRequest,
                                     ServiceCallBack<PacketBase.BuddyResponse> callback) {
        // Buddy calls share main command 3, and sub commands 1, 3, 5 and 14 all send a
        // BuddyRequest and expect a BuddyResponse.
        RemoteUtils.tcpRequest(3, 1,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callback);
    }

    /**
     * 获取个人聊天未读消息
     */
    @Override
    public void getBuddyLastOneMsg(PacketBase.BuddyRequest buddyRequest,
                                   ServiceCallBack<PacketBase.BuddyResponse> callback) {
        RemoteUtils.tcpRequest(3, 3,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callback);
    }

    /**
     * 获取微课最后一条消息ID
     */
    @Override
    public void getGroupMessageInfo(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        // Group calls use main command 12 with sub commands 1, 3 and 197 in this class, each
        // sending a TGroupRequest and expecting a TGroupResponse.
        RemoteUtils.tcpRequest(12, 1,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST, request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    /**
     * 获取微课最后一条未读消息
     */
    @Override
    public void getGroupLastOneMsg(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(12, 3,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST, request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    /**
     * 获取个人聊天历史消息
     */
    @Override
    public void getBuddyHistoryMessageList(PacketBase.BuddyRequest buddyRequest, ServiceCallBack<PacketBase.BuddyResponse> callback) {
        RemoteUtils.tcpRequest(3, 5, PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest, PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callback);
    }

    /**
     * 获取个人聊天离线消息
     */
    @Override
    public void getBuddyOfflineMsg(PacketBase.UserInfoRequest userInfoRequest, ServiceCallBack<PacketBase.BuddyResponse> callback) {
        // Request and response body types differ here: a UserInfoRequest goes out under main
        // command 5, and the callback expects a BuddyResponse body.
        RemoteUtils.tcpRequest(5, 23,
                PacketBase.Packet.BodyCase.USERINFO_REQUEST, userInfoRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callback);
    }


    /**
     * 获取个人聊天 语音上传地址
     */
    @Override
    public void requestUploadParameter(ServiceCallBack<PacketBase.Packet> callback) {
        // The BuddyUploadVoiceInfoReq is built with no fields set, so the request carries only the
        // presence of the extension.
        PacketBase.Packet.Builder builder = PacketBase.Packet.newBuilder();

        PacketBase.BuddyRequest.Builder buddyRequestBuilder = PacketBase.BuddyRequest.newBuilder();

        PacketBuddy.BuddyUploadVoiceInfoReq.Builder voiceBuilder = PacketBuddy.BuddyUploadVoiceInfoReq.newBuilder();
        PacketBuddy.BuddyUploadVoiceInfoReq vReq = voiceBuilder.build();
        buddyRequestBuilder.setExtension(PacketBuddy.uploadVoiceInfoReq, vReq);

        builder.setBuddyRequest(buddyRequestBuilder.build());
        // sendPacket receives the finished Packet with its buddy body already set, so no body
        // cases are passed and the callback is typed to the whole Packet.
        RemoteUtils.sendPacket(3, 10, builder.build(), callback);
    }

    /**
     * 获取个人聊天 语音下载地址
     */
    @Override
    public void requestDownloadParameter(String fileName, ServiceCallBack<PacketBase.Packet> callback) {
        PacketBase.Packet.Builder builder = PacketBase.Packet.newBuilder();

        PacketBase.BuddyRequest.Builder buddyRequestBuilder = PacketBase.BuddyRequest.newBuilder();
        PacketBuddy.BuddyDownloadVoiceInfoReq.Builder voiceBuilder = PacketBuddy.BuddyDownloadVoiceInfoReq.newBuilder();
        // The file name is the only field set. A generated protobuf string setter throws
        // NullPointerException on null, so callers must pass a non-null name.
        voiceBuilder.setFileName(fileName);
        PacketBuddy.BuddyDownloadVoiceInfoReq vReq = voiceBuilder.build();
        buddyRequestBuilder.setExtension(PacketBuddy.downloadVoiceInfoReq, vReq);

        builder.setBuddyRequest(buddyRequestBuilder.build());
        // Sub command 12 pairs with the upload's 10 under main command 3.
        RemoteUtils.sendPacket(3, 12, builder.build(), callback);
    }

    /**
     * 获取微课 上传地址
     */
    @Override
    public void requestTGroupUploadParameter(ServiceCallBack<PacketBase.Packet> callback) {
        PacketBase.Packet.Builder builder = PacketBase.Packet.newBuilder();

        // Despite the variable name this is a TGroupRequest builder, and the finished request goes
        // into the Packet's tgroup body.
        PacketBase.TGroupRequest.Builder buddyRequestBuilder = PacketBase.TGroupRequest.newBuilder();

        PacketTGroup.TGroupUploadVoiceInfoReq.Builder voiceBuilder = PacketTGroup.TGroupUploadVoiceInfoReq.newBuilder();
        PacketTGroup.TGroupUploadVoiceInfoReq vReq = voiceBuilder.build();
        buddyRequestBuilder.setExtension(PacketTGroup.uploadVoiceInfoReq, vReq);

        builder.setTgroupRequest(buddyRequestBuilder.build());
        // Group upload and download use sub commands 188 and 190 under main command 12, mirroring
        // the buddy pair 10 and 12.
        RemoteUtils.sendPacket(12, 188, builder.build(), callback);
    }

    /**
     * 获取微课 下载地址
     */
    @Override
    public void requestTGroupDownloadParameter(String fileName, ServiceCallBack<PacketBase.Packet> callback) {
        PacketBase.Packet.Builder builder = PacketBase.Packet.newBuilder();

        PacketBase.TGroupRequest.Builder buddyRequestBuilder = PacketBase.TGroupRequest.newBuilder();
        PacketTGroup.TGroupDownloadVoiceInfoReq.Builder voiceBuilder = PacketTGroup.TGroupDownloadVoiceInfoReq.newBuilder();
        // As in the buddy download, the file name is the only field set and must be non-null.
        voiceBuilder.setFileName(fileName);
        PacketTGroup.TGroupDownloadVoiceInfoReq vReq = voiceBuilder.build();
        buddyRequestBuilder.setExtension(PacketTGroup.downloadVoiceInfoReq, vReq);

        builder.setTgroupRequest(buddyRequestBuilder.build());
        RemoteUtils.sendPacket(12, 190, builder.build(), callback);
    }

    /**
     * 个人聊天语音试听请求
     */
    @Override
    public void requestBuddyVoiceMsgHearSyn(PacketBase.BuddyRequest buddyRequest, ServiceCallBack<PacketBase.BuddyResponse> callback) {
        RemoteUtils.tcpRequest(3, 14,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callback);
    }

    /**
     * 群聊语音试听请求
     */
    @Override
    public void requestGroupVoiceMsgHearSyn(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        // Group voice listen sync goes out as sub command 197 under main command 12 with
        // TGroupRequest and TGroupResponse bodies.
        RemoteUtils.tcpRequest(12, 197,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST, request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);

    }

    /**
     * 获取群聊最后一条消息的服务端ID
     */
    @Override
    public void getGroupLastMessageServerId(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        // Sends the same main and sub command pair, 12 and 3, as getGroupLastOneMsg, so the two
        // calls differ only in the request contents the caller builds.
        RemoteUtils.tcpRequest(12, 3,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST,tGroupRequest,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE,callback);
    }

}
