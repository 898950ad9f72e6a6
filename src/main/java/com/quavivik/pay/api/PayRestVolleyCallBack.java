/*
 * Callback base that sorts parsed results. A non-success status or a transport failure goes to
 * `doFailed`, and a success status goes to `doSuccess`. `onSuccess` and `onFail` are final, so
 * subclasses change behaviour only through the two hooks, and a toast is shown whenever `doFailed`
 * returns true.
 */
package com.quavivik.pay.api;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.api.constant.ErrorCode;
import com.quavivik.pay.api.model.sdk.BaseResult;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Map;

public class PayRestVolleyCallBack<T extends BaseResult> extends RestVolleyCallback<T> {

    @Override
    public final void onSuccess(int statusCode, T info, Map<String, String> responseHeaders, boolean isImmediate, long contentLength, String rawDataStr) {

        LogUtils.e(info.getClass().getSimpleName() + " success :" + info.toString());

        // Any status other than `ErrorCode.Status.SUCCESS` counts as failure even when the HTTP
        // call succeeded; the toast then shows status and message, such as "12 | msg".
        if (info.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
            if (doFailed(info)) {
                ToastUtils.show(RunTimeManager.instance().getApplicationContext(), info.getStatus() + " | " + info.getMessage());
            }
            return;
        }
        // The return value of `doSuccess` is not used.
        doSuccess(info);
    }

    @Override
    public final void onFail(int errorCode, T info, Map<String, String> responseHeaders, boolean isImmediate, long contentLength, String rawDataStr) {

        LogUtils.e(info.getClass().getSimpleName() + " failed :" + errorCode + " | " + info.toString() + " | " + isImmediate + " | " + contentLength + " | " + rawDataStr);
        if (doFailed(info)) {
            ToastUtils.show(RunTimeManager.instance().getApplicationContext(), "网路请求失败。");
        }
    }

    protected boolean doSuccess(T info) {
        return true;
    }

    /**
     * The default true makes the toast show; a subclass returns false to handle the error itself
     * without a toast.
     */
    protected boolean doFailed(T info) {
        return true;
    }

}
