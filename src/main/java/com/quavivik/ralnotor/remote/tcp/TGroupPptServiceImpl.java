/*
 * Sends two PPT commands for a TGroup, demonstrate and Wb elements, from a single lazily created
 * instance. Both go through sendRequest, which fixes main command 12. It then forwards the sub
 * command, extension, request, caller sequence and callback to RemoteUtils.tcpRequest.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupPptService;

import com.google.protobuf.MessageLite;

public class TGroupPptServiceImpl implements TGroupPptService {

    private static TGroupPptServiceImpl instance = null;

    /**
     * Main command used by both PPT requests.
     */
    private static final int MAIN_CMD = 12;

    private TGroupPptServiceImpl() {

    }

    /**
     * Double-checked creation under this class's lock; both returns yield the same field.
     */
    public static TGroupPptServiceImpl getInstance() {
        if (instance == null) {
            synchronized (TGroupPptServiceImpl.class) {
                if (instance == null) {
                    instance = new TGroupPptServiceImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void requestPptDemonstrate(int sequence,
                                      RalteDorTGroupPPT.TGroupPptDemonstrateRequest request,
                                      ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // Sub command 32768 with the pptDemonstrateRequest extension; the reply reaches the
        // callback as a whole TGroupCommandBase.
        sendRequest(32768, RalteDorTGroupPPT.pptDemonstrateRequest, request, sequence, backInterface);

    }

    @Override
    public void requestPptWbElements(int sequence,
                                     RalteDorTGroupPPT.TGroupPptWbElementsRequest request,
                                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // Sub command 32779. As with the demonstrate request, the sequence comes from the caller,
        // not from this class.
        sendRequest(32779, RalteDorTGroupPPT.pptWbElementsRequest, request, sequence, backInterface);

    }

    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(
            int subCmd,
            GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> msgExtension,
            T1 request,
            int sequence,
            ServiceCallBack<T2> backInterface) {
        // The request and the extension share T1, so a mismatched pair is rejected at compile
        // time.
        RemoteUtils.tcpRequest(MAIN_CMD, subCmd, msgExtension, request, sequence, backInterface);

    }

}
