/*
 * Sends group whiteboard and slide-element requests over the TCP channel through
 * RemoteUtils.tcpRequest, always under main command MAIN_CMD with a different sub-command per
 * method. There are two request styles. The demonstrate and element-list calls go through
 * sendRequest, which attaches a typed request to the group command base by protobuf extension and
 * passes the group id separately. The other calls take a prebuilt TGroupRequest as the packet body
 * and expect a TGroupResponse body back. No method returns a value; results and errors reach the
 * caller only through the supplied ServiceCallBack.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupWhiteBoardService;
import com.quavivik.pb.PacketBase;

import com.google.protobuf.MessageLite;

public class TGroupWhiteBoardServiceImpl implements TGroupWhiteBoardService {

    private static final int GROUP_MAIN_CMD = 0x0C;
    private static final int MAIN_CMD = 0x0C;

    /**
     * Zero-length array used only as the monitor that guards lazy creation of the single instance.
     */
    private static byte[] lock = new byte[0];
    private static TGroupWhiteBoardServiceImpl instance = null;

    private TGroupWhiteBoardServiceImpl() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static TGroupWhiteBoardServiceImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupWhiteBoardServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestWBDemonstrate(int tGroupId, RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest request,
            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack) {
        // The request travels as the demonstrate extension of the group command base, so the
        // extension and the request type must match.
        sendRequest(32832, RalteDorTGroupWhiteBoard.wbDemonstrateRequest,
                request, tGroupId, callBack);
    }

    @Override
    public void requestWBElements(int tGroupId, RalteDorTGroupWhiteBoard.TGroupWbElementsRequest request,
            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack) {
        sendRequest(32849, RalteDorTGroupWhiteBoard.wbElementsRequest,
                request, tGroupId, callBack);
    }

    @Override
    public void requestWBAuthorized(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        // The caller builds the whole TGroupRequest, including any group id, and RemoteUtils is
        // told to read the reply from the TGROUP_RESPONSE body of the packet.
        RemoteUtils
                .tcpRequest(MAIN_CMD, 41, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestPptElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 53, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestPptAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 56, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestPptDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 59, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestWbElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 65, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestWbAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 68, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    @Override
    public void requestWbDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        RemoteUtils
                .tcpRequest(MAIN_CMD, 71, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, callBack);
    }

    /**
     * T1 ties the extension to the request type, so a mismatched pair fails to compile; T2 is
     * fixed only by the callback, and the public callers pass TGroupCommandBase callbacks.
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int subCmd,
            GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension, T1 request,
            int tGroupId, ServiceCallBack<T2> callBack) {
        RemoteUtils.tcpRequest(MAIN_CMD, subCmd, extension, request, tGroupId, callBack);
    }
}
