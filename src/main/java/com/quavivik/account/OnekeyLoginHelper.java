/*
 * Wraps JVerificationInterface for one-key login with the device's phone number. initOnekey starts
 * the verification SDK once at startup and records whether the network allows verification.
 * isCanOnekeyLogin gates the login, and preLoginForOneKey warms up the number fetch. login builds
 * a custom auth page and routes its results to an OnSocialLoginListener. After a successful login,
 * login clears the SDK's pre-login cache and resets HJAccountSDK's pre-fetch flag so a later
 * launch fetches again.
 */
package com.quavivik.account;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.social.OnSocialLoginListener;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.toast.ToastCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnekeyLoginHelper {
    public static final String TAG = "onekey";
    /**
     * Set only inside the init callback and read only by the deprecated accessor; it stays false
     * until that callback has run.
     */
    private static boolean networkCanOnekeyLogin;

    public static void initOnekey(final Application application){
        Log.e(TAG,"JVerificationInterface init");
        JVerificationInterface.setDebugMode(true);
        // The result arrives asynchronously. Code 8000 is logged as success; any other code is
        // logged and sent as an "onekey_init_fail" event with its code and message.
        JVerificationInterface.init(application, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String message) {
                if (code == 8000){
                    Log.e(TAG,"JVerificationInterface init succ");
                }else {
                    Log.e(TAG,"JVerificationInterface init fail, code=" +  code + ", msg=" + message);

                    AccountBIHelper.getInstance().buildEvent(application,
                            "onekey_init_fail")
                            .addExtData("code", String.valueOf(code))
                            .addExtData("msg", message)
                            .commit();
                }
                // Runs after both branches, so the flag reflects the verify-enable check even when
                // init reported a failure.
                networkCanOnekeyLogin = JVerificationInterface.checkVerifyEnable(application);
            }
        });
    }

    /**
     * 一键登录-是否可以登录
     * @return
     */
    public static boolean isCanOnekeyLogin(Context context) {
        // A null context returns false without sending an event.
        if(context == null){
            return false;
        }

        // Verify-enable is checked before init success, and each failure sends an
        // "onekey_can_login" event with its own message, so the event shows which check failed
        // first.
        if(!JVerificationInterface.checkVerifyEnable(context)) {
            Log.e(TAG,"isCanOnekeyLogin->> network can not available");

            AccountBIHelper.getInstance().buildEvent(context,
                    "onekey_can_login")
                    .addExtData("msg", "checkVerifyEnable fail")
                    .commit();
            return false;
        }

        if(!JVerificationInterface.isInitSuccess()){
            Log.e(TAG,"isCanOnekeyLogin->> JVerificationInterface init fail");;

            AccountBIHelper.getInstance().buildEvent(context,
                    "onekey_can_login")
                    .addExtData("msg", "JVerificationInterface init fail")
                    .commit();
            return false;
        }

        return true;
    }

    /**
     * 预取号
     */
    public static void preLoginForOneKey(final Context context)
    {
        // Same guards as HJAccountSDK's private pre-fetch, minus the once-only flag and the
        // verify-enable check, so every call that passes the guards issues a request.
        if (context == null)
        {
            return;
        }

        if (!JVerificationInterface.isInitSuccess())
        {
            Log.e(TAG, "prelogin JVerificationInterface init fail");
            return;
        }

        // Guest users are treated as logged out and still get the pre-fetch.
        if (AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest())
        {
            Log.e(TAG, "prelogin is login");
            return;
        }

        JVerificationInterface.preLogin(context, 5000, new PreLoginListener()
        {
            @Override
            public void onResult(int code, String msg, JSONObject json)
            {
                if (code == 7000)
                {
                    Log.e(TAG, "prelogin succ");
                }
                else
                {
                    // Any code other than 7000 is logged and sent as an "onekey_pre_login_fail"
                    // event carrying the code and message.
                    Log.e(TAG, "prelogin fail，code="+ code + "msg: " + msg);
                    AccountBIHelper.getInstance().buildEvent(context,
                            "onekey_pre_login_fail")
                            .addExtData("code", String.valueOf(code))
                            .addExtData("msg", msg)
                            .commit();
                }
            }
        });
    }

    public static void closeOnekeyLoginAuth() {
        // Used both when the user taps the other-login button and after a successful login.
        JVerificationInterface.dismissLoginAuthActivity();
    }

    /**
     * 网络是否可以一键登录
     * @return
     */
    @Deprecated
    public static boolean isNetworkCanOnekeyLogin() {
        return networkCanOnekeyLogin;
    }

    /**
     * 一键登录页面View内容构建
     * @param mContext
     * @return
     */
    private static JVerifyUIConfig createJVerifyUIConfig(final Context mContext, JVerifyUIClickCallback clickCallback){
        // The identifier is only looked up and logged; the page below does not use it.
        int ida = mContext.getResources().getIdentifier("umcsdk_anim_loading", "anim", "com.quavivik.ralnotor");
        LogUtils.i(TAG, "umcsdk_anim_loading id = " + ida);

        // 第三方登陆按钮
        TextView otherLogin = new TextView(mContext);
        otherLogin.setText("其他方式登录");
        otherLogin.setTextSize(14);
        otherLogin.setTextColor(Color.parseColor("#989CA3"));
        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 300 dp top margin is converted to pixels for the current screen, which places the
        // button under the login button, whose offset is 225.
        otherLoginLayoutParams.setMargins(0,AppUtils.dip2px(mContext,300),0,0);
        otherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(otherLoginLayoutParams);

        //隐私协议
        List<PrivacyBean> list = new ArrayList<>();
        list.add(new PrivacyBean("用户协议", "https://passport.example/m/agreement?noTitle=true", "、"));
        // Two entries form the agreement links: the first ends with "、" and the second with an
        // empty string.
        list.add(new PrivacyBean("隐私政策", "https://passport.example/m/agreement?page=2&noTitle=true", ""));

        //隐私协议勾选框未勾选点击登录时Toast样式
        ToastCompat toast = ToastCompat.makeText(mContext,"请先勾选同意后再进行登陆", Toast.LENGTH_SHORT);

        JVerifyUIConfig config = new JVerifyUIConfig.Builder()
                .setNavHidden(false)
                .setNavColor(0xFF2A83F3)
                .setNavText("")
                .setNavTextColor(0xFFffffff)
                .setNavTransparent(true)
                .setNavReturnBtnHidden(true)
                .setStatusBarColorWithNav(true)
                .setStatusBarDarkMode(true)
                /** logo*/
                .setLogoWidth(76)
                .setLogoHeight(76)
                /** 号码栏*/
                .setNumberColor(Color.parseColor("#1D2431"))
                .setNumberSize(18)
                .setNumberFieldHeight(30)
                /** 登录按钮*/
                .setLogBtnText("本机号码一键登录")
                .setLogBtnHeight(48)
                .setLogBtnWidth(240)
                .setLogBtnTextSize(18)
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyColor(Color.parseColor("#A4A9AF"), Color.parseColor("#2f5aff"))
                /** 隐私条款勾选按钮*/
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                /** 标语*/
                .setSloganTextColor(Color.parseColor("#989CA3"))
                .setSloganTextSize(12)
                /** 位置*/
                .setLogoOffsetY(64) // logo和标题的间距
                .setNumFieldOffsetY(150) // 手机号下边线的位置
                .setSloganOffsetY(185) // 标语的位置
                .setLogBtnOffsetY(225) // 登录按钮的位置
                .setPrivacyOffsetY(30) // 隐私协议的位置
                /** 隐私条款*/
                .setPrivacyState(false)  // 默认不勾选
                .setPrivacyCheckboxSize(12) // 复选框的尺寸
                .setPrivacyTextSize(12) // 协议字体的尺寸
                .setPrivacyTextWidth(204) // 协议内容宽度
                .setPrivacyText("登录即代表同意","并使用本机号码登录") // 运营商条款前后内容
                .setPrivacyNavTitleTextColor(0xFF333333)
                .setPrivacyNavColor(0xFFffffff)
                .setPrivacyTextCenterGravity(true)
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                .enableHintToast(true, toast)
                .setPrivacyOffsetX(20)
                .setPrivacyNameAndUrlBeanList(list)
                .addCustomView(otherLogin, false, clickCallback) // 自定义其他方式登录按钮
                .build();

        // Each call builds a fresh config with a new custom view and toast bound to the given
        // context.
        return config;
    }


    /**
     * 一键登录
     */
    public static boolean login(final Context context,
                          final OnSocialLoginListener mOnSocialLoginListener,
                          final int platformValue) {
        // When the checks fail, the listener receives "1000000" through onFail and no auth page
        // opens. This method returns true on every path, so callers learn the outcome only through
        // the listener.
        if(!isCanOnekeyLogin(context)){
            mOnSocialLoginListener.onFail("1000000");
            return true;
        }

        // Records the tap and closes the auth page; the listener is not called on this path.
        JVerifyUIClickCallback clickCallback = new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // 其他方式登录
                AccountBIHelper.getInstance().buildEvent(context,
                        "onekey_other_login_btn_click")
                        .commit();

                OnekeyLoginHelper.closeOnekeyLoginAuth();
            }
        };

        VerifyListener verifyListener = new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator, JSONObject jsonObject) {
                // 6000 is treated as success, with the token and the operator passed on in the
                // login info.
                if (code == 6000) {
                    SocialLoginInfo socialLoginInfo = new SocialLoginInfo();
                    socialLoginInfo.accessToken = token;
                    socialLoginInfo.operator = operator;

                    try {
                        // A failed metadata lookup is swallowed, so bundle keeps SocialLoginInfo's
                        // initial value; a missing key yields an empty string.
                        final Bundle bundle = context.getPackageManager().
                                getApplicationInfo(context.getPackageName(),
                                        PackageManager.GET_META_DATA).metaData;
                        socialLoginInfo.bundle = bundle.getString("JPUSH_APPKEY", "");
                    } catch (Exception ignored) {

                    }
                    socialLoginInfo.platformValue = platformValue;
                    // The listener is null-checked only in this branch.
                    if (mOnSocialLoginListener != null) {
                        Log.e(TAG, "info => " + socialLoginInfo.toString());
                        mOnSocialLoginListener.onSuccess(socialLoginInfo);
                    }

                    // Cleanup happens in this order after success: drop the cached pre-fetch,
                    // re-arm HJAccountSDK's once-only pre-fetch, then close the page.
                    JVerificationInterface.clearPreLoginCache();
                    HJAccountSDK.resetPreLoginState();
                    OnekeyLoginHelper.closeOnekeyLoginAuth();
                } else if (code == 6002) {
                    // 6002 is routed to onCancel.
                    mOnSocialLoginListener.onCancel();
                } else {
                    // Any other code is reported with the code in the text; for example, code 6001
                    // gives "一键登录出错(6001).".
                    mOnSocialLoginListener.onFail("一键登录出错" + "(" + code + ").");
                }

                // Cancels are sent as "onekey_login_fail" events too, since only 6000 is excluded.
                if (code != 6000) {
                    AccountBIHelper.getInstance().buildEvent(context,
                            "onekey_login_fail")
                            .addExtData("code", String.valueOf(code))
                            .commit();
                }
            }
        };

        AuthPageEventListener pageEventListener = new AuthPageEventListener() {
            @Override
            public void onEvent(int code, String message) {
                // Only page event code 8 is recorded, as a login-button click, using the SDK's
                // stored application rather than the passed context.
                if (code == 8) {
                    AccountBIHelper.getInstance().buildEvent(HJAccountSDK.getInstance().getApplication(),
                            "onekey_login_btn_click")
                            .commit();
                }
            }
        };

        // The custom config must be set before loginAuth so that the page opened there uses it.
        JVerificationInterface.setCustomUIWithConfig(createJVerifyUIConfig(context, clickCallback));
        JVerificationInterface.loginAuth(context, false, verifyListener, pageEventListener);

        return true;
    }
}
