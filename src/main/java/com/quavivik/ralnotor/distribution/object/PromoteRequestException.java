package com.quavivik.ralnotor.distribution.object;

/**
 * A failed promotion request: which request it was (code, e.g. 1 for the promoters' list) and the
 * server's error code (result) with its message.
 */
public class PromoteRequestException extends Exception {

    private final int code;
    private final int result;

    public PromoteRequestException(int code, int result, String message) {
        super(message);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
