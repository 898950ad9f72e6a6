package com.quavivik.raltedor;

/** An event of the native client (e.g. connected, connection broken), with its data. */
public class NativeEvent extends NativeMessage {

    int code;
    byte[] data;

    public NativeEvent(int code, byte[] data) {
        super(2);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
