package com.quavivik.ralnotor.account.connect;

/**
 * Why a connect to the login server failed: its result code and message, and whether the account
 * is blocked (then the connect's callback hears onConnectBlock, otherwise onConnectFailed).
 */
public class CCLoginException extends Exception {

    private final int result;
    private final String resultMsg;
    private final boolean block;

    public CCLoginException(int result, String resultMsg, boolean block) {
        super(resultMsg);
        this.result = result;
        this.resultMsg = resultMsg;
        this.block = block;
    }

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isBlock() {
        return block;
    }
}
