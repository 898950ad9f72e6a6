/*
 * Submits text for a sensitive-word check by forwarding the caller's LegalityRequest under main
 * command MAIN_CMD, sub-command 1, and returning the LegalityResponse body through the callback.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TextLegalityService;
import com.quavivik.pb.PacketBase;

public class TextLegalityServiceImpl implements TextLegalityService {

    private static final int MAIN_CMD = 0x0E;
    private static TextLegalityService sInstance = null;

    private TextLegalityServiceImpl() {
    }

    /**
     * Double-checked lazy creation locked on the class object; the inner check stops a second
     * instance when two threads race past the outer one.
     */
    public static TextLegalityService getInstance() {
        if (sInstance == null) {
            synchronized (TextLegalityServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new TextLegalityServiceImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void checkSensitiveWords(PacketBase.LegalityRequest request,
            ServiceCallBack<PacketBase.LegalityResponse> callBack) {
        // The reply is read from the LEGALITY_RESPONSE body of the packet and handed to the
        // callback as is.
        RemoteUtils
                .tcpRequest(MAIN_CMD, 1, PacketBase.Packet.BodyCase.LEGALITY_REQUEST, request, PacketBase.Packet.BodyCase.LEGALITY_RESPONSE, callBack);

    }

}
