// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: QQ sign-in and
// share. Here no QQ client is installed: nothing is sent, and a call answers as without QQ.
package com.tencent.tauth;

/**
 * Why QQ refused.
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
