/*
 * Sends classroom group requests over TCP for the hand-up list, the mic list and video
 * invitations, all under main command 12, each with its own function number. Three request shapes
 * are used. sendRequest wraps a typed TGroupCommandBase extension and the group id for
 * RemoteUtils.tcpRequest. getVideoList and videoDelOther forward a caller-built TGroupRequest with
 * the TGROUP_REQUEST and TGROUP_RESPONSE body cases. The video invite methods build a whole Packet
 * themselves and pass it to RemoteUtils.sendPacket, and their callback receives that Packet type.
 * Every method returns void and keeps no state between calls, so replies come back through the
 * callback passed in.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupMicAndHandUpService;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

/**
 * 上麦和举手服务实现层
 *
 */
public class TGroupMicAndHandUpServiceImpl implements TGroupMicAndHandUpService {
    /**
     * Lazily created singleton; the private constructor leaves getInstance as the only way to
     * obtain one from outside the class.
     */
    private static TGroupMicAndHandUpServiceImpl instance;

    /**
     * Checks for null before and again inside the class lock, so a thread that waited on the lock
     * while another created the instance reuses it instead of building a second one; once created,
     * later calls skip the lock.
     */
    public static TGroupMicAndHandUpServiceImpl getInstance() {
        if (instance == null) {
            synchronized (TGroupMicAndHandUpServiceImpl.class) {
                if (instance == null) {
                    instance = new TGroupMicAndHandUpServiceImpl();
                }
            }
        }
        return instance;
    }

    private TGroupMicAndHandUpServiceImpl() {
    }

    /**
     * Main command for every request in this class; the second argument at each call site, such as
     * 33152 or 19, selects the function within it, so changing this value moves all of them at
     * once.
     */
    private final static int MAIN_CMD = 12;

    @Override
    public void getHandUpList(int groupId,
                              RalteDorTGroupHandUp.TGroupHandupListRequest tGroupHandupListRequest,
                              ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Goes through sendRequest: the extension handupListRequest means the compiler only
        // accepts a TGroupHandupListRequest here, and the reply is typed as TGroupCommandBase.
        sendRequest(33152, RalteDorTGroupHandUp.handupListRequest,
                tGroupHandupListRequest, groupId, back);
    }

    @Override
    public void handUp(int groupId, RalteDorTGroupHandUp.TGroupHandupAddRequest tGroupHandupAddRequest,
                       ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(33154, RalteDorTGroupHandUp.handupAddRequest,
                tGroupHandupAddRequest, groupId, back);
    }

    @Override
    public void handDown(int groupId, RalteDorTGroupHandUp.TGroupHandupDelRequest tGroupHandupDelRequest,
                         ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // handUp at 33154 and handDown at 33157 differ only in function number and extension, so
        // swapping either would send the opposite action.
        sendRequest(33157, RalteDorTGroupHandUp.handupDelRequest,
                tGroupHandupDelRequest, groupId, back);
    }

    @Override
    public void getMicList(int groupId, RalteDorTGroupMicList.TGroupMicListRequest tGroupMicListRequest,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // The mic-list calls follow the hand-up pattern, using the RalteDorTGroupMicList
        // extensions with function numbers 33088, 33090 and 33098.
        sendRequest(33088, RalteDorTGroupMicList.micListRequest,
                tGroupMicListRequest, groupId, back);
    }

    @Override
    public void micUp(int groupId, RalteDorTGroupMicList.TGroupMicAddMeRequest tGroupMicAddMeRequest,
                      ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(33090, RalteDorTGroupMicList.micAddMeRequest,
                tGroupMicAddMeRequest, groupId, back);
    }

    @Override
    public void micDown(int groupId, RalteDorTGroupMicList.TGroupMicDelMeRequest tGroupMicDelMeRequest,
                        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(33098, RalteDorTGroupMicList.micDelMeRequest,
                tGroupMicDelMeRequest, groupId, back);
    }

    /**
     * 获取视频动影列表
     *
     * @param request
     * @param back
     */
    @Override
    public void getVideoList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> back) {
        // Unlike the hand-up and mic calls, the caller supplies the whole TGroupRequest, group id
        // included; this method only adds main command 12, function 19 and the two body cases, and
        // the callback receives a TGroupResponse.
        RemoteUtils.tcpRequest(MAIN_CMD, 19,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * 请求视频邀请列表
     *
     * @param groupId
     * @param serviceCallBack
     */
    @Override
    public void requestVideoInviteList(int groupId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Builds the outer Packet here instead of using sendRequest: the TGroupRequest holds the
        // group id and an empty mvInviteListReq extension, so the group id is the only value the
        // caller controls; it goes out as function 22 and the callback gets the raw Packet.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvInviteListReq, PacketTGroup.TGroupMvInviteListReq.newBuilder().build()));
        RemoteUtils.sendPacket(MAIN_CMD, 22, packet.build(), serviceCallBack);
    }


    /**
     * 发送视频动影邀请
     *
     * @param groupId
     * @param userId
     * @param serviceCallBack
     */
    @Override
    public void sendInviteVideo(int groupId, int userId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Same shape as requestVideoInviteList, but mvAddInviteReq carries the target user; for
        // example groupId 5 and userId 42 become a TGroupRequest with groupId 5 whose extension
        // has userid 42, sent as function 28 minus 3, that is 25.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvAddInviteReq, PacketTGroup.TGroupMvAddInviteReq.newBuilder().setUserid(userId).build()));
        RemoteUtils.sendPacket(MAIN_CMD, 25, packet.build(), serviceCallBack);
    }

    /**
     * 发起取消邀请视频动影
     *
     * @param groupId
     * @param userId
     * @param serviceCallBack
     */
    @Override
    public void sendCancelVideoInvite(int groupId, int userId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Mirrors sendInviteVideo with mvDelInviteReq and function 28; nothing here ties it to an
        // earlier invite, so the cancel is sent for whatever userId is given.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvDelInviteReq, PacketTGroup.TGroupMvDelInviteReq.newBuilder().setUserid(userId).build()));
        RemoteUtils.sendPacket(MAIN_CMD, 28, packet.build(), serviceCallBack);
    }

    /**
     * 发起取消邀请麦上
     *
     * @param groupId
     * @param userId
     * @param serviceCallBack
     */
    @Override
    public void sendCancelMicInvite(int groupId, int userId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Uses the mic extension micDelInviteReq with function 307, not the video mvDelInviteReq;
        // the two cancel methods differ only in extension and function number.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.micDelInviteReq, PacketTGroup.TGroupMicDelInviteReq.newBuilder().setUserid(userId).build()));
        RemoteUtils.sendPacket(MAIN_CMD, 307, packet.build(), serviceCallBack);
    }

    /**
     * 邀请答复
     *
     * @param groupId
     * @param result
     * @param serviceCallBack
     */
    @Override
    public void sendInviteVideoAnswer(int groupId, int result, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        // result is copied into the reply as given with no range check, so its meaning is left to
        // the receiving side.
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvReplyInviteReq, PacketTGroup.TGroupMvReplyInviteReq.newBuilder().setResult(result).build()));
        RemoteUtils.sendPacket(MAIN_CMD, 31, packet.build(), serviceCallBack);

    }

    /**
     * 请求视频转语音
     *
     * @param groupId
     * @param serviceCallBack
     */
    @Override
    public void requestConvertToVoice(int groupId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Carries only the group id and an empty mvVoiceConversionReq extension, sent as function
        // 212.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvVoiceConversionReq, PacketTGroup.TGroupMvVoiceConversionReq.newBuilder().build()));
        RemoteUtils.sendPacket(MAIN_CMD, 212, packet.build(), serviceCallBack);

    }

    /**
     * 请求结束视频动影状态
     *
     * @param groupId
     * @param serviceCallBack
     */
    @Override
    public void requestFinishVideoAndVoice(int groupId, ServiceCallBack<PacketBase.Packet> serviceCallBack) {
        // Function 37 with an empty mvDelMeReq; the group id is the only input.
        PacketBase.Packet.Builder packet = PacketBase.Packet.newBuilder();
        packet.setTgroupRequest(PacketBase.TGroupRequest.newBuilder().setGroupId(groupId).setExtension(
                PacketTGroup.mvDelMeReq, PacketTGroup.TGroupMvDelMeReq.newBuilder().build()));
        RemoteUtils.sendPacket(MAIN_CMD, 37, packet.build(), serviceCallBack);
    }

    /**
     * 邀请用户上麦
     *
     * @param groupId
     * @param tGroupMicAddOtherRequest
     * @param back
     */
    @Override
    public void micAddOther(int groupId, RalteDorTGroupMicList.TGroupMicAddOtherRequest tGroupMicAddOtherRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Function 33093 with micAddOtherRequest; the caller's request says who is added, and the
        // reply arrives as a TGroupCommandBase like the other sendRequest calls.
        sendRequest(33093, RalteDorTGroupMicList.micAddOtherRequest, tGroupMicAddOtherRequest
                , groupId, back);
    }

    /**
     * 用户下麦
     *
     * @param groupId
     * @param tGroupMicDelOtherRequest
     * @param back
     */
    @Override
    public void micDelOther(int groupId, RalteDorTGroupMicList.TGroupMicDelOtherRequest tGroupMicDelOtherRequest,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Function 33101 with micDelOtherRequest, the counterpart of micAddOther.
        sendRequest(33101, RalteDorTGroupMicList.micDelOtherRequest,
                tGroupMicDelOtherRequest, groupId, back);
    }

    /**
     * 教师剔除用户
     *
     * @param request
     * @param back
     */
    @Override
    public void videoDelOther(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> back) {
        // Passes the caller's TGroupRequest through unchanged as function 34, on the same path
        // getVideoList uses.
        RemoteUtils.tcpRequest(MAIN_CMD, 34, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }


    /**
     * 发送远程调用新格式通信
     *
     * @param function    功能编号
     * @param extension   扩展
     * @param t1          请求内容
     * @param groupId     教室号
     * @param serviceBack 远程调用回调接口
     * @param <T1>        请求类型
     * @param <T2>        解析包范型
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int function,
                                                                             GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension,
                                                                             T1 t1,
                                                                             int groupId,
                                                                             ServiceCallBack<T2> serviceBack) {
        // Only forwards to RemoteUtils.tcpRequest with MAIN_CMD in front. T1 must match the
        // extension's value type, so a request that does not fit the extension will not compile.
        // T2 is not tied to T1 and is inferred from the callback, which every caller in this class
        // types as TGroupCommandBase.
        RemoteUtils.tcpRequest(MAIN_CMD, function, extension, t1, groupId, serviceBack);
    }

}
