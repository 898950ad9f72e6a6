/*
 * Sends hand-up and microphone-list commands for a TGroup over TCP from a single instance. The
 * hand-up and mic methods each pick a sub command and a TGroupCommandBase extension, then go
 * through sendRequest, which adds main command 12 and the caller's sequence. getVideoList takes a
 * separate path: it sends a packet-level TGroupRequest with sub command 19, passes no sequence and
 * gets a TGroupResponse back. Callbacks on the extension path receive the whole TGroupCommandBase.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupMicAndHandUpService;
import com.quavivik.pb.PacketBase;

import com.google.protobuf.MessageLite;

public class TGroupMicAndHandUpServiceImpl implements TGroupMicAndHandUpService {


    /**
     * Both send paths read this constant, so changing it moves the hand-up, mic and video-list
     * requests together.
     */
    private static final int MAIN_CMD = 12;

    private static TGroupMicAndHandUpServiceImpl instance = null;

    private TGroupMicAndHandUpServiceImpl() {
    }

    /**
     * Double-checked lazy creation; the return inside the lock and the one after it give back the
     * same field.
     */
    public static TGroupMicAndHandUpServiceImpl getInstance() {
        if (instance == null) {
            synchronized (TGroupMicAndHandUpServiceImpl.class) {
                if (instance == null) {
                    instance = new TGroupMicAndHandUpServiceImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void getHandUpList(int seq, RalteDorTGroupHandUp.TGroupHandupListRequest request,
                              ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // The hand-up sub commands are 33152 for list, 33154 for add and 33157 for delete. Each is
        // paired with the extension for its request type.
        sendRequest(33152, RalteDorTGroupHandUp.handupListRequest, request, seq, backInterface);
    }

    @Override
    public void handUp(int seq, RalteDorTGroupHandUp.TGroupHandupAddRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33154, RalteDorTGroupHandUp.handupAddRequest, request, seq, backInterface);

    }

    @Override
    public void handDown(int seq, RalteDorTGroupHandUp.TGroupHandupDelRequest request,
                         ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33157, RalteDorTGroupHandUp.handupDelRequest, request, seq, backInterface);
    }

    @Override
    public void getMicList(int seq, RalteDorTGroupMicList.TGroupMicListRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // The mic sub commands are 33088 for list, 33090 for add and 33098 for delete, plus 33097
        // for the check-response notify below.
        sendRequest(33088, RalteDorTGroupMicList.micListRequest, request, seq, backInterface);
    }

    @Override
    public void micUp(int seq, RalteDorTGroupMicList.TGroupMicAddMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33090, RalteDorTGroupMicList.micAddMeRequest, request, seq, backInterface);
    }

    @Override
    public void micDown(int seq, RalteDorTGroupMicList.TGroupMicDelMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33098, RalteDorTGroupMicList.micDelMeRequest, request, seq, backInterface);
    }

    @Override
    public void micUpResponseNotify(int seq, RalteDorTGroupMicList.TGroupMicAddOtherCheckResponseNotify request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // The payload is a TGroupMicAddOtherCheckResponseNotify, sent outward through the same
        // extension path as the requests.
        sendRequest(33097, RalteDorTGroupMicList.micAddOtherCheckResponseNotify, request, seq, backInterface);
    }

    @Override
    public void getVideoList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> backInterface) {
        // Sub command 19 goes out with the TGROUP_REQUEST and TGROUP_RESPONSE body cases instead
        // of an extension, and no sequence is passed.
        RemoteUtils.tcpRequest(MAIN_CMD, 19,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE,
                backInterface);
    }

    /**
     * The request shares T1 with the extension's type, so only a matching payload compiles. T2 is
     * fixed by the caller's callback.
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(
            int subCmd,
            GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> msgExtension,
            T1 request,
            int sequence,
            ServiceCallBack<T2> backInterface) {
        RemoteUtils.tcpRequest(MAIN_CMD, subCmd, msgExtension, request, sequence, backInterface);
    }
}
