/*
 * Asks a signed-in user to bind a mobile number: the user types a number, answers an image captcha
 * fetched from the account API, requests an SMS or voice code, and submits that code to bind.
 * Callers construct the dialog, set listeners and styling, call addContentView() to wire the views
 * and load the remote config, then call show(), which may decline to display and report an
 * IGNORED_* status through OnBindListener instead. Static fields (phoneNumber, maskCode,
 * maskCodeData, showAudioText, onBindFinishListener and the style resource ids) are shared by
 * every instance, so a reopened dialog restores the typed number, the captcha and the voice-code
 * row. Resend cooldowns survive closing: the times of the last SMS and voice requests are stored
 * in preferences and turned back into remaining countdowns in the constructor. Outcomes are
 * recorded in dismissStatusCode, reported to the listeners and logged as analytics events.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.MaskCode;
import com.quavivik.account.api.model.req.BindMobilePhoneRequest;
import com.quavivik.account.api.model.req.SendSMSValidCodeRequest;
import com.quavivik.account.api.model.resp.BindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.SendSMSValidCodeResponse;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.hsview.edittext.ClearEditText;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号码 dialog
 */
@Deprecated
public class RegisterPhoneDialog extends Dialog {
    /**
     * Status codes held in dismissStatusCode and passed to OnBindListener.onDissmiss. SUCCESS,
     * FAILED, CANCELED and IGNORED come from the dialog's own flow; IGNORED_THRESHOLD and the
     * codes above it are produced by show() when it decides not to display.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCELED = 3;
    public static final int IGNORED = 4;
    public static final int IGNORED_THRESHOLD = 5;
    // 忽略绑定，因为全局配置
    public static final int IGNORED_GLOBAL = 6;
    public static final int IGNORED_OVERSEA = 7;
    public static final int IGNORED_HUJIA = 8;
    public static final int IGNORED_BINDED = 9;
    public static final int IGNORED_NEED_SIGNIN = 10;
    /**
     * Preference keys. LASTCLICK_KEY holds the epoch millis of the last SMS code request,
     * LASTCLICK_AUDIO_KEY that of the last voice code sent, and LAST_SHOW_KEY the time the dialog
     * was last dismissed, which show() uses for the three-day threshold.
     */
    public static final String LASTCLICK_KEY = "last_key";
    public static final String LASTCLICK_AUDIO_KEY = "last_audio_key";
    public static final String LAST_SHOW_KEY = "last_show_key";

    /**
     * Resource name that initData() loads as a CONFIG resource through DoraemonSDK to read the
     * ignore and show flags.
     */
    public static final String REGISTER_PHONE_DIALOG = "registdialog.json";

    /**
     * Color resource ids shared by all instances: the enabled text color of the get-code button
     * and the text color of the voice-code link.
     */
    public static int sBtnSmsCodeTextColor = R.color.get_sms_color;
    public static int sAudioTextColor = R.color.get_audio_color;

    protected TextView mTvTitle;
    protected TextView mTvDescription;
    protected ClearEditText mETPhoneNumber;
    protected LinearLayout mLayoutImageCode;
    protected EditText mETImageCode;
    protected ImageView mIvImageCode;
    protected EditText mEtSmsCode;
    protected Button mBtnSmsCode;
    protected Button mBtnBind;
    protected TextView mTextTag;
    protected TextView mTextAudio;
    protected TextView mTextTimer;
    protected LinearLayout mLinearLayout;
    /**
     * Static, so once an SMS countdown has run past AUDIO_SECOND, every later instance shows the
     * voice-code row straight from its constructor.
     */
    public static boolean showAudioText = false;
    /**
     * True while a captcha fetch is in flight. The phone-number watcher checks it so that typing
     * does not start a second fetch. It is cleared only once the image has loaded or one of the
     * two requests has failed.
     */
    private boolean requesting;
    protected TimerListener mTimerListener;
    protected OnBindListener mBindListener;
    protected CountDownTimer mCountDownTimer;
    protected AudioTimeCountDown mAudioCountDownTimer;
    /**
     * Millis of the last SMS request as read from preferences; 0 if none was ever stored.
     */
    protected long lastClick;
    /**
     * Remaining SMS cooldown in ms. A value equal to defaultSmsTime means no countdown is running,
     * and initView and the captcha watcher test for exactly that value.
     */
    protected long millisInFuture;
    /**
     * Remaining voice-code cooldown in ms. A value equal to audioDefaultSmsTime means no countdown
     * is running.
     */
    protected long audioMillisInFuture;
    protected Button mBtnClose;
    /**
     * Both flags start true and are overwritten by the remote config in initData(). If show() runs
     * before that callback, it uses these defaults.
     */
    protected boolean cancelEnable = true;
    protected boolean showEnable = true;
    /**
     * registerPhone的点击获取验证码的倒计时事件
     */
    private static final long DEFAULT_SMS_TIME = 60 * 1000;
    /**
     * 注册手机语音验证码的倒计时事件
     */
    private static final int AUDIO_SECOND = 15;
    /**
     * 一秒钟
     */
    private static final int ONE_SECOND = 1000;
    /**
     * 弹窗预期宽度
     */
    private static final double DIALOG_WIDTH = 0.85;
    /**
     * 两次弹出手机绑定弹窗的阈值时间：3天
     */
    private static final long DEFAULT_DAY = 3 * 24 * 60 * 60 * 1000;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Both limits are zero, so any non-empty SMS code or captcha answer counts as filled in.
     */
    private static final int LEN_SMSCODE = 0;
    private static final int LEN_MASKCODE = 0;
    /**
     * Last captcha answer typed. Kept static with phoneNumber and maskCodeData so a new instance
     * can refill the fields in initView.
     */
    public static String maskCode;
    public static String phoneNumber;
    private static final String PHONE_NUMBER_SUCCESS = "1";
    /**
     * Captcha token, image path and, once loaded, bitmap. Replaced on every refreshMaskCode()
     * success; its bitmap stays null until the image download finishes.
     */
    public static MaskCode maskCodeData;
    private static final String HTTPS = "https:";
    //可配置文案
    public String strGetSms = "";
    /**
     * Stays -1 until an outcome is set. dismiss() reports whatever value it holds, so dismissals
     * that set no code report -1 or the last stored status.
     */
    public int dismissStatusCode = -1;
    /**
     * Full cooldown length. The only constructor chain passes DEFAULT_SMS_TIME (60,000 ms), and
     * audioDefaultSmsTime is given the same value.
     */
    public long defaultSmsTime;
    public long audioDefaultSmsTime;
    /**
     * Drawable resource ids for the get-code and bind button backgrounds, shared by all instances
     * and applied in initView.
     */
    public static int sBtnSmsCodeBackageground = R.drawable.bg_btn_green_get_sms;
    public static int sBtnBindBackageground = R.drawable.bg_btn_green_full_get_sms;
    /**
     * 手机绑定配置的key
     */
    private static final String BIND_MOBILE = "bind_mobile";
    private static final String ALLOW_IGNORE = "allow_ignore";
    private static final String SHOW_ENABLE = "should_show";
    /**
     * link_mobile_input 绑定手机输入手机号
     */
    private static final String BIKEY_LINK_MOBILE_INPUT = "link_mobile_input";
    /**
     * bi上传的Key值
     */
    private static final String BIKEY_LINK_MOBILE_INPUTCODE = "link_mobile_inputcode";
    private static final String BIKEY_LINK_MOBILE_CLOSE = "link_mobile_close";
    private static final String BIKEY_LINK_MOBILE_SHOW = "link_mobile_show";
    private static final String BIKEY_LINK_MOBILE_SHOW_TRANSFER = "link_mobile_show_transfer";
    private static final String BIKEY_LINK_MOBILE_GETCODE = "link_mobile_getcode";
    private static final String BIKEY_LINK_MOBILE_CONFIRM = "link_mobile_confirm";
    private static final String BIKEY_BIND_GET_VOICECODE = "bind_get_voicecode";
    private static final String BIKEY_RESULT = "result";
    private static final String BIKEY_SUCCESS = "success";
    private static final String BIKEY_FAILURE = "failure";
    private static final String BIKEY_MESSAGE = "message";
    /**
     * Compared with the current text of the text2_audio view to tell which of the two layout
     * TextViews holds the voice-code label.
     */
    private static final String STRING_AUDIO_CODE = "语音验证码";
    /**
     * Static and shared by all instances; a later setOnBindFinishListener call replaces the
     * previous listener. Notified only from bindPhone().
     */
    protected static OnBindFinishListener onBindFinishListener;
    protected Context mContext;

    @SuppressWarnings("unused")
    public RegisterPhoneDialog(Context context) {
        // Uses the noTitleDialog theme and the default 60-second cooldown.
        this(context, R.style.noTitleDialog);
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setDialogTitle(String title) {
        // The views are looked up in the constructor, so this and the other text setters work
        // before addContentView().
        mTvTitle.setText(title);
        return this;
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setDialogTitle(int title) {
        mTvTitle.setText(title);
        return this;
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setDialogDescription(int description) {
        mTvDescription.setText(description);
        return this;
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setSmsButtonText(String smsButtonText) {
        strGetSms = smsButtonText;
        return this;
    }

    public static void setOnBindFinishListener(OnBindFinishListener onBindFinishListener) {
        RegisterPhoneDialog.onBindFinishListener = onBindFinishListener;
    }

    public static OnBindFinishListener getOnBindFinishListener() {
        return onBindFinishListener;
    }

    /**
     * @param tvGetSmsColor 设置获取验证码按钮的可点击的文字颜色
     *                      Register phone dialog支持设置“获取验证码”文字及其背景色。
     *                      此接口主要是设置文字色,值为@color/resID
     */
    @SuppressWarnings("unused")
    public static void setBtnSmsCodeTextColor(int tvGetSmsColor) {
        sBtnSmsCodeTextColor = tvGetSmsColor;
    }

    /**
     * @param vBtnSmsCodeBackageground 设置获取验证码按钮背景，值为@drawable/resID
     *                                 Register phone dialog支持设置“获取验证码”文字及其背景色。
     *                                 此接口主要是设置【获取验证码】的背景
     */
    @SuppressWarnings("unused")
    public static void setBtnSmsCodeBackageground(int vBtnSmsCodeBackageground) {
        RegisterPhoneDialog.sBtnSmsCodeBackageground = vBtnSmsCodeBackageground;
    }

    /**
     * @param btnBackage 设置绑定按钮所需要的btnBind的背景
     */
    @SuppressWarnings("unused")
    public static void setBtnBindBackageground(int btnBackage) {
        RegisterPhoneDialog.sBtnBindBackageground = btnBackage;
    }

    private RegisterPhoneDialog(Context context, int themeResId) {
        this(context, themeResId, DEFAULT_SMS_TIME);
    }


    /**
     * @return 是否可以显示弹窗
     */
    public boolean isShowEnable() {
        return showEnable;
    }

    /**
     * @return 是否可以忽略
     */
    public boolean isCancelEnable() {
        return cancelEnable;
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setDialogDescription(String description) {
        mTvDescription.setText(description);
        return this;
    }

    public RegisterPhoneDialog setTimerListener(TimerListener timerListener) {
        mTimerListener = timerListener;
        return this;
    }

    public RegisterPhoneDialog setBindListener(OnBindListener bindListener) {
        mBindListener = bindListener;
        return this;
    }

    @SuppressWarnings("unused")
    public RegisterPhoneDialog setCompleteText(String text) {
        mBtnBind.setText(text);
        return this;
    }

    @SuppressWarnings("unused")
    public Button getBtnSmsCode() {
        return mBtnSmsCode;
    }

    @SuppressWarnings("unused")
    public Button getBtnBind() {
        return mBtnBind;
    }

    @SuppressWarnings("unused")
    public CountDownTimer getCountDownTimer() {
        return mCountDownTimer;
    }

    @SuppressWarnings("unused")
    public Button getBtnClose() {
        return mBtnClose;
    }

    @SuppressWarnings("unused")
    private RegisterPhoneDialog(Context context, int themeResId, long defaultSmsTime) {
        super(context, themeResId);
        // A negative duration is ignored, leaving both durations at 0.
        if (defaultSmsTime >= 0) {
            this.defaultSmsTime = defaultSmsTime;
            this.audioDefaultSmsTime = defaultSmsTime;
        }
        mContext = context;
        lastClick = PreferenceHelper.instance(mContext).getLong(LASTCLICK_KEY, 0);
        long lastAudioClick = PreferenceHelper.instance(mContext).getLong(LASTCLICK_AUDIO_KEY, 0);
        millisInFuture = lastClick - System.currentTimeMillis() + defaultSmsTime;
        // The voice cooldown is computed from defaultSmsTime, which equals audioDefaultSmsTime on
        // this path.
        audioMillisInFuture = lastAudioClick - System.currentTimeMillis() + defaultSmsTime;
        if (millisInFuture > defaultSmsTime) {
            millisInFuture = defaultSmsTime;
        }
        if (audioMillisInFuture > defaultSmsTime) {
            audioMillisInFuture = defaultSmsTime;
        }
        // The layout is inflated here, not in addContentView, so findViewById and the text setters
        // work right after construction.
        setContentView(R.layout.dialog_register_phone);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mETPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_number);
        mLayoutImageCode = (LinearLayout) findViewById(R.id.layout_mask_image);
        mETImageCode = (EditText) findViewById(R.id.et_mask_image);
        mIvImageCode = (ImageView) findViewById(R.id.iv_mask_image);
        mEtSmsCode = (EditText) findViewById(R.id.et_mask_code);
        mBtnSmsCode = (Button) findViewById(R.id.btn_get_sms);
        mTextTag = (TextView) findViewById(R.id.text1_tag);
        mTextAudio = (TextView) findViewById(R.id.text2_audio);
        mTextTimer = (TextView) findViewById(R.id.text3_timer);
        // The layout may place the voice-code label in either view. If text2_audio does not read
        // STRING_AUDIO_CODE, the two references are swapped so that mTextAudio always points at
        // the view with that label before both texts are reset.
        if (!STRING_AUDIO_CODE.equalsIgnoreCase(mTextAudio.getText().toString())) {
            TextView tag = mTextTag;
            mTextTag = mTextAudio;
            mTextAudio = tag;
        }
        mTextTag.setText(R.string.dialog_audio_text1);
        mTextAudio.setText(R.string.dialog_audio_text2);
        mLinearLayout = (LinearLayout) findViewById(R.id.text);
        mTextAudio.setTextColor(mContext.getResources().getColor(sAudioTextColor));
        // Reveals the voice-code row at once if an earlier countdown already passed the 15-second
        // mark.
        if (showAudioText) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        mBtnBind = (Button) findViewById(R.id.dialog_bind_phone);
        mBtnClose = (Button) findViewById(R.id.close);
        // Binding stays disabled until the SMS code field has text.
        mBtnBind.setEnabled(false);
        mBtnBind.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
        strGetSms = (mContext != null) ? mContext.getString(R.string.dialog_register_phone_get_sms) : strGetSms;
    }


    @SuppressWarnings("unused")
    protected void initData() {
        //从服务器拉取是否可忽略标识
        HJKitResource hjKitResource = new HJKitResource(REGISTER_PHONE_DIALOG, HJKitResourceType.CONFIG);
        DoraemonSDK.getInstance().loadResource(mContext, hjKitResource,
                new DoraemonSDK.LoadResourceCallback() {
                    @Override
                    public <D extends BaseAssembledResourceModel> void onPreparedFinished(D result) {
                        try {
                            String response = ((HJKitConfigAssembledResourceModel) result)
                                    .getConfig(BIND_MOBILE);
                            // The config value is nested JSON. It is parsed and set back on the
                            // model so the inner keys can be read through getConfig.
                            JSONObject jsonObj = new JSONObject(response);
                            ((HJKitConfigAssembledResourceModel) result).setConfig(jsonObj);
                            String allowIgnore = ((HJKitConfigAssembledResourceModel) result)
                                    .getConfig(ALLOW_IGNORE);
                            if (!TextUtils.isEmpty(allowIgnore)) {
                                allowIgnore = allowIgnore.trim();
                            }
                            cancelEnable = Boolean.valueOf(allowIgnore);
                            String showEnabled = ((HJKitConfigAssembledResourceModel) result)
                                    .getConfig(SHOW_ENABLE);
                            if (!TextUtils.isEmpty(showEnabled)) {
                                showEnabled = showEnabled.trim();
                            }
                            showEnable = Boolean.valueOf(showEnabled);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Restores or resets the countdown state, applies the shared styling, attaches every listener
     * and loads the captcha. It must run once, before show(), via addContentView().
     */
    protected void initView() {
        // A non-positive remainder means the cooldown has expired. It is normalized to the full
        // length, which also serves as the "no countdown" sentinel.
        if (millisInFuture <= 0) {
            millisInFuture = defaultSmsTime;
        }
        if (audioMillisInFuture <= 0) {
            audioMillisInFuture = audioDefaultSmsTime;
        }
        // A voice cooldown that is still running resumes from its remaining time.
        if (audioMillisInFuture != audioDefaultSmsTime) {
            mAudioCountDownTimer = new AudioTimeCountDown(audioMillisInFuture);
            mAudioCountDownTimer.start();
        }
        //关闭窗口后，先看看上次验证码请求是否超了一分钟了
        if (millisInFuture != defaultSmsTime) {
            //保持点击关闭弹窗之前的倒计时状态
            smsButtonToLoadingStatus();
            if (!TextUtils.isEmpty(maskCode)) {
                mETImageCode.setText(maskCode);
            }
            //假如上次填写了验证码，再次弹出验证码则自动填充
        } else {
            //重置弹窗
            mETImageCode.setText(null);
            // Sets the label and color through smsButtonEnable(true), then immediately disables
            // and greys the button, so it stays unusable until the captcha field gets text.
            smsButtonEnable(true);
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
        }
        //设置【获取验证码】背景
        mBtnSmsCode.setBackgroundResource(sBtnSmsCodeBackageground);
        //设置绑定btn背景
        mBtnBind.setBackgroundResource(sBtnBindBackageground);
        // Tapping the captcha image fetches a new captcha, including after a failed load has shown
        // the refresh icon.
        mIvImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMaskCode();
            }
        });
        mTextAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 2 makes verifyMaskCode request a voice code once the captcha passes;
                // position 1 requests an SMS.
                verifyMaskCode(2);
            }
        });
        mETPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid number is saved statically and reveals the captcha row. A cached bitmap
                // is reused; a new fetch starts only when there is no captcha data and none is in
                // flight. When data exists but its bitmap is still loading, nothing is started and
                // the load callback fills the view.
                if (AccountUtils.isValidPhoneNumber(s.toString())) {
                    phoneNumber = s.toString();
                    mLayoutImageCode.setVisibility(View.VISIBLE);
                    if (maskCodeData != null && maskCodeData.getBitmap() != null) {
                        mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
                    } else if (maskCodeData == null && !requesting) {
                        refreshMaskCode();
                    }
                    //手机号有效时进行BI上传
                    BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_INPUT);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mETImageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty answer enables the get-code button only when no SMS countdown is
                // running. During a countdown the ticks keep it disabled.
                if (s.length() > LEN_MASKCODE) {
                    maskCode = s.toString();
                    if (millisInFuture == defaultSmsTime) {
                        smsButtonEnable(true);
                        //当两个条件都满足的时候，进行BI上传
                        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_INPUTCODE);
                    }
                } else {
                    // Clearing the answer disables the button; during a countdown
                    // smsButtonEnable(false) shows the remaining seconds instead of the label.
                    maskCode = s.toString();
                    smsButtonEnable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //短信验证码获取
        mBtnSmsCode.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要先校验图片验证码才能获取短信验证码
                verifyMaskCode(1);
            }
        });
        mEtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty SMS code enables the bind button with white text; clearing it
                // disables the button again.
                if (s.length() > LEN_SMSCODE) {
                    mBtnBind.setEnabled(true);
                    mBtnBind.setTextColor(Color.WHITE);
                } else {
                    mBtnBind.setEnabled(false);
                    mBtnBind.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有cancelEnable才取消
                if (cancelEnable) {
                    // The status is set before dismiss() so that dismiss() reports it to the bind
                    // listener.
                    dismissStatusCode = IGNORED;
                } else {
                    dismissStatusCode = CANCELED;
                }

                RegisterPhoneDialog.this.dismiss();
            }
        });
        mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindPhone() itself does not check the SMS code; the bind button is enabled only
                // while the code field is non-empty.
                bindPhone();
            }
        });


        // Installed on the superclass because this class overrides setOnDismissListener to keep
        // the caller's listener separately. Both timers are cancelled so no tick touches the views
        // after closing; the next instance recomputes the remaining time from preferences.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭时取消倒计时
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (mAudioCountDownTimer != null) {
                    mAudioCountDownTimer.cancel();
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });

        // With a saved number the field is refilled and the cached captcha bitmap reused, or a new
        // captcha is fetched. With no saved number a captcha is always fetched.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mETPhoneNumber.setText(phoneNumber);
            if (maskCodeData != null && maskCodeData.getBitmap() != null) {
                mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
            } else {
                refreshMaskCode();
            }
        } else {
            refreshMaskCode();
        }
    }

    /**
     * Caller's dismiss listener, invoked by the internal listener after both timers are cancelled.
     */
    protected DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Stores the listener instead of replacing the superclass listener, so timer cleanup
        // always runs first.
        mOnDismissListener = listener;
    }

    @Override
    public void dismiss() {
        // Every dismissal, a successful bind included, stores the dismiss time for show()'s
        // threshold, reports the current status and logs the close event before the window closes.
        PreferenceHelper.instance(mContext).putLong(LAST_SHOW_KEY, System.currentTimeMillis());
        if (mBindListener != null) {
            mBindListener.onDissmiss(dismissStatusCode);
        }
        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_CLOSE);
        super.dismiss();
    }

    @Override
    public void show() {
        // bind_mobile show_transfer
        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW_TRANSFER);
        // Checks run in order: outside China, an isHujia user with an empty network country ISO
        // code, not logged in, mobile already bound. The first that matches sets its IGNORED_*
        // code and notifies the listener without showing. Only when all four fail do the config
        // flags decide.
        boolean isOversea = UserCountryUtils.outChina(mContext);
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String netOperator = telManager.getNetworkCountryIso();
        if (isOversea) {
            dismissStatusCode = IGNORED_OVERSEA;
            if (mBindListener != null) {
                mBindListener.onDissmiss(IGNORED_OVERSEA);
            }
        } else if (AccountManager.instance().getUserInfo().isHujia() && TextUtils.isEmpty(netOperator)) {
            dismissStatusCode = IGNORED_HUJIA;
            if (mBindListener != null) {
                mBindListener.onDissmiss(IGNORED_HUJIA);
            }
        } else if (!AccountManager.instance().isLogin()) {
            dismissStatusCode = IGNORED_NEED_SIGNIN;
            if (mBindListener != null) {
                mBindListener.onDissmiss(IGNORED_NEED_SIGNIN);
            }
        } else if (!TextUtils.isEmpty(AccountManager.instance().getUserInfo().getMobile())) {
            dismissStatusCode = IGNORED_BINDED;
            if (mBindListener != null) {
                mBindListener.onDissmiss(IGNORED_BINDED);
            }
        } else {
            // LAST_SHOW_KEY defaults to 0, so on the very first call the elapsed time is huge and
            // the threshold test passes.
            long lastShow = PreferenceHelper.instance(mContext).getLong(LAST_SHOW_KEY, 0);
            if (showEnable) {
                // When ignoring is not allowed, the dialog is shown on every call with no
                // threshold.
                if (!cancelEnable) {
                    BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW);
                    super.show();
                } else {
                    //cancelEnable == true，则有默认阈值
                    if ((System.currentTimeMillis() - lastShow) > DEFAULT_DAY) {
                        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_SHOW);
                        super.show();
                    } else {
                        // Here and in the global branch the status code is set only when a bind
                        // listener exists.
                        if (mBindListener != null) {
                            dismissStatusCode = IGNORED_THRESHOLD;
                            mBindListener.onDissmiss(IGNORED_THRESHOLD);
                        }
                    }
                }
            } else {
                //因为S端配置导致忽略绑定
                if (mBindListener != null) {
                    dismissStatusCode = IGNORED_GLOBAL;
                    mBindListener.onDissmiss(IGNORED_GLOBAL);
                }
            }
        }
    }

    /**
     * 初始化视图和配置，并设置窗口宽度
     * 先设置属性，再调用本方法，最后调用show方法
     *
     * @return 当前dialog
     */
    public RegisterPhoneDialog addContentView() {
        // initView runs before initData, so the listeners are in place while the remote config is
        // still loading.
        initView();
        initData();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Sets the window to 85% of the screen width, truncated to an int: a 1080 px wide
            // screen gives 918 px. The height wraps its content.
            dialogWindow.setLayout((int) (DisplayUtils.getScreenSize().x * DIALOG_WIDTH),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * 控制获取验证码按钮是否enable，enable时设置green color状态，不enable时灰色，并显示间隔时间
     *
     * @param enable 是否可点击
     */
    protected void smsButtonEnable(boolean enable) {
        // When disabled, the label is shown while the remainder is within one second of a full
        // cooldown (59,000 ms or more), so the idle state and the first tick both show text.
        // Otherwise whole seconds are shown: 42,700 ms becomes "42 s".
        if (enable) {
            mBtnSmsCode.setEnabled(true);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(sBtnSmsCodeTextColor));
            mBtnSmsCode.setText(strGetSms);
        } else {
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
            if (millisInFuture >= defaultSmsTime - ONE_SECOND) {
                mBtnSmsCode.setText(strGetSms);
            } else {
                int nSecond = (int) (millisInFuture / 1000);
                mBtnSmsCode.setText(nSecond + " s");
            }
        }
    }

    /**
     * 获取验证码按钮进入loading状态，并倒计时
     */
    protected void smsButtonToLoadingStatus() {
        // The countdown starts from the current millisInFuture, so after a reopen it continues
        // from the remaining time rather than from 60 s.
        mBtnSmsCode.setEnabled(false);
        mBtnSmsCode.setTextColor(mContext.getResources().getColor(R.color.get_sms_color_unenable));
        startTimer();
    }

    /**
     * 启动timer，倒计时开始
     */
    private void startTimer() {
        // A new timer is created on every call, built from the current remainder.
        mCountDownTimer = new TimeCountDown(millisInFuture);
        mCountDownTimer.start();
        LogUtils.i("AccountRegisterPhoneDialog: count down timer startActivity....." + millisInFuture);

    }

    private void refreshMaskCode() {
        // Shows a loading background and clears the image with a transparent drawable until the
        // new captcha arrives.
        mIvImageCode.setBackgroundResource(R.drawable.ic_bind_number_loading);
        mIvImageCode.setImageDrawable(new ColorDrawable(0x00FFFFFF));
        requesting = true;
        AccountAPI.getMaskCode(new RestVolleyCallback<MaskCode>() {
            @Override
            public void onSuccess(int statusCode, final MaskCode resp, Map<String, String> headers,
                                  boolean isCache, long cost, String payload) {
                LogUtils.i("AccountRegisterPhoneDialog: get success: " + resp.getToken() +
                        ", img:" + resp.getImg());

                // Stored before the image is downloaded, so maskCodeData.getBitmap() is null until
                // onResponse runs.
                maskCodeData = resp;
                RestVolleyImageLoader loader = RestVolleyImageLoader.instance(mContext);
                // The URL is HTTPS + getImg() + a timestamp parameter. The timestamp gives every
                // fetch a distinct URL, so the loader does not reuse a cached captcha image.
                loader.loadImage(HTTPS + resp.getImg() + "&timestamp="
                        + System.currentTimeMillis(), new ImageLoaderCompat.ImageListener() {
                    @Override
                    public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                        // The bitmap is put on screen only while the captcha row is visible;
                        // otherwise it is kept in maskCodeData for the phone watcher to show
                        // later.
                        if (mLayoutImageCode.getVisibility() == View.VISIBLE) {
                            mIvImageCode.setImageBitmap(response.getBitmap());
                        }
                        maskCodeData.setBitmap(response.getBitmap());
                        requesting = false;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The refresh icon is set as both image and background, and tapping it
                        // calls refreshMaskCode again.
                        mIvImageCode.setImageResource(R.mipmap.ic_phone_dialog_refresh);
                        mIvImageCode.setBackgroundResource(R.mipmap.ic_phone_dialog_refresh);
                        requesting = false;
                    }

                });
            }

            @Override
            public void onFail(int statusCode, MaskCode maskCodeResp, Map<String, String> headers,
                               boolean isCache, long cost, String payload) {
                mIvImageCode.setImageResource(R.mipmap.ic_phone_dialog_refresh);
                mIvImageCode.setBackgroundColor(0x00FFFFFF);
                // A failed captcha request reports FAILED to the bind listener without closing the
                // dialog.
                dismissStatusCode = FAILED;
                requesting = false;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            }
        });
    }

    private void verifyMaskCode(final int position) {
        // Checks the number, then sends the captcha answer with the current token. Nothing happens
        // when no captcha data has been received yet. A response body of "1" means the answer was
        // accepted, and position selects SMS (1) or voice (2).
        String phoneNumber = mETPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !AccountUtils.isValidPhoneNumber(phoneNumber)) {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
            return;
        }
        String maskVerifyCode = mETImageCode.getText().toString();
        if (maskCodeData != null) {
            LogUtils.i("AccountRegisterPhoneDialog: verify startActivity: " + maskCodeData.getToken() +
                    ", img:" + maskCodeData.getImg());
            AccountAPI.verifyMaskCode(maskVerifyCode, maskCodeData.getToken(), new IAPICallback() {
                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestSuccess(int statusCode, String backString) {
                    LogUtils.i("AccountRegisterPhoneDialog: verify success: " + backString);
                    if (backString.equals("1")) {
                        if (position == 1) {
                            // getSmsCode returns true as soon as the request is sent, so the
                            // countdown and the stored request time start before the server
                            // replies. A failed send resets the countdown through
                            // TimeCountDown.onFinish.
                            if (getSmsCode()) {
                                smsButtonToLoadingStatus();
                                //记录本次获取验证码的时间
                                PreferenceHelper.instance(mContext).putLong(LASTCLICK_KEY, System.currentTimeMillis());
                            }
                        } else {
                            getAudioCode();
                        }
                    } else {
                        // A wrong answer logs the failure, shows a toast and reports FAILED; the
                        // dialog stays open and the same captcha remains.
                        uploadVerifyCodeBI(backString);
                        Toast.makeText(mContext, R.string.mask_code_error, Toast.LENGTH_SHORT).show();
                        dismissStatusCode = FAILED;
                        if (mBindListener != null) {
                            mBindListener.onDissmiss(dismissStatusCode);
                        }
                    }
                }

                @Override
                public void onRequestFinish() {

                }

                @Override
                public void onRequestFail(int statusCode, String result, Throwable throwable) {
                    Toast.makeText(mContext, R.string.networkIsUnavailable, Toast.LENGTH_SHORT).show();
                    uploadVerifyCodeBI(result);
                    dismissStatusCode = FAILED;
                    if (mBindListener != null) {
                        mBindListener.onDissmiss(dismissStatusCode);
                    }
                }

                // Logs a failure under the SMS or the voice event, chosen by position; a null
                // message is sent as "".
                private void uploadVerifyCodeBI(String message) {
                    //手机绑定请求后带上信息和bi
                    HashMap<String, String> stringHashMap = new HashMap<>();
                    stringHashMap.put(BIKEY_RESULT, BIKEY_FAILURE);
                    if (message != null) {
                        stringHashMap.put(BIKEY_MESSAGE, message);
                    } else {
                        stringHashMap.put(BIKEY_MESSAGE, "");
                    }
                    if (position == 1) {
                        BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, stringHashMap);
                    } else {
                        BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, stringHashMap);
                    }
                }
            });
        }
    }

    /**
     * 获取语音验证码
     *
     * @return 手机号是否有效并已发出请求
     */
    public boolean getAudioCode() {
        // Requests a voice code with the same builder as getSmsCode plus setMsgType(2). Returns
        // true once the request is sent, not when it succeeds. The voice countdown starts and its
        // time is stored only on success; on failure onFinish restores the voice link and FAILED
        // is reported.
        String phoneNum = mETPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || !AccountUtils.isValidPhoneNumber(phoneNum)) {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The timer is created lazily and then reused; CountDownTimer.start() restarts it from
            // the duration it was built with.
            if (mAudioCountDownTimer == null) {
                mAudioCountDownTimer = new AudioTimeCountDown(audioMillisInFuture);
            }
            //手机绑定请求后带上信息和bi
            final HashMap<String, String> stringHashMap = new HashMap<>();
            SendSMSValidCodeRequest request = new SendSMSValidCodeRequest.Builder(1004)
                    .setMobile(phoneNum)
                    .setMsgType(2)
                    .build();
            AccountSDKAPI.getInstance().sendSMSValidCode(mContext, request,
                    new AccountSDKAPIRestVolleyCallback<SendSMSValidCodeResponse>() {
                        @Override
                        public void doSuccess(SendSMSValidCodeResponse response) {
                            Toast.makeText(mContext, R.string.dialog_register_phone_audio,
                                    Toast.LENGTH_LONG).show();
                            stringHashMap.put(BIKEY_RESULT, BIKEY_SUCCESS);
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, stringHashMap);
                            // Start hides the voice link and shows the seconds left on the next
                            // tick.
                            mAudioCountDownTimer.start();
                            PreferenceHelper.instance(mContext).putLong(LASTCLICK_AUDIO_KEY, System.currentTimeMillis());
                        }

                        @Override
                        public boolean doFailed(int errorCode, SendSMSValidCodeResponse response) {
                            if (mAudioCountDownTimer != null) {
                                // Calling onFinish directly cancels any running ticks and restores
                                // the link and its default text.
                                mAudioCountDownTimer.onFinish();
                            }
                            dismissStatusCode = FAILED;
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                            stringHashMap.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (response != null) {
                                stringHashMap.put(BIKEY_MESSAGE, response.getMessage());
                            } else {
                                stringHashMap.put(BIKEY_MESSAGE, "");
                            }
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_BIND_GET_VOICECODE, stringHashMap);
                            return super.doFailed(errorCode, response);
                        }
                    });
            return true;
        }
    }

    /**
     * 获取验证码
     *
     * @return 手机号是否有效并已发出请求
     */
    public boolean getSmsCode() {
        // Validates the number and sends the SMS request, returning true once it is sent. Starting
        // the countdown is left to the caller. On failure TimeCountDown.onFinish is forced, which
        // fetches a new captcha, resets the cooldown and re-enables the button.
        String phoneNum = mETPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || !AccountUtils.isValidPhoneNumber(phoneNum)) {
            Toast.makeText(mContext, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            //在图片验证码通过以后再进入loading状态
            //手机绑定请求后带上信息和bi
            final HashMap<String, String> stringHashMap = new HashMap<>();
            SendSMSValidCodeRequest request = new SendSMSValidCodeRequest.Builder(1004)
                    .setMobile(phoneNum)
                    .build();
            AccountSDKAPI.getInstance().sendSMSValidCode(mContext, request,
                    new AccountSDKAPIRestVolleyCallback<SendSMSValidCodeResponse>() {
                        @Override
                        public void doSuccess(SendSMSValidCodeResponse response) {
                            Toast.makeText(mContext, R.string.dynamiccode_sendto_phone,
                                    Toast.LENGTH_SHORT).show();
                            stringHashMap.put(BIKEY_RESULT, BIKEY_SUCCESS);
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, stringHashMap);
                        }

                        @Override
                        public boolean doFailed(int errorCode, SendSMSValidCodeResponse response) {
                            if (mCountDownTimer != null) {
                                mCountDownTimer.onFinish();
                            }
                            dismissStatusCode = FAILED;
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                            stringHashMap.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (response != null) {
                                stringHashMap.put(BIKEY_MESSAGE, response.getMessage());
                            } else {
                                stringHashMap.put(BIKEY_MESSAGE, "");
                            }
                            BIIntruder.instance().onEvent(RegisterPhoneDialog.class.getName(), BIKEY_LINK_MOBILE_GETCODE, stringHashMap);
                            return super.doFailed(errorCode, response);
                        }
                    });
            return true;
        }
    }

    private void bindPhone() {
        // Silently does nothing for an invalid number. Otherwise sends the session token, number
        // and SMS code. On success the local user record gets the number, SUCCESS is set before
        // dismiss() so the bind listener receives it, and then the shared finish listener is told.
        // On failure a new captcha is fetched and FAILED is reported, leaving the dialog open.
        final String phoneNum = mETPhoneNumber.getText().toString();
        String smsCode = mEtSmsCode.getText().toString();
        if (!AccountUtils.isValidPhoneNumber(phoneNum)) {
            return;
        }
        //手机绑定请求后带上信息和bi
        final HashMap<String, String> stringHashMap = new HashMap<>();
        BindMobilePhoneRequest request = new BindMobilePhoneRequest.Builder(
                RunTimeManager.instance().getToken(), phoneNum, smsCode).build();
        AccountSDKAPI.getInstance().bindMobilePhone(mContext, request,
                new AccountSDKAPIRestVolleyCallback<BindMobilePhoneResponse>() {

                    @Override
                    public void doSuccess(BindMobilePhoneResponse response) {
                        Toast.makeText(mContext, R.string.bind_phone_num_success, Toast.LENGTH_SHORT).show();
                        // The cached user info is updated and committed, so a later show() sees a
                        // mobile and returns IGNORED_BINDED.
                        AccountManager.instance().getUserInfo().setMobile(phoneNum);
                        AccountManager.instance().commitModify();
                        dismissStatusCode = SUCCESS;
                        stringHashMap.put(BIKEY_RESULT, BIKEY_SUCCESS);
                        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_CONFIRM, stringHashMap);
                        RegisterPhoneDialog.this.dismiss();

                        if (onBindFinishListener != null) {
                            onBindFinishListener.onSuccess(phoneNum);
                        }
                    }

                    @Override
                    public boolean doFailed(int errorCode, BindMobilePhoneResponse bindMobilePhoneResponse) {
                        refreshMaskCode();
                        dismissStatusCode = FAILED;
                        stringHashMap.put(BIKEY_RESULT, BIKEY_FAILURE);
                        if (bindMobilePhoneResponse != null) {
                            stringHashMap.put(BIKEY_MESSAGE, bindMobilePhoneResponse.getMessage());
                        } else {
                            stringHashMap.put(BIKEY_MESSAGE, "");
                        }
                        BIIntruder.instance().onEvent(this.getClass().getName(), BIKEY_LINK_MOBILE_CONFIRM, stringHashMap);
                        if (mBindListener != null) {
                            mBindListener.onDissmiss(dismissStatusCode);
                        }

                        if (onBindFinishListener != null) {
                            onBindFinishListener.onFail();
                        }
                        return super.doFailed(errorCode, bindMobilePhoneResponse);
                    }
                });
    }

    /**
     * Receives each SMS countdown tick with the remaining millis, and its finish, including a
     * finish forced by a failed SMS request.
     */
    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * May be called several times per dialog: on each failure, on the decision in show(), and from
     * dismiss().
     */
    public interface OnBindListener {
        void onDissmiss(int statusCode);
    }

    /**
     * Called only from bindPhone(): onSuccess with the bound number, or onFail.
     */
    public interface OnBindFinishListener {
        void onSuccess(String phoneNum);

        void onFail();
    }


    /**
     * SMS cooldown ticking once per second. Each tick copies the remainder into millisInFuture,
     * which the watchers and the next instance rely on.
     */
    private class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture) {
            super(millisInFuture, ONE_SECOND);
            LogUtils.i("AccountRegisterPhoneDialog: count down timer init....." + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTimerListener != null) {
                mTimerListener.onTick(millisUntilFinished);
            }
            millisInFuture = millisUntilFinished;
            smsButtonEnable(false);
            // Reveals the voice-code row once more than 15 s have elapsed. For example, a tick at
            // 44,000 ms gives 60,000 - 44,000 = 16,000 > 15,000.
            if (defaultSmsTime - millisInFuture > AUDIO_SECOND * ONE_SECOND) {
                mLinearLayout.setVisibility(View.VISIBLE);
                showAudioText = true;
            }
        }

        @Override
        public void onFinish() {
            LogUtils.i("AccountRegisterPhoneDialog: timer finish......" + millisInFuture);
            if (mTimerListener != null) {
                mTimerListener.onFinish();
            }
            // A new captcha is fetched when the cooldown ends, so the next request needs a fresh
            // answer.
            refreshMaskCode();
            cancel();
            millisInFuture = defaultSmsTime;
            smsButtonEnable(true);
        }
    }

    /**
     * Voice cooldown: while ticking, the link is replaced by a "(Ns)" timer in full-width
     * parentheses. On finish the link, its texts and color are restored.
     */
    private class AudioTimeCountDown extends CountDownTimer {
        public AudioTimeCountDown(long millisInFuture) {
            super(millisInFuture, ONE_SECOND);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick stores the remainder, so a dialog reopened after closing resumes the voice
            // cooldown from it.
            audioMillisInFuture = millisUntilFinished;
            mTextTag.setText(R.string.str_register_audio_tag);
            int nSecond = (int) (audioMillisInFuture / 1000);
            mTextTimer.setText("（" + nSecond + "s" + "）");
            mTextTimer.setVisibility(View.VISIBLE);
            mTextAudio.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // cancel() is needed because onFinish is also invoked directly after a failed voice
            // request while ticks may still be running.
            cancel();
            mTextTimer.setVisibility(View.GONE);
            mTextAudio.setVisibility(View.VISIBLE);
            mTextTag.setText(R.string.dialog_audio_text1);
            mTextAudio.setText(R.string.dialog_audio_text2);
            mTextAudio.setTextColor(mContext.getResources().getColor(sAudioTextColor));
            // Restoring the full length marks the voice cooldown as not running for initView.
            audioMillisInFuture = audioDefaultSmsTime;
        }
    }
}
