/*
 * Outgoing byte sink; NativeClient hands it each buffer along with its length.
 */
package com.quavivik.raltedor;

public interface SocketWrapper {
    void write(byte[] data, int len);
}
