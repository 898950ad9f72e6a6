/*
 * Adapts a ServiceCallBack for BaseResponseData results into two outcomes for subclasses.
 * onSuccess sends a null result to onFailure as a parse error, sends a nonzero code to onFailure
 * with the server's message, and passes only code 0 to onRemoteServiceSuccess. onFailure first
 * offers the error to onRemoteServiceFailure. If that returns false, it maps the status to a
 * localized message and shows it as a short toast through the running Application.
 */
package com.quavivik.ralnotor.comment.remote;

import android.app.Application;
import android.content.Context;

import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.http.model.BaseResponseData;
import com.quavivik.framework.app.RunTimeManager;

public abstract class RemoteServiceCallback<T extends BaseResponseData> implements ServiceCallBack<T> {

    private final String TAG = "RemoteServiceCallback" ;

    /**
     * OFFLINE maps to the network error text, PARSER_ERROR is what onSuccess reports for a null
     * result, and UNKNOWN replaces a null status before it reaches the subclass.
     */
    protected final int SERVER_STATUS_OFFLINE = -1 ;
    protected final int SERVER_STATUS_PARSER_ERROR = -2 ;
    protected final int SERVER_STATUS_UNKNOWN = -3 ;
    protected final int SERVER_STATUS_SUCCESS = 0 ;

    public RemoteServiceCallback() {}

    @Override
    public void onFailure(Integer status, String message) {
        LogUtils.d(TAG, "onFailure code: " + status + " message: " + message) ;
        // The subclass gets UNKNOWN in place of null, while the toast mapping still gets the
        // original null, which it handles the same as unknown.
        boolean isConsume =  onRemoteServiceFailure(status == null ? SERVER_STATUS_UNKNOWN : status, message);
        if(!isConsume) {
            showErrorToast(doStatusMappingToLocalDesc(status, message));
        }
    }

    @Override
    public void onSuccess(T result) {
        // case: net parse error
        if (result == null) {
            LogUtils.d(TAG, "onSetupEnd but result error maybe parser error") ;
            onFailure(SERVER_STATUS_PARSER_ERROR, "parser error");
            return ;
        }

        // case: server response errorcode
        if (result.getCode() != 0) {
            LogUtils.d(TAG, "onSetupEnd but status error "+ "code: " + result.getCode() + " message: " + result.getMessage()) ;
            onFailure(result.getCode(), result.getMessage());
            return ;
        }

        // case: result is success
        LogUtils.d(TAG, "onSetupEnd result: " +  result) ;
        onRemoteServiceSuccess(result);
    }

    private String doStatusMappingToLocalDesc(Integer status, String message) {
        Context context = RunTimeManager.instance().getApplication() ;
        if (context == null) {
            // 解决没有context的情况
            return message;
        }

        // Worked cases: -1 gives the network error string; -2 or any other nonzero code except -3
        // goes to ErrorCodeUtil with the message as given; null, 0 or -3 give the unknown-error
        // string.
        if (status != null && status != 0
                && (status != SERVER_STATUS_UNKNOWN)) {
            if (status == SERVER_STATUS_OFFLINE) {
                return context.getResources().getString(R.string.cc_comment_toast_network_error_tip);
            } else {
                message = ErrorCodeUtil.getErrorMessage(context, "cc_group_space_web", status, message);
                return message ;
            }
        } else {
            return context.getResources().getString(R.string.cc_comment_toast_network_error_tip_unknown) ;
        }
    }

    private void showErrorToast(String message) {
        Application context = RunTimeManager.instance().getApplication() ;
        if(context == null) {
            return ;
        }
        ToastUtils.showShortToast(context, message) ;
    }

    /**
     * Return true to handle the error yourself and skip the default toast; status is never null
     * here.
     */
    public abstract boolean onRemoteServiceFailure(int status, String desciption) ;

    public abstract void onRemoteServiceSuccess(T data) ;
}
