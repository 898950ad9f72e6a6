// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/**
 * What Weibo answers to a share.
 */
public interface WbShareCallback {

    void onComplete();

    void onError(UiError error);

    void onCancel();
}
