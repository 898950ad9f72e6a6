/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, which no registry
 * serves): only the members the program calls. See FeedbackAPI.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

/** Asked before the feedback page requests a permission (camera, album). */
public interface IPermissionRequestInterrupt {

    void interrupt(Context context, String permission, String[] permissions, InterruptCallback callback);
}
