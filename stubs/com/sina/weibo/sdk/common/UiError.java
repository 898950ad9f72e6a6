// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.common;

/**
 * Why Weibo refused.
 */
public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
