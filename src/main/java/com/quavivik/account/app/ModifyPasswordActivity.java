package com.quavivik.account.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.ChangePasswordRequest;
import com.quavivik.account.api.model.resp.ChangePasswordResponse;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

/**
 * Changing the password (from the security settings): the old one, the new one twice; the account
 * server changes it for the logged-in user, and the screen closes with the settings behind it.
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private Button mOkButton;

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.account_activity_modify_password;
    }

    @Override
    protected void onInitView() {
        setTitle(R.string.account_modify_password_title);
        mOldPassword = findViewById(R.id.account_old_password);
        mNewPassword = findViewById(R.id.account_new_password);
        mConfirmPassword = findViewById(R.id.account_confirm_password);
        mOkButton = findViewById(R.id.account_modify_password_ok);
        mOkButton.setBackgroundResource(AccountTheme.buttonBgId);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    private void modify() {
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(this, R.string.account_modify_password_empty);
            return;
        }
        if (!newPassword.equals(mConfirmPassword.getText().toString())) {
            ToastUtils.show(this, R.string.account_modify_password_mismatch);
            return;
        }
        ChangePasswordRequest request = new ChangePasswordRequest.Builder(RunTimeManager.instance().getToken(),
                oldPassword, newPassword).build();
        AccountSDKAPI.getInstance().changePassword(this, request, new AccountSDKAPIRestVolleyCallback<ChangePasswordResponse>() {
            @Override
            public void doSuccess(ChangePasswordResponse data) {
                ToastUtils.show(ModifyPasswordActivity.this, R.string.account_modify_password_success);
                cascadeFinish();
            }
        });
    }
}
