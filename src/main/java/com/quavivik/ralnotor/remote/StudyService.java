/*
 * Declares official-account requests. The list request and the status update take no callback,
 * while the first-use and message requests each take a ServiceCallBack typed with the shared
 * OfficialAccountResponseBase.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.common.ServiceCallBack;

public interface StudyService {

    void getAcquireOfficialAccountList(RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest request);

    /**
     * The parameter is the status message itself, not a request type.
     */
    void setAcquireOfficialAccountMsgUpdateStatus(RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus pb);

    void getAcquireOfficialAccountFirstUse(RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest request,
            ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callback);

    void getAcquireOfficialAccountMessage(RalteDorOfficialAccountBase.AcquireOfficialAccountMsgRequest request,
            ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callback);
}
