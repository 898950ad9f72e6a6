/*
 * Sends whiteboard and PPT element requests for a group over TCP through RemoteUtils, using one
 * lazily created shared instance. Two request shapes coexist here. The demonstrate and elements
 * calls go through sendRequest, which attaches the typed request as an extension of
 * TGroupCommandBase and forwards a main command chosen by the caller. The authorization and
 * element id, add and delete calls send a TGroupRequest body and expect a TGroupResponse body
 * under main command 12. Each method only picks a sub command and hands off, and replies arrive
 * through the given callback.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupWhiteBoardService;
import com.quavivik.pb.PacketBase;

public class TGroupWhiteBoardServiceImpl implements TGroupWhiteBoardService {

    /**
     * Main command for the TGroupRequest/TGroupResponse calls. GROUP_MAIN_CMD holds the same value
     * 12 but is passed only by sendRequest, so the two can be changed independently.
     */
    private static final int MAIN_CMD = 12;
    private static final int GROUP_MAIN_CMD = 12;

    private static TGroupWhiteBoardServiceImpl instance;
    /**
     * Zero-length array used only as the monitor while the instance is created.
     */
    private static byte[] lock = new byte[0];

    private TGroupWhiteBoardServiceImpl() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static TGroupWhiteBoardServiceImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupWhiteBoardServiceImpl();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }

    @Override
    public void requestWBDemonstrate(int mainCommand, RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback) {
        // The caller's mainCommand goes in as the last tcpRequest argument, while the first
        // argument stays GROUP_MAIN_CMD, so the two main commands are separate values.
        sendRequest(32832, RalteDorTGroupWhiteBoard.wbDemonstrateRequest, request, mainCommand, callback);
    }

    @Override
    public void requestWBElements(int mainCommand, RalteDorTGroupWhiteBoard.TGroupWbElementsRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback) {
        sendRequest(32849, RalteDorTGroupWhiteBoard.wbElementsRequest, request, mainCommand, callback);
    }

    @Override
    public void requestWBAuthorized(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 41, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestPptElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 53, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestPptAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 56, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestPptDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 59, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestWbElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 65, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestWbAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 68, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestWbDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 71, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    /**
     * Passes GROUP_MAIN_CMD, then the sub command, the extension descriptor and request, and the
     * caller's mainCmd. T2 is not tied to T1, so the reply type is fixed only by the callback the
     * caller supplies.
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int SubID, GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> reqExt, T1 request, int mainCmd,
                                                                              ServiceCallBack<T2> callback) {
        RemoteUtils.tcpRequest(GROUP_MAIN_CMD, SubID, reqExt, request, mainCmd, callback);
    }

}
