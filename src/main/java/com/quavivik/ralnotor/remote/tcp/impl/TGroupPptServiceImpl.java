/*
 * Sends PPT requests for a classroom group under main command 12. The demonstrate and
 * whiteboard-element calls go through sendRequest, which pairs a typed TGroupCommandBase extension
 * with the group id. The animation, interact-set and interact-user-list calls forward a
 * caller-built TGroupRequest with fixed body cases. Nothing is stored between calls, and each
 * reply goes to the callback passed in.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupPptService;
import com.quavivik.pb.PacketBase;

/**
 * PPT 互动服务
 *
 */
public class TGroupPptServiceImpl implements TGroupPptService {
    private static TGroupPptServiceImpl instance;

    /**
     * Lazily builds the singleton, checking for null before and after taking the class lock, so
     * later callers get the same stateless object.
     */
    public static TGroupPptServiceImpl getInstance() {
        if (instance == null) {
            synchronized (TGroupPptServiceImpl.class) {
                if (instance == null) {
                    instance = new TGroupPptServiceImpl();
                }
            }
        }
        return instance;
    }

    private TGroupPptServiceImpl() {
    }

    private final static int MAIN_CMD = 12;

    @Override
    public void requestPptDemonstrate(int groupId,
                                      RalteDorTGroupPPT.TGroupPptDemonstrateRequest tGroupPptDemonstrateRequest,
                                      ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Function 32768 with pptDemonstrateRequest; because of the extension's type, the compiler
        // rejects any request other than a TGroupPptDemonstrateRequest.
        sendRequest(32768,
                RalteDorTGroupPPT.pptDemonstrateRequest, tGroupPptDemonstrateRequest, groupId, back);
    }

    @Override
    public void requestPptWbElements(int groupId,
                                     RalteDorTGroupPPT.TGroupPptWbElementsRequest tGroupPptWbElementsRequest,
                                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(32779,
                RalteDorTGroupPPT.pptWbElementsRequest, tGroupPptWbElementsRequest, groupId, back);
    }

    @Override
    public void requestPptSendAnimationMsg(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> back) {
        // The caller fills in the TGroupRequest, group id included; this method adds only function
        // 254 and the request and response body cases, as the two methods below do with 266 and
        // 269.
        RemoteUtils.tcpRequest(MAIN_CMD, 254, PacketBase.Packet.BodyCase.TGROUP_REQUEST, tGroupRequest, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestPptInteractSet(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 266, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestPptInteractUserList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 269, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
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
        // Forwards to RemoteUtils.tcpRequest with MAIN_CMD first; T2 comes from the callback's
        // type, not from the request.
        RemoteUtils.tcpRequest(MAIN_CMD, function, extension, t1, groupId, serviceBack);
    }
}
