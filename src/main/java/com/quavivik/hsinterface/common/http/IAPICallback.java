/*
 * Callbacks for a request's lifecycle: start, finish, and either success or failure with a status
 * code.
 */
package com.quavivik.hsinterface.common.http;

public interface IAPICallback {
    void onRequestStart();

    void onRequestFinish();

    void onRequestSuccess(int statusCode, String result);

    void onRequestFail(int statusCode, String errorMessage, Throwable t);
}
