/*
 * Sends official-account requests from a single lazily created instance. Each method calls
 * RemoteUtils.tcpRequest with main command 112, its own sub command and the matching listRequest,
 * msgRequest, updateStatus or firstUseRequest constant. The list and status-update calls pass null
 * callbacks. The message and first-use calls deliver an OfficialAccountResponseBase to the
 * caller's callback.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.StudyService;

public class StudyServiceImpl implements StudyService {
    private static StudyServiceImpl instance = null;
    /**
     * Set to 112 in the constructor, the same value the methods pass as the main command.
     */
    private final int cmd;

    private StudyServiceImpl() {
        cmd = 112;
    }

    /**
     * Creates the instance on the first call under a class lock, rechecking inside it, and returns
     * that one instance afterwards.
     */
    public static StudyServiceImpl getInstance() {
        if (instance == null) {
            synchronized (BuddyServiceImpl.class) {
                if (instance == null) {
                    instance = new StudyServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getAcquireOfficialAccountList(RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest request) {

        // Sub command 3 with a null callback, so this method hands nothing back to its caller.
        RemoteUtils.tcpRequest(112, 3, RalteDorOfficialAccountBase.listRequest, request, null);

    }

    @Override
    public void getAcquireOfficialAccountMessage(RalteDorOfficialAccountBase.AcquireOfficialAccountMsgRequest request, ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> backInterface) {
        // Sub command 9. Its reply type, OfficialAccountResponseBase, is shared with the first-use
        // request (sub command 2).
        RemoteUtils.tcpRequest(112,
                9,
                RalteDorOfficialAccountBase.msgRequest,
                request,
                backInterface);
    }

    @Override
    public void setAcquireOfficialAccountMsgUpdateStatus(RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus request) {
        RemoteUtils.tcpRequest(112,
                11,
                RalteDorOfficialAccountBase.updateStatus,
                request,
                null);
    }

    @Override
    public void getAcquireOfficialAccountFirstUse(RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest request, ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> backInterface) {
        RemoteUtils.tcpRequest(112,
                2,
                RalteDorOfficialAccountBase.firstUseRequest,
                request,
                backInterface);
    }
}
