/*
 * Screen where the user enters a phone number and picks a country dial code, then moves on to
 * SMSValidActivity for verification. An existing bound number passed in the intent switches the
 * title, button label and BI event names to their change-number variants. An optional tip text is
 * shown when present and also decides the "source" tag on events. The country name and code come
 * from the intent or back from CountrySelectListActivity, and updateView redraws them. When SMS
 * verification returns RESULT_OK, this screen finishes with RESULT_OK too.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.hsview.edittext.ClearEditText;

/**
 * 绑定手机 & 更换绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys used both in the starting intent and in the country picker's result data.
     */
    public static final String EXTRA_STRING_BIND_PHONE_NUMBER = "extra_bind_phone_number";
    public static final String EXTRA_STRING_COUNTRY_NAME = "extra_bind_phone_country_name";
    public static final String EXTRA_STRING_COUNTRY_NUM = "extra_bind_phone_country_num";
    /**
     * 选择国家
     */
    public static final int REQUEST_CODE_BY_COUNTRY_SELECT = 1000;
    /**
     * 验证短信
     */
    public static final int REQUEsT_CODE_BY_SMS_VAlID_BIND = 1002;

    /**
     * 提示界面
     */
    private TextView mTipTv;
    /**
     * 输入手机号
     */
    private ClearEditText mEditPhoneNum;
    /**
     * 确定绑定按钮
     */
    private Button mbt;
    /**
     * 当前要绑定的手机号
     */
    private String mPhoneNum;
    /**
     * The number already bound, taken from the intent. Empty means a first binding; non-empty
     * selects the "change" title, button text and events.
     */
    private String mBindPhoneNum;
    /**
     * 选择国家相关按钮
     */
    private View mCountryBtn;
    private TextView mCountryName;
    private TextView mCountryNum;
    /**
     * Country name and dial code; either may be null, in which case updateView shows default
     * strings and the code sent to SMS validation falls back to "86".
     */
    private String cName;
    private String cNum;
    /**
     * 提示文字
     */
    private String mTipText;

    /**
     * 启动绑定手机界面.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动绑定手机界面.
     */
    public static void startActivityForResult(Activity activity, String tipText, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        // The same key is read back into mTipText by handleIntentData.
        intent.putExtra("bind_phone_tip_text", tipText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front, so leaving with back also reports OK to a caller that used
        // startActivityForResult.
        setResult(RESULT_OK);
        // handleIntentData already ran inside super.onCreate, so mBindPhoneNum is set by this
        // point.
        if (TextUtils.isEmpty(mBindPhoneNum)) {
            setTitle(R.string.bind_phone_num);
        } else {
            setTitle(R.string.change_phone_num);
        }
    }

    @Override
    protected void handleIntentData(Intent intent) {
        super.handleIntentData(intent);
        // When start() is used without extras, all four fields stay null. A later intent that has
        // extras overwrites all four, setting missing ones to null.
        if (intent != null && intent.getExtras() != null) {
            mBindPhoneNum = intent.getStringExtra(EXTRA_STRING_BIND_PHONE_NUMBER);
            cName = intent.getStringExtra(EXTRA_STRING_COUNTRY_NAME);
            cNum = intent.getStringExtra(EXTRA_STRING_COUNTRY_NUM);
            mTipText = intent.getStringExtra("bind_phone_tip_text");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(mBindPhoneNum)) {
            AccountBIHelper.getInstance()
                    .buildEvent(this, "mobile_bind_show")
                    .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
                    .commit();
        } else {
            AccountBIHelper.getInstance()
                    .buildEvent(this, "phonebind_show")
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed here; the views keep their old text until updateView runs
        // again.
        handleIntentData(intent);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.hj_account_activity_bind_phone;
    }

    @Override
    protected void onInitView() {
        initView();
        updateView();
    }

    @Override
    protected void onApplyTheme() {
        // super themes the action bar first. mEditPhoneNum and mbt already exist because the base
        // onCreate calls onInitView before this method.
        super.onApplyTheme();
        mEditPhoneNum.setTextColor(AccountTheme.mainNormalColor);
        mEditPhoneNum.setHintTextColor(AccountTheme.mainThinColor);
        mbt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; the return event is logged afterwards, using the same
        // bind or change split as onResume.
        super.onBackPressed();
        if (TextUtils.isEmpty(mBindPhoneNum)) {
            AccountBIHelper.getInstance()
                    .buildEvent(this, "mobile_bind_return")
                    .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
                    .commit();
        } else {
            AccountBIHelper.getInstance().buildEvent(this, "phonebind_return").commit();
        }
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A country result with no data changes nothing.
        if (requestCode == REQUEST_CODE_BY_COUNTRY_SELECT && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            cName = data.getStringExtra(EXTRA_STRING_COUNTRY_NAME);
            cNum = data.getStringExtra(EXTRA_STRING_COUNTRY_NUM);
            // 更新数据
            updateView();
        } else if (requestCode == REQUEsT_CODE_BY_SMS_VAlID_BIND && resultCode == RESULT_OK) {
            // A successful SMS verification closes this screen and reports OK to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_phone_bt) {
            if (!checkInput()) {
                return;
            }
            Intent phoneValidIntent = new Intent(this, SMSValidActivity.class);
            phoneValidIntent.putExtra("extra_sms_valid_phone_num", mPhoneNum);
            // Empty or null values are forwarded as they are; SMSValidActivity receives the bound
            // number and tip text alongside the entered number.
            phoneValidIntent.putExtra("extra_sms_valid_bind_phone_num", mBindPhoneNum);
            phoneValidIntent.putExtra("extra_sms_valid_bind_tip", mTipText);
            // 数字 86等
            phoneValidIntent.putExtra("extra_sms_valid_bind_country_num", checkStartWithPlus(cNum, false));
            startActivityForResult(phoneValidIntent, REQUEsT_CODE_BY_SMS_VAlID_BIND);
        } else if (v.getId() == R.id.bind_phone_country_button) {
            Intent intent = new Intent(this, CountrySelectListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_BY_COUNTRY_SELECT);
        }
    }

    private void initView() {
        mEditPhoneNum = (ClearEditText) findViewById(R.id.bind_phone_num);
        mbt = (Button) findViewById(R.id.bind_phone_bt);

        // The button label follows the same bind or change rule as the title.
        if (TextUtils.isEmpty(mBindPhoneNum)) {
            mbt.setText(R.string.bind_phone_num);
        } else {
            mbt.setText(R.string.change_phone_num);
        }

        mbt.setOnClickListener(this);
        mCountryBtn = findViewById(R.id.bind_phone_country_button);
        mCountryBtn.setOnClickListener(this);
        mCountryName = (TextView) findViewById(R.id.bind_phone_country_name);
        mCountryNum = (TextView) findViewById(R.id.bind_phone_country_num);
        mTipTv = (TextView) findViewById(R.id.bind_phone_tip_text_view);
    }

    /**
     * An empty name or code shows the default string resources. A code such as "44" is shown as
     * "+44".
     */
    private void updateView() {
        if (TextUtils.isEmpty(cName)) {
            mCountryName.setText(R.string.hj_account_bind_phone_country_name_default);
        } else {
            mCountryName.setText(cName);
        }
        if (TextUtils.isEmpty(cNum)) {
            mCountryNum.setText(R.string.hj_account_bind_phone_country_num_default);
        } else {
            mCountryNum.setText(checkStartWithPlus(cNum, true));
        }

        if (!TextUtils.isEmpty(mTipText)) {
            mTipTv.setText(mTipText);
            mTipTv.setVisibility(View.VISIBLE);
        } else {
            mTipTv.setVisibility(View.GONE);
        }
    }

    private boolean checkInput() {
        // Only emptiness is checked, so any non-empty text passes on to SMS validation.
        mPhoneNum = mEditPhoneNum.getText().toString();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Toast.makeText(this, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Adds or strips one leading "+": ("86", true) gives "+86" and ("+86", false) gives "86". A
     * null or empty input yields "+86" or "86", and the result is trimmed at the end.
     */
    private String checkStartWithPlus(String cNumTemp, boolean plus) {
        if (TextUtils.isEmpty(cNumTemp)) {
            return plus ? "+86" : "86";
        }
        if (plus) {
            return (cNumTemp.startsWith("+") ? cNumTemp : "+" + cNumTemp).trim();
        } else {
            return (cNumTemp.startsWith("+") ? cNumTemp.substring(1, cNumTemp.length()) : cNumTemp).trim();
        }
    }
}
