/*
 * Shows the logged-in user's current phone number and, on a button press, opens BindPhoneActivity
 * to bind a new one. When that screen returns success, the field is refreshed from the account's
 * user info. The number arrives as an intent extra that handleIntentData stores in mPhoneNumber,
 * and onCreate copies it into the edit field. Request code 999 links onClick to onActivityResult,
 * and analytics events are recorded when the screen shows and when the user goes back.
 */
package com.quavivik.account.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 传入的当前登录用户的手机号
     */
    public final static String EXTRA_VALUE_PHONE_NUMBER = "extra_phone_number";

    private TextView mTitle;
    private EditText mEdit;
    private Button mBtn;
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and mPhoneNumber are read right after this call, so they must already be
        // assigned during it; otherwise the lines below would hit null views.
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_change_mobile_title);
        mTitle.setText(R.string.hj_account_change_phone_label);
        mEdit.setText(mPhoneNumber);
        mBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountBIHelper.getInstance().buildEvent(this, "phonebind_change_show").commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AccountBIHelper.getInstance().buildEvent(this, "phonebind_change_return").commit();
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.hj_account_avtivity_change_phone;
    }

    @Override
    protected void onInitView() {
        mTitle = findViewById(R.id.hj_account_change_phone_title);
        mEdit = findViewById(R.id.hj_account_change_phone_number);
        mBtn = findViewById(R.id.hj_account_change_phone_btn);
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();

        mEdit.setTextColor(AccountTheme.mainNormalColor);
        mEdit.setHintTextColor(AccountTheme.mainThinColor);
        mBtn.setBackgroundResource(AccountTheme.buttonBgId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后显示新的手机号
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // Reads the number from AccountManager, not from the returned data Intent, so the
            // field shows whatever the stored user info holds after binding.
            mEdit.setText(AccountManager.instance().getUserInfo().getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hj_account_change_phone_btn) {
            Intent i = new Intent(this, BindPhoneActivity.class);
            // Passes the trimmed field text, so spaces the user typed around the number are
            // dropped before BindPhoneActivity receives it.
            i.putExtra("extra_bind_phone_number", mEdit.getText().toString().trim());
            startActivityForResult(i, 999);
        }
    }

    @Override
    protected void handleIntentData(Intent inData) {
        super.handleIntentData(inData);
        // A null intent leaves mPhoneNumber unchanged. A missing extra sets it to null, and
        // setText then shows an empty field.
        if (inData != null) {
            mPhoneNumber = inData.getStringExtra(EXTRA_VALUE_PHONE_NUMBER);
        }
    }
}
