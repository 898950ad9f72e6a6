/*
 * Binds a phone number to the signed-in account, or replaces the bound one, by confirming an SMS
 * code. The intent supplies the number, country code, an optional existing bound number and an
 * optional tip text. onGetCheckSign asks the server to send a code and drives the countdown on the
 * code field. The bind button reads the typed code and sends the bind request with the session
 * token. Each result updates shared listeners and local user data and logs an analytics event,
 * whose name depends on whether mBindPhoneNum is empty (first bind) or not (change).
 */
package com.quavivik.account.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.BindMobilePhoneRequest;
import com.quavivik.account.api.model.req.SendSMSValidCodeRequest;
import com.quavivik.account.api.model.resp.BindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.SendSMSValidCodeResponse;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.view.CheckSignEdittext;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

/**
 * Acts as its own click listener for the bind button and as the code field's listener for code
 * requests.
 */
public class SMSValidActivity extends BaseActivity implements View.OnClickListener, CheckSignEdittext.CheckSignListener {
	/**
	 * Keys for the string extras read in handleIntentData; callers must use the same keys.
	 */
	public static final String EXTRA_STRING_PHONE_NUM = "extra_sms_valid_phone_num";
	public static final String EXTRA_STRING_BIND_PHONE_NUM = "extra_sms_valid_bind_phone_num";
	public static final String EXTRA_STRING_BIND_PHONE_TIPS = "extra_sms_valid_bind_tip";
	public static final String EXTRA_STRING_BIND_PHONE_COUNTRY_NUM = "extra_sms_valid_bind_country_num";
	private CheckSignEdittext mCheckSignEdittext;
	private Button mBtn;
	/**
	 * Filled by checkInput from the code field just before each bind request.
	 */
	private String mSmsCode;
	// 如果该BindMobile有值，则为换绑， 否则为绑定
	private String mBindPhoneNum;
	/**
	 * The tip text only picks the analytics source: empty gives "account", otherwise "more".
	 */
	private String mPhoneNum, mTipText, mCountryNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads mBindPhoneNum after super.onCreate, so the change title shows only if the intent
		// extras were already handled by then.
		if (TextUtils.isEmpty(mBindPhoneNum)) {
			setTitle(R.string.bind_phone_num);
		} else {
			setTitle(R.string.change_phone_num);
		}
	}

	@Override
	protected int onLoadContentViewResId() {
		return R.layout.hj_account_activity_sms_valid;
	}

	@Override
	protected void onInitView() {
		initView();

	}

	@Override
	protected void handleIntentData(Intent intent) {
		super.handleIntentData(intent);
		// With no extras, all four fields stay null and behave as empty in the TextUtils checks.
		if (intent != null && intent.getExtras() != null) {
			mPhoneNum = intent.getStringExtra(EXTRA_STRING_PHONE_NUM);
			mBindPhoneNum = intent.getStringExtra(EXTRA_STRING_BIND_PHONE_NUM);
			mTipText = intent.getStringExtra(EXTRA_STRING_BIND_PHONE_TIPS);
			mCountryNum = intent.getStringExtra(EXTRA_STRING_BIND_PHONE_COUNTRY_NUM);
		}
	}

	@Override
	protected void onApplyTheme() {
		super.onApplyTheme();
		mCheckSignEdittext.getEditText().setTextColor(AccountTheme.mainNormalColor);
		mCheckSignEdittext.getEditText().setHintTextColor(AccountTheme.mainThinColor);
		mBtn.setBackgroundResource(AccountTheme.buttonBgId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_phone_bt) {
			bindPhone();
		}
	}

	/**
	 * onApplyTheme dereferences the views assigned here, so it relies on this having run first.
	 */
	protected void initView() {
		mCheckSignEdittext = ((CheckSignEdittext) findViewById(R.id.bind_phone_check_sign));
		mCheckSignEdittext.setListener(this);
		mBtn = ((Button) findViewById(R.id.bind_phone_bt));
		mBtn.setOnClickListener(this);
	}

	@Override
	public void onGetCheckSign() {
		// Only emptiness is checked; an empty number aborts before any request is sent.
		if (TextUtils.isEmpty(mPhoneNum)) {
			Toast.makeText(this, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
			return;
		}

		// The mobile is sent as "+country number", e.g. country "1" and number "5550100" give "+1
		// 5550100"; the bind request in bindPhone must use the same format.
		SendSMSValidCodeRequest request = new SendSMSValidCodeRequest.Builder(1004).setMobile("+" + mCountryNum + " " + mPhoneNum).build();

		AccountSDKAPI.getInstance().sendSMSValidCode(this, request, new AccountSDKAPIRestVolleyCallback<SendSMSValidCodeResponse>() {

			@Override
			public void onStart(RestVolleyRequest request) {
				super.onStart(request);
				// The countdown starts as soon as the request starts; doFailed ends it early so
				// the user can request again.
				mCheckSignEdittext.startCountdown();
			}

			@Override
			public void doSuccess(SendSMSValidCodeResponse response) {
				Toast.makeText(SMSValidActivity.this, R.string.dynamiccode_sendto_phone, Toast.LENGTH_SHORT).show();
				// An empty mBindPhoneNum means a first bind, which logs its own event with a
				// source; a change logs a plain event.
				if (TextUtils.isEmpty(mBindPhoneNum)) {
					// 新增手机号绑定页重新获取验证码
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "mobile_bind_sign_code").addExtData("result", "success")
							.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
				} else {
					// 修改绑定页重新获取
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "phonebind_getcode").commit();
				}
			}

			@Override
			public boolean doFailed(int status, SendSMSValidCodeResponse response) {
				mCheckSignEdittext.endCountdown();
				if (TextUtils.isEmpty(mBindPhoneNum)) {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "mobile_bind_sign_code").addExtData("result", "fail")
							.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
							.addExtData("return_code", String.valueOf(response.getCode()))
							.commit();
				} else {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "phonebind_getcode_fail").commit();
				}
				// Defers to the base callback for its own failure handling and return value.
				return super.doFailed(status, response);
			}
		});
	}

	private void bindPhone() {
		if (!checkInput()) {
			return;
		}
		// Pairs the session token, the formatted mobile and the code that checkInput just stored.
		BindMobilePhoneRequest request = new BindMobilePhoneRequest.Builder(RunTimeManager.instance().getToken(), "+" + mCountryNum + " " + mPhoneNum, mSmsCode).build();
		AccountSDKAPI.getInstance().bindMobilePhone(this, request, new AccountSDKAPIRestVolleyCallback<BindMobilePhoneResponse>() {

			@Override
			public void doSuccess(BindMobilePhoneResponse response) {
				Toast.makeText(SMSValidActivity.this, R.string.bind_phone_num_success, Toast.LENGTH_SHORT).show();

				// The listener is held statically by RegisterPhoneDialog, so it is null-checked
				// before each use.
				if (RegisterPhoneDialog.getOnBindFinishListener() != null) {
					RegisterPhoneDialog.getOnBindFinishListener().onSuccess(mPhoneNum);
				}
				// Updates the cached user's mobile to the bare number, without the country prefix,
				// and then commits the change.
				AccountManager.instance().getUserInfo().setMobile(mPhoneNum);
				AccountManager.instance().commitModify();
				if (TextUtils.isEmpty(mBindPhoneNum)) {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "mobile_bind_vertify").addExtData("result", "success")
							.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
				} else {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "phonebind_change").commit();
				}
				// RESULT_OK tells the caller that the bind succeeded; a failure leaves the screen
				// open.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public boolean doFailed(int status, BindMobilePhoneResponse response) {
				// The listener is told of every bind failure before the event is logged.
				if (RegisterPhoneDialog.getOnBindFinishListener() != null) {
					RegisterPhoneDialog.getOnBindFinishListener().onFail();
				}
				if (TextUtils.isEmpty(mBindPhoneNum)) {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "mobile_bind_vertify").addExtData("result", "fail")
							.addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
							.addExtData("return_code", String.valueOf(response.getCode()))
							.commit();
				} else {
					AccountBIHelper.getInstance().buildEvent(SMSValidActivity.this, "phonebind_change_fail").commit();
				}
				return super.doFailed(status, response);
			}
		});
	}

	private boolean checkInput() {
		// Stores the code in mSmsCode as a side effect, so bindPhone reads it only after this
		// returns true.
		mSmsCode = mCheckSignEdittext.getText().toString();
		if (TextUtils.isEmpty(mSmsCode)) {
			Toast.makeText(this, R.string.dynamic_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
