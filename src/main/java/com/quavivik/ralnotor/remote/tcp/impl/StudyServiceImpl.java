/*
 * Sends official-account requests over TCP, all under the one command value in the cmd field.
 * Typed requests go through RemoteUtils.tcpRequest with a RalteDorOfficialAccountBase extension
 * (listRequest, firstUseRequest, updateStatus). Callers that build a full PacketBase.Packet
 * themselves go through RemoteUtils.sendPacket. The only other state is the lazily created
 * singleton.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.StudyService;
import com.quavivik.pb.PacketBase;

/**
 * 学习Service实现
 */
public class StudyServiceImpl implements StudyService{

    private static StudyServiceImpl instance;

    /**
     * An instance field rather than static, with value 112. It is the main command for all five
     * methods, which differ only in sub-command: 3, 1, 11, 2 and 4.
     */
    private final int cmd = 112;

    private StudyServiceImpl() {

    }

    /**
     * 获取学习传递实现
     */
    public static StudyServiceImpl getInstance() {
        if (instance == null) {
            // Locks on BuddyServiceImpl.class, so creation here shares a monitor with
            // BuddyServiceImpl.getInstance.
            synchronized (BuddyServiceImpl.class) {
                if (instance == null) {
                    instance = new StudyServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getAcquireOfficialAccountList(RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest request,
                                              ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callBack) {
        // Extension form: the request is attached through the listRequest extension, and the
        // callback is typed to receive OfficialAccountResponseBase.
        RemoteUtils.tcpRequest(cmd,
                3,
                RalteDorOfficialAccountBase.listRequest,
                request,
                callBack);
    }

    @Override
    public void getAcquireOfficialAccountMessage(PacketBase.Packet packet, ServiceCallBack<PacketBase.Packet> callBack) {
        // The caller supplies the whole Packet, so no extension or body case is chosen here; only
        // cmd and sub-command 1 are added.
        RemoteUtils.sendPacket(cmd,
                1,
                packet,
                callBack);
    }

    @Override
    public void setAcquireOfficialAccountMsgUpdateStatus(RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus status) {
        // Takes no callback, so null is passed; the status goes out through the updateStatus
        // extension under sub-command 11.
        RemoteUtils.tcpRequest(cmd, 11,
                RalteDorOfficialAccountBase.updateStatus, status,
                null);
    }

    @Override
    public void getAcquireOfficialAccountFirstUse(RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest request,
        ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callBack) {
        RemoteUtils.tcpRequest(cmd, 2,
                RalteDorOfficialAccountBase.firstUseRequest, request, callBack);
    }

    @Override
    public void updateDisturbSetting(PacketBase.Packet packet, ServiceCallBack<PacketBase.Packet> callBack) {
        // Same raw-packet path as getAcquireOfficialAccountMessage, with sub-command 4.
        RemoteUtils.sendPacket(cmd, 4,
                packet, callBack);
    }

}
