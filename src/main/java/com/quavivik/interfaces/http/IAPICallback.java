package com.quavivik.interfaces.http;

/** Told of a request's steps: start, then success or failure, then finish. */
public interface IAPICallback {

    void onRequestStart();

    void onRequestSuccess(int httpStatus, String content);

    void onRequestFail(int httpStatus, String content, Throwable throwable);

    void onRequestFinish();
}
