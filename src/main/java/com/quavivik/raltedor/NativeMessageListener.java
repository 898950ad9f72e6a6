/*
 * Called on the receive thread for each queued message except connect and disconnect events.
 */
package com.quavivik.raltedor;

public interface NativeMessageListener {
	void onMessage(NativeMessage message);
}
