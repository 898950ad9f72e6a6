// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: QQ sign-in and
// share. Here no QQ client is installed: nothing is sent, and a call answers as without QQ.
package com.tencent.tauth;

/**
 * What QQ answers to a share or a sign-in.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
