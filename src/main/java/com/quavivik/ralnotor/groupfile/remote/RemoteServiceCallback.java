/*
 * Adapts the generic service callback for replies that carry a status code. onSuccess sorts each
 * reply into success or failure, and every failure passes through onFailure. Subclasses implement
 * the two abstract hooks. When the failure hook returns false, the status is turned into a
 * localized message from the application resources and shown as a long toast. The application is
 * fetched from RunTimeManager on each use, so without one no text is resolved and no toast
 * appears.
 */
package com.quavivik.ralnotor.groupfile.remote;

import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.groupfile.R;
import com.quavivik.ralnotor.http.model.BaseResponseData;
import com.quavivik.framework.app.RunTimeManager;

public abstract class RemoteServiceCallback<T extends BaseResponseData> implements ServiceCallBack<T> {

    /**
     * Negative codes are produced on the client side; 0 is the success value that getCode() is
     * compared against.
     */
    protected final int SERVER_STATUS_OFFLINE = -1;
    protected final int SERVER_STATUS_PARSER_ERROR = -2;
    protected final int SERVER_STATUS_UNKNOWN = -3;
    protected final int SERVER_STATUS_SUCCESS = 0;

    @CallSuper
    @Override
    public void onFailure(Integer statusCode, String message) {
        LogUtils.d("RemoteServiceCallback", "onFailure code: " + statusCode + " message: " + message);

        // A null status is replaced by SERVER_STATUS_UNKNOWN only for the hook; the mapping below
        // still gets the raw value and handles null the same way as unknown.
        boolean result = onRemoteServiceFailure(statusCode != null ? statusCode : SERVER_STATUS_UNKNOWN, message);

        // When the subclass hook returns true, the default toast is not shown.
        if (!result) {
            String errorMessage = doStatusMappingToLocalDesc(statusCode, message);
            showErrorToast(errorMessage);
        }
    }

    @CallSuper
    @Override
    public void onSuccess(T result) {
        // 解析异常
        if (result == null) {
            // A null body is treated as a parse failure and reaches onFailure as (-2, "parser
            // error"); since -2 has no case of its own in the mapping, its text comes from
            // ErrorCodeUtil.
            LogUtils.d("RemoteServiceCallback", "onSuccess but result error maybe parser error");
            onFailure(SERVER_STATUS_PARSER_ERROR, "parser error");
        } else {
            // 服务端状态异常
            if (result.getCode() != SERVER_STATUS_SUCCESS) {
                LogUtils.d("RemoteServiceCallback", "onSuccess but status error code: " + result.getCode() + " message: " + result.getMessage());
                onFailure(result.getCode(), result.getMessage());
            }
            // 一切正常
            else {
                LogUtils.d("RemoteServiceCallback", "onSuccess result: " + result);
                onRemoteServiceSuccess(result);
            }
        }
    }

    /**
     * 自定义处理失败情况
     * @param statusCode 错误码
     * @param message 错误描述
     * @return true if handled
     */
    public abstract boolean onRemoteServiceFailure(int statusCode, @Nullable String message);

    /**
     * 自定义处理成功即
     *
     * @param result 服务端返回
     */
    public abstract void onRemoteServiceSuccess(@NonNull T result);

    /**
     * 关联本地提示语
     *
     * @param statusCode 错误码
     * @param message 错误描述
     * @return string
     */
    private String doStatusMappingToLocalDesc(@Nullable Integer statusCode, @Nullable String message) {
        Context context = RunTimeManager.instance().getApplication();
        // Without an application context, the raw message is passed through unchanged.
        if (context == null) {
            return message;
        }
        // For example, a status of 0 can arrive here from a direct onFailure call; it then gets
        // the same generic tip as null or -3, while -1 gets the offline tip and 500 is looked up
        // under the "cc_group_space_web" prefix.
        if (statusCode == null || statusCode == SERVER_STATUS_SUCCESS || statusCode == SERVER_STATUS_UNKNOWN) {
            return context.getResources().getString(R.string.cc_group_file_network_error_tip_unknown);
        } else if (statusCode == SERVER_STATUS_OFFLINE) {
            return context.getResources().getString(R.string.cc_group_file_network_error_tip);
        } else {
            return ErrorCodeUtil.getErrorMessage(context, "cc_group_space_web", statusCode, message);
        }
    }

    private void showErrorToast(String message) {
        Application application = RunTimeManager.instance().getApplication();
        // With no application available, the toast is silently skipped.
        if (application == null) {
            return;
        }
        ToastUtils.showLongToast(application, message);
    }

}
