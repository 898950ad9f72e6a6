/*
 * Adapts RestVolleyCallback to responses that carry a status code. onSuccess sends any non-zero
 * status to onFail, so subclasses get a single success path, doSuccess, for status 0. onFail picks
 * a toast from network state, HTTP status or the response status, and lets doFailed suppress the
 * message for codes it does not list. It dismisses the login loading dialog on every path. Both
 * entry points are final, so subclasses change behaviour only through doSuccess and doFailed.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.account.api.model.base.BasicResponce;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Map;

public abstract class AccountSDKAPIRestVolleyCallback<T extends BasicResponce> extends RestVolleyCallback<T> {

	@Override
	public final void onSuccess(int httpStatus, T data, Map<String, String> headers, boolean cacheHit, long cost, String flag) {
		LogUtils.d("onSuccess : " + data.getClass().getName() + " " + data.toString());
		
		// Status 0 means success; any other value goes through the failure handling with the same
		// data, even when the HTTP call itself succeeded.
		if (data.getStatus() != 0) {
			onFail(httpStatus, data, headers, cacheHit, cost, flag);
		} else {
			doSuccess(data);
		}
	}
	
	@Override
	public final void onFail(int httpStatus, T data, Map<String, String> headers, boolean cacheHit, long cost, String flag) {
		// data is null when no answer could be read (the server unreachable, a body that is no JSON).
		LogUtils.d("onFail : " + data);
		
		Context context = RunTimeManager.instance().getApplicationContext();
		
		// The no-network check comes first, then HTTP 400. Both dismiss LoginLoadingDialog
		// before returning.
		if(!NetworkUtils.isNetWorkAvailable(context)){
			ToastUtils.show(context, R.string.account_code_no_network);
			LoginLoadingDialog.Instance().dismiss();
			return;
		}
		
		if (httpStatus == 400) {
			ToastUtils.show(context, R.string.account_code_token_error);
			LoginLoadingDialog.Instance().dismiss();
			return;
		}
		
		// A null response maps to -1 and shares the unknown-error toast, so data is never null in
		// the default branch.
		switch (data == null ? -1 : data.getStatus()) {
		case -1:
			ToastUtils.show(context, R.string.account_code_unknown_error);
			break;
		case -8194:
			ToastUtils.show(context, R.string.account_code_exceed_quota);
			break;
		case -8193:
			ToastUtils.show(context, R.string.account_code_access_deny);
			break;
		case -8196:
			ToastUtils.show(context, R.string.account_code_anonymous_user_disallowed);
			break;
		case -8197:
			ToastUtils.show(context, R.string.account_code_no_active);
			break;
		case 50000:
			ToastUtils.show(context, R.string.account_code_invalid_access_token);
			break;
		default:
			// If doFailed returns false, no toast is shown, but the dialog is still dismissed
			// below. An empty server message falls back to the no-network text.
			if (doFailed(httpStatus, data)) {
				String message = data.getMessage();
				if (TextUtils.isEmpty(message)) {
					ToastUtils.show(context, R.string.account_code_no_network);
				} else {
					ToastUtils.show(context, message);
				}
			}
			break;
		}
		
		LoginLoadingDialog.Instance().dismiss();
	}
	
	/**
	 * Returns true by default; override it to return false and show a custom error instead of the
	 * standard toast.
	 */
	public boolean doFailed(int httpStatus, T data) {
		return true;
	}
	
	public abstract void doSuccess(T data);

}
