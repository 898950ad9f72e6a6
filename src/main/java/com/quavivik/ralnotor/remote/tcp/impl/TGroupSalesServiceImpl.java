/*
 * Requests live sale information for a classroom group through HJActionSession directly, not
 * RemoteUtils, using main command 12 and function 293, with the TGroupResponse reply going to an
 * HJActionCallback.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import com.quavivik.ralnotor.remote.tcp.TGroupSalesService;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;

public class TGroupSalesServiceImpl implements TGroupSalesService {

    private static TGroupSalesServiceImpl sInstance;

    /**
     * Lazily created singleton, checked again under the class lock.
     */
    public static TGroupSalesServiceImpl getInstance() {
        if (sInstance == null) {
            synchronized (TGroupSalesServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new TGroupSalesServiceImpl();
                }
            }
        }
        return sInstance;
    }

    private TGroupSalesServiceImpl() {
    }

    private final static int MAIN_CMD = 12;

    @Override
    public void requestLiveSaleInfo(PacketBase.TGroupRequest request, HJActionCallback<PacketBase.TGroupResponse> back) {
        // The caller's TGroupRequest is passed on unchanged, so any group id comes from that
        // request.
        HJActionSession.getInstance().tcpRequest(MAIN_CMD, 293, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }
}
