/*
 * Declares two PPT requests, each taking an int sub-command id, a request message and a callback
 * typed with the shared TGroupCommandBase rather than a specific response.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.quavivik.ralnotor.common.ServiceCallBack;

public interface TGroupPptService {
    void requestPptDemonstrate(int subCmdId, RalteDorTGroupPPT.TGroupPptDemonstrateRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestPptWbElements(int subCmdId, RalteDorTGroupPPT.TGroupPptWbElementsRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);
}
