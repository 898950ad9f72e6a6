/*
 * Sends a LegalityRequest over TCP under main command 0x0E (14), sub command 1, to check text for
 * sensitive words, and returns the LegalityResponse body through the callback. One lazily created
 * instance serves all callers.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TextLegalityService;
import com.quavivik.pb.PacketBase;

public class TextLegalityServiceImpl implements TextLegalityService {

    private static final int MAIN_CMD = 0x0E;

    /**
     * 单例实例化
     */
    private static TextLegalityService sInstance;

    private TextLegalityServiceImpl() {
    }

    /**
     * Double-checked creation on the class monitor, where the inner null test stops two threads
     * that passed the outer test from each creating an instance.
     */
    public static TextLegalityService getInstance() {
        if (sInstance == null) {
            synchronized ((TextLegalityServiceImpl.class)) {
                if (sInstance == null) {
                    sInstance = new TextLegalityServiceImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void checkSensitiveWords(PacketBase.LegalityRequest legalityRequest,
        ServiceCallBack<PacketBase.LegalityResponse> callback) {
        RemoteUtils
            .tcpRequest(MAIN_CMD, 1, PacketBase.Packet.BodyCase.LEGALITY_REQUEST, legalityRequest,
                PacketBase.Packet.BodyCase.LEGALITY_RESPONSE, callback);
    }
}
