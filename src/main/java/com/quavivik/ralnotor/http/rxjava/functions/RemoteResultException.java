package com.quavivik.ralnotor.http.rxjava.functions;

/**
 * A web API answer that did not succeed: the server's error code (or a local negative code) and
 * its message.
 */
public class RemoteResultException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public RemoteResultException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
