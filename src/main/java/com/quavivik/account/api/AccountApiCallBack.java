/*
 * Handles the start, end and failure of account API calls by showing a loading dialog and turning
 * failures into toast messages. onRequestStart shows the shared LoginLoadingDialog and
 * onRequestFinish dismisses it. onRequestFail checks in order: network status, HTTP 400, then
 * known business codes, and falls back to the server's own message.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.R;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.hsinterface.http.HJAPICallback;

/**
 * 账号API回调类 
 * 
 * @param <Data>
 *            {@link BaseAccountModel}
 */
@Deprecated
public abstract class AccountApiCallBack<Data extends BaseAccountModel> extends HJAPICallback<Data> {

	/**
	 * Used only to show the dialog. Failure toasts use the AccountRunTime context instead.
	 */
	protected Context mContext;

	public AccountApiCallBack(Context context) {
		mContext = context;
	}

	@Override
	public void onRequestStart() {
		LoginLoadingDialog.Instance().show(mContext);
	}

	@Override
	public void onRequestFinish() {
		LoginLoadingDialog.Instance().dismiss();
	}

	@Override
	public boolean onRequestFail(Data response, int httpCode) {
		Context context = AccountRunTime.instance().getContext();

		// 业务错误码
		// response is null when no answer could be read (the server unreachable): an unknown error.
		int errorCode = response == null ? -1 : response.getCode();

		// Network status is checked first, so while offline every failure shows the no-network
		// text whatever the code.
		if (!NetworkUtils.isNetWorkAvailable(context)) {
			ToastUtils.show(context, R.string.account_code_no_network);

		} else if (httpCode == 400) {
			ToastUtils.show(context, R.string.account_code_token_error);

		} else if (errorCode == -8193) {
			ToastUtils.show(context, R.string.account_code_access_deny);

		} else if (errorCode == -8196) {
			ToastUtils.show(context, R.string.account_code_anonymous_user_disallowed);

		} else if (errorCode == -8194) {
			ToastUtils.show(context, R.string.account_code_exceed_quota);

		}
		else if(errorCode == 50000) {
			ToastUtils.show(context, R.string.account_code_invalid_access_token);			
		}
		else if(errorCode == -8197) {
			ToastUtils.show(context, R.string.account_code_no_active);			
		}
		else if (errorCode == -1) {
			ToastUtils.show(context, R.string.account_code_unknown_error);
		}
		else {
			// Only reached with a non-null response: a null response gives code -1, which the
			// branch above already handles.
			String message = response.getMessage();
			if (TextUtils.isEmpty(message)) {			
				// An empty server message falls back to the no-network string, not the
				// unknown-error one.
				ToastUtils.show(context, R.string.account_code_no_network);
			} else {
				ToastUtils.show(context, message);
			}
		}
		
		LoginLoadingDialog.Instance().dismiss();
		// Also dismisses the dialog here, so it closes even if onRequestFinish is not called after
		// a failure.
		return false;
	}

	/**
	 * Reads data.getCode() without a null check, so data must be non-null. httpCode is not used.
	 */
	protected boolean isTokenInValid(Data data, int httpCode) {
		return data.getCode() == 50000;
	}	
}
