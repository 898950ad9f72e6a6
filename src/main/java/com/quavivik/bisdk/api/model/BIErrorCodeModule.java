package com.quavivik.bisdk.api.model;

/**
 * Error code, module and description of one reported error.
 */
public class BIErrorCodeModule {
    private String mErrorCode;
    private String mErrorModule;
    private String mErrorInfo;

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorModule() {
        return mErrorModule;
    }

    public void setErrorModule(String errorModule) {
        mErrorModule = errorModule;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }
}
