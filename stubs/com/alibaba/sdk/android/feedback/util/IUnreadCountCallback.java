/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, which no registry
 * serves): only the members the program calls. See impl/FeedbackAPI.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int unreadCount);

    void onError(int code, String message);
}
