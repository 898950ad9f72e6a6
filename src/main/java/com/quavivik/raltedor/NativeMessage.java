package com.quavivik.raltedor;

/**
 * A message between the app and the native TCP client: type 1 is a NativeContent (a command
 * with its data), type 2 a NativeEvent (a connection event of the client).
 */
public abstract class NativeMessage {

    private final int type;
    /** The protocol version of a content message. */
    protected int version;

    protected NativeMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }
}
