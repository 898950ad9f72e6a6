package com.quavivik.ralnotor.common.rxjava.exception;

/**
 * The failure of a call that an Rx chain reports to its subscriber: the result code of the call
 * (the server's or a local negative one) and its message.
 */
public class RxException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int result;
    private final String resultMsg;

    public RxException(int result, String resultMsg) {
        super(resultMsg);
        this.result = result;
        this.resultMsg = resultMsg;
    }

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
