package com.quavivik.common.io;

import java.io.ByteArrayOutputStream;

public class RawByteArrayOutputStream extends ByteArrayOutputStream {

    public RawByteArrayOutputStream() {
    }

    public RawByteArrayOutputStream(int size) {
        super(size);
    }

    /**
     * returned the raw byte array
     *
     * @return with a larger array of raw bytes.
     * <strong>Only the number of bytes indicated by the {@link #size()}</strong> method and starting from offset zero are valid.
     */
    public byte[] byteArray() {
        // Returns the internal buffer itself, not a copy. Later writes can change it, or replace
        // it when the buffer grows, so read size() at the same time.
        return buf;
    }
}
