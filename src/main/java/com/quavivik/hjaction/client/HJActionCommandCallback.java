/*
 * Outcome of a sent command: a protobuf reply via onResult, or an error code and message via
 * onError.
 */
package com.quavivik.hjaction.client;

import com.google.protobuf.MessageLite;

public abstract class HJActionCommandCallback {
	
	public abstract <T extends MessageLite> void onResult(T result);
	public abstract void onError(int errorCode, String errorMessage);
}
