/*
 * Declares one check that sends a LegalityRequest and reports the LegalityResponse through the
 * callback.
 */
package com.quavivik.ralnotor.remote;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface TextLegalityService {
	public void checkSensitiveWords(final PacketBase.LegalityRequest request, final ServiceCallBack<PacketBase.LegalityResponse> callback);
}
