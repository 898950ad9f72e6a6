/*
 * Declares one call that sends a PacketBase.LegalityRequest and delivers a LegalityResponse
 * through the callback.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface TextLegalityService {

    void checkSensitiveWords(PacketBase.LegalityRequest request,
            ServiceCallBack<PacketBase.LegalityResponse> callBack);
}
