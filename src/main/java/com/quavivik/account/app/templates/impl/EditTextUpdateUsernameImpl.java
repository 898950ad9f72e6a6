/*
 * Handles the OK click on the edit screen when it edits a username, in three steps. First come
 * local checks on the trimmed input and the network. Next, a server check decides whether the name
 * may be used. Last, a confirmation dialog's confirm button sends the change. The change request
 * carries the token, the email from the stored user info and the new name. The screen finishes
 * with RESULT_OK only when the response reports the username as updated. Network availability is
 * checked both before the server check and again before the change request.
 */
package com.quavivik.account.app.templates.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.req.ModifyAccountRequest;
import com.quavivik.account.api.model.req.ValidUserNameRequest;
import com.quavivik.account.api.model.resp.ModifyAccountResponse;
import com.quavivik.account.api.model.resp.ValidUserNameResponse;
import com.quavivik.account.app.templates.EditTextUpdateActivity;
import com.quavivik.account.app.templates.EditTextUpdateClickImplFactory;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

/**
 *
 * 修改用户名
 */
public class EditTextUpdateUsernameImpl extends EditTextUpdateClickImplFactory.EditTextUpdateOnClickedAbstract
{
    public EditTextUpdateUsernameImpl(EditTextUpdateActivity context)
    {
        super(context);
    }

    @Override
    public void onClick(View v)
    {
        // Only the OK button is handled.
        if (v.getId() == R.id.button_ok)
        {
            String username = context.getEditText().getText().toString().trim();
            // Empty after trimming gives a toast and returns focus to the field, with no network
            // check.
            if (TextUtils.isEmpty(username))
            {
                ToastUtils.show(context, context.getResources().getString(R.string.username_empty));
                context.getEditText().requestFocus();
            } else if (NetworkUtils.isNetWorkAvailable(context))
            {

                // 先本地规则判断再请求服务端校验
                if (AccountUtils.isValidUserName(context, username))
                {
                    // The server check runs only when the local rule passes, and its data flag
                    // decides whether the confirmation dialog appears.
                    AccountSDKAPI.getInstance().validUserName(context,
                            new ValidUserNameRequest.Builder(username).build()
                            ,new AccountSDKAPIRestVolleyCallback<ValidUserNameResponse>()
                        {

                            @Override
                            public void doSuccess(ValidUserNameResponse response)
                            {
                                    // getData() is unboxed here, so the response must carry a
                                    // non-null flag.
                                    if (response.getData().booleanValue())
                                    {
                                        showModifyTipDialog();
                                    } else
                                    {
                                        ToastUtils.show(context, context.getResources().getString(
                                                R.string.can_not_modify_username));
                                    }
                            }

                            @Override
                            public boolean doFailed(int errorCode, ValidUserNameResponse response)
                            {
                                // Same rule as the nickname flow: an empty message gets a fixed
                                // invalid-username toast and false; otherwise the method returns
                                // true.
                                if (TextUtils.isEmpty(response.getMessage()))
                                {
                                    ToastUtils.show(context,
                                            context.getString(R.string.msg_invalid_username));
                                    return false;
                                }
                                return true;
                            }
                        });
                }
            } else
            {
                // With no network there is only a toast and no request.
                ToastUtils.show(context, context.getResources().getString(R.string.networkIsUnavailable));
            }
        }
    }

    /**
     * 显示修改用户名提示对话框
     */
    private void showModifyTipDialog()
    {
        final CommonDialog commonDialog = new CommonDialog(context);
        // The title appends the untrimmed field text, while modifyUsername sends the trimmed text.
        // For input " tom ", the dialog shows the spaces and the request sends "tom".
        commonDialog.setTitle(context.getString(R.string.your_user_name)
                + context.getEditText().getEditableText().toString());
        commonDialog.setMessage(context.getString(R.string.can_not_modify_after_ok));
        // Only the left button's title is set; this method gives it no listener.
        commonDialog.setLeftButtonTitle(context.getString(R.string.think_again));
        commonDialog.setRightButton(context.getString(R.string.confirm),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        commonDialog.dismiss();
                        // The dialog is dismissed first, then the change request is built from the
                        // field's current text.
                        modifyUsername();
                    }
                });

        commonDialog.show();
    }

    /**
     * 修改用户名称
     */
    private void modifyUsername()
    {
        // The name is read from the field again rather than passed in from onClick.
        String username = context.getEditText().getEditableText().toString().trim();
        if (NetworkUtils.isNetWorkAvailable(context))
        {
            // The stored email is sent again alongside the new username, so getUserInfo must
            // return a non-null UserInfo here.
            UserInfo userInfo = AccountManager.instance().getUserInfo();
            ModifyAccountRequest request = new ModifyAccountRequest.Builder(
                    RunTimeManager.instance().getToken()).setEmail(userInfo.getEmail())
                    .setUsername(username).build();
            AccountSDKAPI.getInstance().modifyAccount(context, request,
                    new AccountSDKAPIRestVolleyCallback<ModifyAccountResponse>()
                    {

                        @Override
                        public void doSuccess(ModifyAccountResponse response)
                        {
                            // The screen closes only when the data reports the username as
                            // updated. Otherwise the same failure toast as doFailed appears and
                            // the screen stays open for another try.
                            if (response.getData().isUsernameUpdateStatus())
                            {
                                ToastUtils.show(context, context.getString(
                                        R.string.msg_modify_username_success));
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            } else
                            {
                                ToastUtils.show(context, context.getString(
                                        R.string.msg_modify_username_fail));
                            }
                        }

                        @Override
                        public boolean doFailed(int errorCode, ModifyAccountResponse response)
                        {
                            ToastUtils.show(context, context.getString(
                                    R.string.msg_modify_username_fail));

                            // Always shows the failure toast and returns false, whatever the error
                            // code.
                            return false;
                        }
                    });
        } else
        {
            ToastUtils.show(context, context.getResources().getString(R.string.networkIsUnavailable));
        }
    }
}
