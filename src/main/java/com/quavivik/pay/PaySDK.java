/*
 * Entry point of the pay module. `init` registers a JS business event with the browser SDK and
 * adds a JS emit observer. `setWXKey` stores the WX key and registers it with the WX API factory.
 * The `open*` methods either start a cashier activity or start a payment. Each payment start first
 * replaces the one static `paySession`, so only the latest order is tracked, and any caller can
 * read it through `getPaySession` until `resetPaySession` clears it.
 */
package com.quavivik.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.api.model.h5.H5ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.h5.H5OrderInfo;
import com.quavivik.pay.api.model.sdk.req.BaseInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.api.model.weixin.WeiXinOrderInfo;
import com.quavivik.pay.base.PaySession;
import com.quavivik.pay.base.model.OrderInfo;
import com.quavivik.pay.js.PaySDKjSEventEmitObserver;
import com.quavivik.pay.policy.alipay.AliPay;
import com.quavivik.pay.policy.balance.BalancePay;
import com.quavivik.pay.policy.wx.WXPay;
import com.quavivik.pay.ui.MiniPayCashActivity;
import com.quavivik.pay.ui.PayCashActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PaySDK {

    /**
     * Order of the latest payment start; each `open*Pay` method replaces it, `resetPaySession`
     * sets it to null, and it stays null until the first payment start.
     */
    private static PaySession paySession;

    /**
     * Override for the X-USER-DOMAIN header value; while it is null or empty, `getxUserDomain`
     * falls back to "hj".
     */
    private static String xUserDomain;

    /**
     * Public keys under which a pay result's code, message and order can be put into an Intent's
     * extras.
     */
    public static final String EXTRA_PAY_RESULT_CODE = "extra_pay_result_code";
    public static final String EXTRA_PAY_RESULT_MESSAGE = "extra_pay_result_message";
    public static final String EXTRA_PAY_ORDER_INFO = "extra_pay_order_info";


    /**
     * Result codes run 1 to 9, with 9999 below for an unknown error, so each outcome has its own
     * value for a receiver to switch on.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_IN_PROCESSING = 2;
    public static final int RESULT_CODE_FAIL = 3;
    public static final int RESULT_CODE_CANCELED = 4;
    public static final int RESULT_CODE_ERROR_NETWORK = 5;
    public static final int RESULT_CODE_PAY_METHOD_SUCCESS = 6;
    public static final int RESULT_CODE_ORDER_ERROR = 7;
    public static final int RESULT_CODE_ORDER_NOT_EXIST = 8;
    public static final int RESULT_CODE_ORDER_HAS_PAYED = 9;

    public static final String ACTION_PAY_RESULT =
            "com.quavivik.paysdk.pay_result";

    public static final int RESULT_CODE_ERROR_UNKNOWN = 9999;

    /**
     * 初始化方法
     *
     * @param context c
     */
    public static void init(Context context) {
        HJWebBrowserSDK.getInstance().registerBusinessJSEvent("HJApp_PaySDK", null);
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(new PaySDKjSEventEmitObserver());
    }

    /**
     * 设置微信Key
     *
     * @param context c
     * @param key     k
     */
    public static void setWXKey(Context context, String key) {
        // The key is kept under "wx_app_key" because `PayAPI.postImmediatelyPay` reads it there to
        // add an "appId" param for platform code "WX". If this has not been called first, that
        // request is sent without it.
        PreferenceHelper.instance(context).putString("wx_app_key", key);

        // A new API object is made from the factory each time; only `registerApp` is called on it.
        WXAPIFactory.createWXAPI(context, null).registerApp(key);
    }

    /**
     * 打开收银台
     *
     * @param context c
     * @param info    info
     */
    public static <T extends BaseInfo> void openPayCash(Context context, T info) {
        // The info goes under the extra name "extra_info". `FLAG_ACTIVITY_NEW_TASK` is set because
        // Android needs it to start an activity from a context that is not an Activity, such as
        // the application context.
        Intent intent = new Intent(context, PayCashActivity.class);
        intent.putExtra("extra_info", info);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开小程序收银台
     *
     * @param context c
     * @param info    info
     */
    public static <T extends BaseInfo> void openMiniPayCash(Context context, T info) {
        // Same steps as `openPayCash`, but it opens `MiniPayCashActivity`.
        Intent intent = new Intent(context, MiniPayCashActivity.class);
        intent.putExtra("extra_info", info);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调用支付宝支付
     *
     * @param context c
     * @param channel ch
     */
    public static void openAliPay(Activity context, AliPayOrderInfo info, PayCashData.NormalChannelInfo channel) {
        // The session is replaced before `pay` runs, so `getPaySession` already returns this order
        // while the payment is in progress; the last argument to `pay` is null here.
        paySession = new PaySession<AliPayOrderInfo>(info);
        new AliPay().pay(context, info, channel, null);
    }

    /**
     * 调用微信支付
     *
     * @param context c
     * @param channel ch
     */
    public static void openWeixinPay(Activity context, WeiXinOrderInfo info, PayCashData.NormalChannelInfo channel) {
        // Same order of steps as `openAliPay`, with the `WXPay` policy.
        paySession = new PaySession<WeiXinOrderInfo>(info);
        new WXPay().pay(context, info, channel, null);
    }

    /**
     * 调用余额支付
     *
     * @param context c
     * @param channel ch
     */
    public static void openBalancePay(Activity context, OrderInfo info,
                                      PayCashData.BalanceChannelInfo channel) {
        // Same order of steps as `openAliPay`, with the `BalancePay` policy and a balance channel.
        paySession = new PaySession<OrderInfo>(info);
        new BalancePay().pay(context, info, channel, null);
    }

    /**
     * 打开H5支付
     *
     * @param context c
     * @param info    info
     */
    public static void openH5Pay(Context context, H5OrderInfo info) {
        paySession = new PaySession<H5OrderInfo>(info);
        // The browser opens the redirect URL taken from the order itself.
        HJWebBrowserSDK.getInstance().start(context, info.getRedirectUrl());
    }

    /**
     * 打开H5即时支付
     *
     * @param context c
     * @param info    info
     */
    public static void openH5ImmediatelyPay(Context context, H5ImmediatelyOrderInfo info) {
        paySession = new PaySession<H5ImmediatelyOrderInfo>(info);
        // The browser opens the fixed path "/app/redirect.html" on the base URL, so the order is
        // passed only through `paySession`, not in the URL.
        HJWebBrowserSDK.getInstance().start(context, PayAPI.getInstance().getMainUrl() + "/app/redirect.html");
    }

    /**
     * Returns null before any payment start or after `resetPaySession`.
     */
    public static PaySession getPaySession() {
        return paySession;
    }

    public static void resetPaySession() {
        paySession = null;
    }

    public static String getxUserDomain() {
        // `TextUtils.isEmpty` treats null and "" alike, so `setxUserDomain(null)` and
        // `setxUserDomain("")` both lead to "hj".
        if (TextUtils.isEmpty(xUserDomain)) {
            return "hj";
        }
        return xUserDomain;
    }

    public static void setxUserDomain(String xUserDomain) {
        PaySDK.xUserDomain = xUserDomain;
    }

    /**
     * `PayAPI.postCheckAppClosed` sends this as its "version" param.
     */
    public static String getVersion() {
        return "2.0.0";
    }

    /**
     * Always returns true; no setting or flag is read.
     */
    public static final boolean isPrePayEnable() {
        return true;
    }

}
