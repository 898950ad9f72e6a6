package com.quavivik.ralnotor.course.common.remote.rxjava.exception;

/**
 * A server answer that the result filters refuse: the server's error code and message, or the
 * filters' own codes (-1 no result, -2 no data).
 */
public class BusinessException extends RuntimeException {
    private final int errorCode;

    public BusinessException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
