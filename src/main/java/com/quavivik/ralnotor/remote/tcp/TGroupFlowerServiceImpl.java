/*
 * Sends flower-related TGroup commands (receive, incremental send, present) from a single
 * instance. Each public method forwards to sendRequest with its own sub command and extension.
 * sendRequest adds the fixed main command 12 and the caller's sequence before calling
 * RemoteUtils.tcpRequest. All callbacks are typed to the whole TGroupCommandBase rather than to a
 * specific response message.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupFlowerService;

import com.google.protobuf.MessageLite;

public class TGroupFlowerServiceImpl implements TGroupFlowerService {

    private static TGroupFlowerServiceImpl sInstance = null;

    /**
     * Main command for every request this class sends.
     */
    private static final int MAIN_CMD = 12;

    private TGroupFlowerServiceImpl() {
    }

    /**
     * Lazily creates the one instance under this class's lock, rechecking inside the lock so that
     * concurrent first callers get the same object.
     */
    public static TGroupFlowerServiceImpl getInstance() {
        if (sInstance == null) {
            synchronized (TGroupFlowerServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new TGroupFlowerServiceImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void requestFlowerRecieve(int seq, RalteDorTGroupFlower.TGroupFlowerRecvRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        // seq is passed through unchanged. The public methods take it first, while sendRequest
        // takes it after the request, so keep the argument order straight when adding calls.
        sendRequest(33793, RalteDorTGroupFlower.flowerRecvRequest, request, seq, backInterface);
    }

    @Override
    public void requestFlowerIncSend(int seq, RalteDorTGroupFlower.TGroupFlowerIncSendRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33796, RalteDorTGroupFlower.flowerIncSendRequest, request, seq, backInterface);
    }

    @Override
    public void requestFlowerPresent(int seq, RalteDorTGroupFlower.TGroupFlowerPResponseentRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
        sendRequest(33798, RalteDorTGroupFlower.flowerPResponseentRequest, request, seq, backInterface);
    }

    /**
     * The extension's type parameter and the request share T1, so a request paired with the wrong
     * extension does not compile.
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
