/*
 * Handles the OK click on the edit screen when it edits a nickname. It records a BI event, checks
 * the trimmed input, and sends an update with the current token and the new nickname. The screen
 * closes with RESULT_OK only when the response's nickname status reports success; otherwise a
 * toast reports the outcome.
 */
package com.quavivik.account.app.templates.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.UpdateUserInfoRequest;
import com.quavivik.account.api.model.resp.UpdateUserInfoResponse;
import com.quavivik.account.app.templates.EditTextUpdateActivity;
import com.quavivik.account.app.templates.EditTextUpdateClickImplFactory;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

public class EditTextUpdateNicknameImpl extends EditTextUpdateClickImplFactory.EditTextUpdateOnClickedAbstract
{

    public EditTextUpdateNicknameImpl(EditTextUpdateActivity context)
    {
        super(context);
    }

    @Override public void onClick(View v)
    {
        // Acts only on the OK button; clicks from any other view id are ignored.
        if (v.getId() == R.id.button_ok)
        {
            // The nickname_show event is committed on every OK click, before any check on the
            // input.
            AccountBIHelper.getInstance().buildEvent(context, "nickname_show").commit();
            String nickName = context.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(nickName))
            {
                ToastUtils.show(context, context.getResources().getString(
                        R.string.username_empty));
                context.getEditText().requestFocus();
            }else if(AccountUtils.isValidUserName(context, nickName)){
            		// Reached only when the non-empty nickname passes
            		// AccountUtils.isValidUserName; when that returns false, this method does
            		// nothing further.
            		UpdateUserInfoRequest request = new UpdateUserInfoRequest.Builder().setAccessToken(RunTimeManager.instance().getToken()).setNickName(nickName).build();
                AccountSDKAPI.getInstance().updateUserInfo(
                		context, request, new AccountSDKAPIRestVolleyCallback<UpdateUserInfoResponse>()
                		{

						@Override
						public void doSuccess(UpdateUserInfoResponse response) {
							// Success of the call alone does not close the screen; the nickname
							// status inside the data decides.
							if (response.getData().getNickNameStatus().isSuccess()) {
                                ToastUtils
                                        .show(context, context
                                                .getString(R.string.msg_modify_nickname_success));
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            } else {
                                // Any NullPointerException while showing the status message is
                                // caught and printed, so the screen stays open without a toast.
                                try {
                                    ToastUtils
                                            .show(context,  response.getData().getNickNameStatus().getMessage());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
						}

						@Override
						public boolean doFailed(int errorCode, UpdateUserInfoResponse response) {
						    // 更名失败
                            AccountBIHelper.getInstance()
                                    .buildEvent(context, "nickname_change_fail").commit();
							// Every failure commits the nickname_change_fail event first. An empty
							// message then gets a fixed fallback toast and returns false; a
							// failure that carries a message returns true.
							if(TextUtils.isEmpty(response.getMessage())){
								ToastUtils.show(context, "更名失败");
								return false;
							}
							return true;
						}
                		});
            	}
           
        }
    }

}
