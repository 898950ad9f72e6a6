/*
 * Reports how an upload ended through onSuccess or onFail, and each gets a code, a message and
 * typed data.
 */
package com.quavivik.bisdk.api.callback;

public interface UploadFileCallback<T> {
    void onSuccess(int code, String msg, T data);

    void onFail(int code, String msg, T data);
}
