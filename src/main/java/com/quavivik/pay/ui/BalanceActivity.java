/*
 * Screen for paying an order from the account balance. onCreate reads the order and balance
 * channel info from the Intent extras, decides once whether an SMS code is also needed, and
 * initView shows or hides the phone and SMS rows to match. Submit validates the inputs and calls
 * the password-plus-SMS or the password-only PayAPI endpoint; on success it records a status on
 * PayCashActivity and closes, on failure parseErrorCode writes the message into the form or a
 * dialog. Requesting an SMS code also starts a background countdown that updates the button
 * through mHandler.
 */
package com.quavivik.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pay.R;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.constant.ErrorCode;
import com.quavivik.pay.api.model.sdk.result.PayBalanceResult;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.base.model.OrderInfo;
import com.quavivik.pay.utlis.BIHelper;
import com.quavivik.pay.utlis.PaySDKUtils;

public class BalanceActivity extends Activity {

    public static final String EXTRA_BALANCE_CHANNELINFO = "extra_balance_channel_info";
    public static final String EXTRA_BALANCE_ORDERINFO = "extra_balance_order_info";

    private TextView mPriceText;
    private EditText mPwdEditText;
    private Button mSubmit;
    private TextView mPhoneNumText;
    private EditText mSmsEditText;
    private TextView mSmsValid;
    private TextView mPwdEditError;
    private TextView mSmsEditError;
    /**
     * Created with the activity, so it posts to the main thread's looper; the countdown thread
     * uses it for every view update.
     */
    private Handler mHandler = new Handler();
    private OrderInfo orderInfo;
    /**
     * Chosen once in onCreate; it drives both the visibility of the SMS rows and which payment
     * endpoint submit calls.
     */
    private boolean enableSms;
    private boolean isSubmited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paysdk_activity_balancepay);
        // Both extras are needed: the limit check below dereferences the order and the channel
        // info, so a missing extra fails here.
        PayCashData.BalanceChannelInfo mInfo = (PayCashData.BalanceChannelInfo) getIntent().getSerializableExtra(EXTRA_BALANCE_CHANNELINFO);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_BALANCE_ORDERINFO);
        // SMS verification is required when the price exceeds the channel limit
        if (orderInfo.getPrice().doubleValue() <= mInfo.getLimit().doubleValue()) {
            enableSms = false;
        } else {
            enableSms = true;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BIHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BIHelper.getInstance().onPause(this);
    }

    private void initView() {
        mPriceText = (TextView) findViewById(R.id.balancepay_price_value);
        mPwdEditText = (EditText) findViewById(R.id.balancepay_input_pwdt_edit);
        mSubmit = (Button) findViewById(R.id.balancepay_button_submit);
        mPwdEditError = (TextView) findViewById(R.id.balancepay_input_pwd_error);
        mSmsEditError = (TextView) findViewById(R.id.balancepay_input_sms_error);
        // Touching either field clears both error labels; returning false leaves the touch
        // unconsumed, so the EditText still takes focus and moves its cursor.
        mPwdEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PaySDKUtils.getInstance().updateText(mPwdEditError, "");
                PaySDKUtils.getInstance().updateText(mSmsEditError, "");
                return false;
            }
        });
        mPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PaySDKUtils.getInstance().updateText(mPwdEditError, "");
                // Submit is enabled only from 8 characters up: 7 characters keep it disabled, 8
                // enable it.
                if (s.length() >= 8) {
                    mSubmit.setClickable(true);
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setClickable(false);
                    mSubmit.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneNumText = (TextView) findViewById(R.id.balancepay_input_mobile_num_edit);
        mSmsEditText = (EditText) findViewById(R.id.balancepay_input_sms_edit);
        mSmsEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PaySDKUtils.getInstance().updateText(mPwdEditError, "");
                PaySDKUtils.getInstance().updateText(mSmsEditError, "");
                return false;
            }
        });
        mSmsValid = (TextView) findViewById(R.id.balancepay_input_sms_get);

        RelativeLayout mPhoneNumLayout = (RelativeLayout) findViewById(R.id.balancepay_input_mobile_num);
        RelativeLayout mSmsLayout = (RelativeLayout) findViewById(R.id.balancepay_input_sms);
        if (enableSms) {
            mSmsLayout.setVisibility(View.VISIBLE);
            mPhoneNumLayout.setVisibility(View.VISIBLE);
        } else {
            mSmsLayout.setVisibility(View.GONE);
            mPhoneNumLayout.setVisibility(View.GONE);
        }
        PaySDKUtils.getInstance().updateText(mPhoneNumText, R.string.balancepay_activity_input_mobile_num_eidt, orderInfo.getCellphone());
        // An order with an empty id is shown as "0.00" instead of its price.
        PaySDKUtils.getInstance().updateText(mPriceText, R.string.balancepay_activity_price_value, TextUtils.isEmpty(orderInfo.getOrderId()) ? "0.00" : orderInfo.getPrice());
    }

    public void onBackClicked(View view) {
        finish();
    }

    public void onSmsGetClicked(View view) {
        // The SMS request uses a callback with no overrides, and every click starts a new
        // SmsCountDownTimer thread.
        PayAPI.getInstance().getSmsCode(this, orderInfo.getCellphone(), new PayRestVolleyCallBack<>());
        new Thread(new SmsCountDownTimer()).start();
    }

    public void onBalancePaySubmit(View view) {
        // The flag is cleared by a separate thread 500 ms after each accepted tap, whether or not
        // validation passes or the request has finished, so taps inside that window are dropped.
        if (isSubmited) {
            return;
        }
        isSubmited = true;
        // Debounce repeated submits for 500 ms
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isSubmited = false;
            }
        }).start();
        if (TextUtils.isEmpty(mPwdEditText.getText())) {
            // An empty password is reported on the field itself through setError, not in the
            // mPwdEditError label.
            mPwdEditText.setError(getResources().getString(R.string.balancepay_error_pwd_not_null));
            return;
        }
        if (enableSms) {
            if (TextUtils.isEmpty(mSmsEditText.getText())) {
                PaySDKUtils.getInstance().updateText(mSmsEditError, R.string.balancepay_error_sms_not_null);
                return;
            }
            // Order id, password and SMS code are sent together when the price exceeds the channel
            // limit.
            PayAPI.getInstance().postBalancePayAllMoreRule(this, orderInfo.getOrderId(),
                    mPwdEditText.getText().toString(), mSmsEditText.getText().toString(), new PayRestVolleyCallBack<PayBalanceResult>() {
                        @Override
                        protected boolean doSuccess(PayBalanceResult o) {
                            // Success stores a status on the static PayCashActivity.statusData
                            // field before closing this screen, then returns the base doSuccess
                            // result.
                            PayCashActivity.statusData = new PayCashActivity.StatusData("200", "支付成功", true, true);
                            finish();
                            return super.doSuccess(o);
                        }

                        @Override
                        protected boolean doFailed(PayBalanceResult o) {
                            // Returns parseErrorCode's answer, so the base callback receives false
                            // for statuses already shown on this screen.
                            return parseErrorCode(o);
                        }
                    });
        } else {
            PayAPI.getInstance().postBalancePayPwdLessRule(this, orderInfo.getOrderId(), mPwdEditText.getText().toString(), new PayRestVolleyCallBack<PayBalanceResult>() {
                @Override
                protected boolean doSuccess(PayBalanceResult o) {
                    PayCashActivity.statusData = new PayCashActivity.StatusData("200", "支付成功", true, true);
                    finish();
                    return super.doSuccess(o);
                }

                @Override
                protected boolean doFailed(PayBalanceResult o) {
                    return parseErrorCode(o);
                }
            });
        }
    }

    /**
     * Routes a failed payment result to the right place on screen: a wrong SMS code goes under the
     * SMS field, two specific statuses open a dialog, and a password error goes under the password
     * field. Returns false when it has shown the error and true for any other status.
     */
    private boolean parseErrorCode(PayBalanceResult o) {
        int status = o.getStatus();
        String msg = o.getMessage();
        if (status == ErrorCode.Status.SMS_VALID_CODE_ERROR.getStatus()) {
            PaySDKUtils.getInstance().updateText(mSmsEditError, msg);
        } else if (status == -20981006 || status == -20981005) {
            PaySDKUtils.getInstance().updateText(mPwdEditError, "");
            // The server text may contain a literal backslash-n sequence; it is turned into a real
            // line break before the dialog shows it.
            PaySDKUtils.getInstance().openDialog(BalanceActivity.this, msg.replace("\\n", "\n"));
        } else if (status == -20980001) {
            // The shown count is leftCount plus one: leftCount 2 displays 3 in the formatted
            // message, while a negative leftCount falls back to the server message.
            if (o.getData().getLeftCount() >= 0) {
                PaySDKUtils.getInstance().updateText(mPwdEditError, String.format(getResources()
                        .getString(R.string.balancepay_error_pwd_error_limit), o.getData().getLeftCount() + 1));
            } else {
                PaySDKUtils.getInstance().updateText(mPwdEditError, msg);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Disables the SMS button and shows a per-second countdown from 60 on a background thread,
     * posting each update through mHandler because views may only change on the main thread; after
     * about 60 seconds it restores the label and makes the button clickable again.
     */
    class SmsCountDownTimer implements Runnable {

        private final int DEFAULT_TIME_LIMIT = 60;
        private int limit_time = DEFAULT_TIME_LIMIT;

        @Override
        public void run() {
            while (limit_time > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSmsValid.setClickable(false);
                        mSmsValid.setText(limit_time + "秒后重试");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                limit_time--;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSmsValid.setClickable(true);
                    mSmsValid.setText(getResources().getString(R.string.balancepay_activity_button_name_sms_get));
                }
            });
            // Restoring the start value lets the same instance count down again if it is run a
            // second time.
            limit_time = DEFAULT_TIME_LIMIT;
        }
    }
}
