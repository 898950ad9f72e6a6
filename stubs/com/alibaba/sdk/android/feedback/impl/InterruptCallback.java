/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, which no registry
 * serves): only the members the program calls. See FeedbackAPI.
 */
package com.alibaba.sdk.android.feedback.impl;

/** Told by the app whether the feedback page may go on with a permission request. */
public interface InterruptCallback {

    void goOn();

    void stop();
}
