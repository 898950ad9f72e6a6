/*
 * Shows the masked phone number and email that a password can be reset through, taken from the
 * launching intent, and lets the user pick one. Tapping the phone row opens
 * LoginFindPasswordByPhoneActivity with the valid token, phone number and the SMS-requested flag;
 * the result for request code 100 updates that flag so a later tap passes the new value back.
 * Tapping the email row asks AccountAPI to send a reset email using the valid token and the
 * current user token, and success opens a dialog offering to stay or to log out and finish. Each
 * tap and email outcome is recorded as an analytics event through AccountBIHelper.
 */
package com.quavivik.account.app.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.app.BaseActivity;
import com.quavivik.account.view.CommonDialog;

public class LoginFindPasswordDetailActivity extends BaseActivity implements OnClickListener {

    private View mDivier;
    private RelativeLayout mLLPhoneNumber;
    private RelativeLayout mLLEmail;

    private TextView mTvPhoneNumber;
    private TextView mTvEmail;
    private String mEmail;
    private String mPhoneNumber;
    private String mUserName;
    /**
     * Starts false and changes only when the phone screen returns data for request code 100; it is
     * sent back on every phone-row tap, so that screen learns whether a code was already requested
     * while this activity lives.
     */
    private boolean mHasRequestSmsCode = false;

    /**
     * Read from the "valid_token" extra and stays null if the extra is absent; it is forwarded
     * unchanged both to the phone screen and to the reset-email request.
     */
    private String mValidToken;

    /**
     * Created on the first successful email send and reused by later sends, so the buttons are
     * wired only once.
     */
    private CommonDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_password);
        setActionEnable(false);// 不需要右侧的按钮
        // Fills the token, email, phone and user-name fields from the intent; initView later reads
        // the same keys from the extras bundle again and overwrites three of them.
        readIntent();
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.login_find_password_detail;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        // This dereferences mTvPhoneNumber and mTvEmail, which only initView assigns, so it needs
        // onInitView to have run first or it throws a NullPointerException.
        super.onApplyTheme();

        ((TextView) findViewById(R.id.registerPasswordEditText))
        .setTextColor(AccountTheme.mainThinColor);
        ((TextView) findViewById(R.id.et_findpwd_phonenumber_title))
                .setTextColor(AccountTheme.mainThinColor);
        ((TextView) findViewById(R.id.et_findpwd_email_title))
                .setTextColor(AccountTheme.mainThinColor);
        ((ImageView) findViewById(R.id.phone_rightarrow))
                .setImageResource(AccountTheme.rightArrowDrawableId);
        ((ImageView) findViewById(R.id.email_rightarrow))
                .setImageResource(AccountTheme.rightArrowDrawableId);
        mTvPhoneNumber.setTextColor(AccountTheme.mainHighlightColor);
        mTvEmail.setTextColor(AccountTheme.mainHighlightColor);
    }

    private void readIntent() {
        mEmail = getIntent().getStringExtra("email");
        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mUserName = getIntent().getStringExtra("user_name");
        mValidToken = getIntent().getStringExtra("valid_token");
    }

    private void initView() {
        mLLPhoneNumber =
                (RelativeLayout) findViewById(R.id.ll_findpwd_phonenumber);
        mLLEmail = (RelativeLayout) findViewById(R.id.ll_findpwd_email);
        mTvPhoneNumber = (TextView) findViewById(R.id.et_findpwd_phonenumber);
        mTvEmail = (TextView) findViewById(R.id.et_findpwd_email);
        mDivier = findViewById(R.id.et_findpwd_divider);
        mLLEmail.setOnClickListener(this);
        mLLPhoneNumber.setOnClickListener(this);

        // getExtras returns null when the intent carries no extras; the rows and divider then keep
        // the visibility the layout gives them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 设置电话号码
            mPhoneNumber = bundle.getString("phone_number");
            // Only a non-empty number shows the row, and the shown text is the masked form from
            // AccountUtils while the full number stays in mPhoneNumber for the next screen.
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                mLLPhoneNumber.setVisibility(View.VISIBLE);
                mTvPhoneNumber
                        .setText(AccountUtils.convertToSecretPhoneNum(mPhoneNumber));
            }

            // 设置邮箱地址
            mEmail = bundle.getString("email");
            if (!TextUtils.isEmpty(mEmail)) {
                mLLEmail.setVisibility(View.VISIBLE);
                mTvEmail.setText(AccountUtils.convertToSecretEmail(mEmail));
            }
            // The divider separates the two rows, so it appears only when both are shown; with one
            // channel, e.g. email only, it stays as the layout set it.
            if (!TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPhoneNumber)) {
                mDivier.setVisibility(View.VISIBLE);
            }
            mUserName = bundle.getString("user_name");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // The phone choice opens the next screen instead of sending anything from here.
        if (v.getId() == R.id.ll_findpwd_phonenumber) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_pintomobile").commit();
            intent = new Intent(this, LoginFindPasswordByPhoneActivity.class);
            bundle = new Bundle();
            bundle.putString("valid_token", mValidToken);
            bundle.putString("phone_number", mPhoneNumber);
            bundle.putBoolean("requested_sms_code", mHasRequestSmsCode);
            intent.putExtras(bundle);
            // Request code 100 is the value onActivityResult checks, so the two must stay in step.
            startActivityForResult(intent, 100);
            return;
        }

        // The email choice stays on this screen and sends the reset email at once.
        if (v.getId() == R.id.ll_findpwd_email) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_pintoemail").commit();
            sendEmailResetPwd();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent updates the flag; a missing extra
        // resets it to false, and a null Intent leaves it unchanged.
        if (requestCode == 100 && data != null) {
            mHasRequestSmsCode = data.getBooleanExtra("requested_sms_code", false);
        }
    }

    private void sendEmailResetPwd() {
        // The request carries both the valid token from the intent and the logged-in user's token,
        // which may differ.
        String loginToken = AccountManager.instance().getUserToken();
        AccountAPI.sendResetPasswordEmail(mValidToken, loginToken, new AccountApiCallBack<BaseAccountModel>(this) {

            @Override
            public void onRequestSuccess(BaseAccountModel result, int requestCode) {
                // The dialog appears only on success; the analytics event is committed after it is
                // shown.
                openDialog();
                AccountBIHelper.getInstance()
                        .buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_result")
                        .addExtData("result", "success")
                        .commit();
            }

            @Override
            public void onRequestFail(BaseAccountModel result, int requestCode) {
                // On failure, no dialog or message is shown here; only an event with the server
                // return code and "fail" is recorded.
                AccountBIHelper.getInstance()
                        .buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_result")
                        .addExtData("return_code", String.valueOf(result.getCode()))
                        .addExtData("result", "fail")
                        .commit();
            }

        });
    }

    private void openDialog() {
        if (mDialog == null) {
            mDialog = new CommonDialog(LoginFindPasswordDetailActivity.this);
            mDialog.setTitle(R.string.dynamic_code_sendto_mail);
            mDialog.setLeftButton(R.string.see_more, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog, so the user stays on this screen and can
                    // choose again.
                    mDialog.dismiss();
                    AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this,
                            "find_password_pintoemail_later").commit();
                }
            });
            mDialog.setRightButton(R.string.goto_login, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this,
                            "find_password_pintoemail_login").commit();
                    // Logging out comes before cascadeFinish so the account is cleared before the
                    // screens close.
                    AccountManager.instance().logout(LoginFindPasswordDetailActivity.this);
                    cascadeFinish();
                }
            });
        }
        mDialog.show();
    }

}
