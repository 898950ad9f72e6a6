/*
 * Lets the signed-in user choose a new user name. The current name arrives as an intent extra and
 * prefills the edit box. The OK button stays enabled only while the text differs from that
 * original. A tap runs local checks for empty text, network and AccountValidator, then asks the
 * server whether the name may be taken. If the server approves, a dialog warns that the choice is
 * final. Confirming sends the update with the cached account's email and access token. On success
 * the new name is written back into AccountManager's cached UserInfo and the screen closes.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.quavivik.account.R;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.CheckResult;
import com.quavivik.account.api.model.UpdateUserInfoResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.hsview.edittext.ClearEditText;
import com.quavivik.account.view.CommonDialog;

import lib.AccountApi;
import lib.AccountManager;
import lib.AccountTheme;
import lib.AccountValidator;
import lib.NetworkUtils;
import lib.ToastUtils;

/**
 * 修改用户名
 */
@Deprecated
public class ModifyHJUserNameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Key written by start and read by onNewIntent; both must use the same string for the prefill
     * to arrive.
     */
    private static final String EXTRA_USER_NAME = "extra_user_name";

    private ClearEditText userNameEdit;
    private Button okButton;

    /**
     * Holds only the original name from the intent; the edited text is always read from
     * userNameEdit into locals.
     */
    private String userName;

    /**
     * The passed name becomes the baseline that the TextWatcher compares against.
     */
    public static void start(Context context, String userName) {

        Intent intent = new Intent(context, ModifyHJUserNameActivity.class);

        intent.putExtra(EXTRA_USER_NAME, userName);

        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.modify_username_title);

        // Routes the launch intent through onNewIntent, so the first start and any later delivered
        // intent share one prefill path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {
            userName = intent.getStringExtra(EXTRA_USER_NAME);
        }

        // userNameEdit must already be bound by initViews, or this throws. Because userName is
        // stored first, the setText call fires onTextChanged with equal text, so the button starts
        // disabled.
        userNameEdit.setText(userName);

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_modify_username;
    }

    @Override
    protected void applyTheme() {

        super.applyTheme();

        userNameEdit.setTextColor(AccountTheme.editTextColor);

        userNameEdit.setHintTextColor(AccountTheme.editHintTextColor);

        okButton.setBackgroundResource(AccountTheme.buttonBackgroundRes);
    }

    @Override
    protected void initViews() {
        userNameEdit = (ClearEditText) findViewById(R.id.user_name_edit);

        okButton = (Button) findViewById(R.id.button_ok);

        okButton.setOnClickListener(this);

        userNameEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.button_ok) {
            // This local shadows the field and is trimmed, so "  bob " is checked as "bob".
            // Whitespace-only input therefore counts as empty.
            String userName = userNameEdit.getEditableText().toString().trim();

            if (TextUtils.isEmpty(userName)) {
                ToastUtils.show(ModifyHJUserNameActivity.this, getResources().getString(R.string.username_empty));
                userNameEdit.requestFocus();
            } else if (NetworkUtils.isNetworkAvailable(ModifyHJUserNameActivity.this)) {


                // When the validator rejects the name, no request is sent and the method simply
                // ends.
                if (AccountValidator.isUserNameValid(this, userName)) {

                    AccountApi.checkUserName(userName, new AccountApiCallBack<CheckResult>(ModifyHJUserNameActivity.this) {
                        @Override
                        public void onRequestSuccess(CheckResult result, int httpStatusCode) {
                            // Only a valid check result leads to the confirmation dialog; any
                            // other result ends with the can-not-modify toast.
                            if (result.isValid()) {

                                showConfirmDialog();

                            } else {

                                ToastUtils.show(ModifyHJUserNameActivity.this, ModifyHJUserNameActivity.this.getResources().getString(R.string.can_not_modify_username));
                            }
                        }

                        @Override
                        public boolean onRequestFail(CheckResult result, int httpStatusCode) {
                            super.onRequestFail(result, httpStatusCode);

                            // The generic invalid-name toast is shown only when the failed
                            // response carries no message of its own.
                            if (TextUtils.isEmpty(result.getMessage())) {
                                ToastUtils.show(ModifyHJUserNameActivity.this, ModifyHJUserNameActivity.this.getString(R.string.msg_invalid_username));
                            }

                            return true;
                        }
                    });
                }

            } else {

                ToastUtils.show(ModifyHJUserNameActivity.this, getResources().getString(R.string.networkIsUnavailable));
            }

        }
    }

    /**
     * The title joins the fixed label with whatever the box holds at this moment.
     */
    private void showConfirmDialog() {
        final CommonDialog dialog = new CommonDialog(ModifyHJUserNameActivity.this);

        dialog.setTitleText(getString(R.string.your_user_name) + userNameEdit.getEditableText()
                .toString());
        dialog.setContentText(getString(R.string.can_not_modify_after_ok));
        dialog.setCancelText(getString(R.string.think_again));
        dialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the update starts, so it is not left over the
                // screen while the request runs or after a successful finish.
                dialog.dismiss();

                updateUserName();

            }
        });
        dialog.show();
    }

    private void updateUserName() {
        // The text is read again at confirm time, and the network is rechecked, because the user
        // may have waited on the dialog.
        final String userName = userNameEdit.getEditableText().toString().trim();

        if (NetworkUtils.isNetworkAvailable(ModifyHJUserNameActivity.this)) {

            // Kept final so the success callback can change this same cached object and hand it
            // back to AccountManager.
            final UserInfo userInfo = AccountManager.getInstance()
                    .getUserInfo();
            AccountApi.updateUserName(userName, userInfo
                    .getEmail(), userInfo
                    .getAccessToken(), new AccountApiCallBack<UpdateUserInfoResult>(ModifyHJUserNameActivity.this) {
                @Override
                public void onRequestSuccess(UpdateUserInfoResult updateUserInfoResult, int httpStatus) {

                    if (updateUserInfoResult.isUpdateUserNameSuccess()) {

                        // The local cache is updated only after the server reports that the name
                        // change succeeded.
                        userInfo.setUserName(userName);
                        AccountManager.getInstance()
                                .updateUserInfo(userInfo);

                        ToastUtils.show(ModifyHJUserNameActivity.this, ModifyHJUserNameActivity.this.getString(R.string.msg_modify_username_success));
                        ModifyHJUserNameActivity.this.finish();

                    } else {

                        ToastUtils.show(ModifyHJUserNameActivity.this, ModifyHJUserNameActivity.this.getString(R.string.msg_modify_username_fail));
                    }

                }

                @Override
                public boolean onRequestFail(UpdateUserInfoResult updateUserInfoResult, int
                        httpStatus) {
                    // Every transport or server failure shows the same fail toast, whatever the
                    // status code.
                    ToastUtils.show(ModifyHJUserNameActivity.this, ModifyHJUserNameActivity.this.getString(R.string.msg_modify_username_fail));

                    return true;
                }
            });

        } else {
            ToastUtils.show(ModifyHJUserNameActivity.this, getResources().getString(R.string.networkIsUnavailable));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This receives the text before the edit. Its result is always overwritten by
        // onTextChanged during the same change.
        okButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString(), this.userName));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Decides the final button state from the new text. With original "abc", typing "abcd"
        // enables it, and deleting back to "abc" disables it again.
        okButton.setEnabled(!TextUtils.equals(s.toString(), this.userName));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
