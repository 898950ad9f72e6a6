/*
 * Receives the user id parsed from each connect or disconnect event.
 */
package com.quavivik.raltedor;

public interface ConnectionListener {
	void connected(int userId);
	void connectionClosed(int userId);
}
