/*
 * Builds and sends the pay module's HTTP requests. Most public methods fill a property map and
 * hand it to the private `get` or `post` helper. The helper adds an optional "opt" param and each
 * property, logs the request, and wraps it in `PayAPIRequestWrapper` to add headers with the
 * runtime token. `execute` then parses the response into the given result class and reports it to
 * the callback. Every request resolves its base URL through `getMainUrl` at call time.
 */
package com.quavivik.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.AppPayClosedResult;
import com.quavivik.pay.api.model.sdk.result.GetSmsCodeResult;
import com.quavivik.pay.api.model.sdk.result.ImmediatelyPayResult;
import com.quavivik.pay.api.model.sdk.result.MiniPayCashResult;
import com.quavivik.pay.api.model.sdk.result.PayBalanceResult;
import com.quavivik.pay.api.model.sdk.result.PayCashResult;
import com.quavivik.pay.api.model.sdk.result.PayNoticeBoardResult;
import com.quavivik.pay.api.model.sdk.result.PreMiniPayResult;
import com.quavivik.pay.api.model.sdk.result.PrePayResult;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class PayAPI {

    //其他需要用到的常量
    public static final String PACKAGE_NAME_CC = "com.quavivik.ralnotor";
    /**
     * Package names checked by `getMainUrl`; only `PACKAGE_NAME_CC` is actually compared there, so
     * every other package, including `PACKAGE_NAME_HJ`, gets the second host of each branch.
     */
    public static final String PACKAGE_NAME_HJ = "com.quavivik.hjclass";

    /**
     * Manifest meta-data key; when its value is non-empty, it replaces the environment-based base
     * URL in `getMainUrl`.
     */
    private static final String META_DATA_SERVER_URL = "PAY_SERVER_URL";

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static PayAPI instance = new PayAPI();

    private PayAPI() {

    }

    public static PayAPI getInstance() {
        return instance;
    }

    public void postPrePay(Context context, PreOrderInfo preOrderInfo,
                           RestVolleyCallback<PrePayResult> callback) {
        PostRequest postRequest = new PostRequest(context);
        postRequest.url(getMainUrl(), "/api/payment/front/preorder");

        // Unlike the helpers, this sends the string form of `getData()` as the raw body and adds
        // no params.
        postRequest.setBody(preOrderInfo.getData().toString());
        PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), postRequest);
        wrapper.getAPIRequest().execute(PrePayResult.class, callback);
    }

    public void postMiniPrePay(Context context, PreOrderInfo preOrderInfo,
                               RestVolleyCallback<PreMiniPayResult> callback) {
        // This `toString` override exists only for the log line below.
        PostRequest postRequest = new PostRequest(context) {
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("$classname{");
                sb.append("url : ").append(getUrl());
                sb.append(", paramslist : ").append(getParamsList().toString());
                sb.append('}');
                return sb.toString();
            }
        };
        postRequest.url(getMainUrl(), "/cashier/reward/place");

        postRequest.setBody(preOrderInfo.getData().toString());
        LogUtils.e("postRequest -- " + postRequest.toString());
        PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), postRequest);
        wrapper.getAPIRequest().execute(PreMiniPayResult.class, callback);
    }

    /**
     * 获取收银台信息。
     * @param context 上下文。
     * @param payId 支付ID。
     * @param appId 应用ID。
     * @param callback 回调。
     */
    public void getPayCashBaseInfo(Context context, String payId, String appId,
                                   RestVolleyCallback<PayCashResult> callback) {
        // If either value is null or empty, the method only logs and returns, so the callback is
        // never invoked.
        if (TextUtils.isEmpty(payId) || TextUtils.isEmpty(appId)) {
            LogUtils.e("The param 'payId' or 'token' is null.");
        } else {
            GetRequest getRequest = new GetRequest(context);
            // The `appId` argument is sent under the param name "token", next to "payId" and the
            // opt value.
            getRequest
                    .url(getMainUrl(), "/api/v4.ashx")
                    .addParams("opt", "get_appcash_baseInfo")
                    .addParams("payId", payId)
                    .addParams("token", appId);

            PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), getRequest);
            wrapper.getAPIRequest().execute(PayCashResult.class, callback);
        }
    }

    /**
     * 获取小程序收银信息。
     * @param context 上下文。
     * @param payId 支付ID。
     * @param appId 应用ID。
     * @param callback 回调。
     */
    public void getMiniPayCashBaseInfo(Context context, String payId, String appId,
                                       RestVolleyCallback<MiniPayCashResult> callback) {
        // Null values are stored as given and passed on as params by `get`, which also adds opt
        // "get_mincash_baseinfo".
        Map<String, Object> properties = new HashMap<>(4);
        properties.put("payId", payId);
        properties.put("token", appId);
        get(context, "/api/cashier.json", "get_mincash_baseinfo", MiniPayCashResult.class, callback, properties);
    }

    /**
     * 即时支付接口。
     * @param context 上下文。
     * @param payId 支付ID。
     * @param appId 应用ID。
     * @param info 收银台返回的渠道信息。
     * @param callback 回调。
     */
    public void postImmediatelyPay(Context context, String payId, String appId, ChannelInfo info,
                                   RestVolleyCallback<ImmediatelyPayResult> callback) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("payId", payId);
        properties.put("token", appId);
        properties.put("platformCode", info.getPlatformCode());
        // `payId` is sent twice, as "payId" and "payNum"; "bankCode" always goes as an empty
        // string.
        properties.put("payNum", payId);
        properties.put("bankCode", "");
        properties.put("directType", info.getDirectType());
        properties.put("channelType", info.getChannelType());
        properties.put("channelId", info.getChannelId());
        properties.put("cardType", info.getCardType());
        properties.put("userAgentType", "app");

        // `equals` is called on `getPlatformCode()`, so it must not be null here; only "WX" needs
        // the stored key.
        if (info.getPlatformCode().equals("WX")) {
            String key = PreferenceHelper.instance(context).getString("wx_app_key", "");
            LogUtils.e("" + key);

            // Without a key saved by `PaySDK.setWXKey`, this only logs; the request still goes out
            // without "appId".
            if (TextUtils.isEmpty(key)) {
                LogUtils.e("wx_app_key is null !!!! 无法完成支付，微信Key未被注入。");
            } else {
                properties.put("appId", key);
            }
        }
        // A null opt means `post` adds no "opt" param.
        post(context, "/app/pay.json", null, ImmediatelyPayResult.class, callback, properties);
    }

    /**
     * 获取收银台通知栏信息。
     * @param context 上下文。
     * @param callback 回调。
     */
    public void getCashNoticeboards(Context context,
                                    RestVolleyCallback<PayNoticeBoardResult> callback) {
        Map<String, Object> properties = new HashMap<>();
        // The type value "3" is sent as a string, as the server receives it.
        properties.put("type", "3");
        get(context, "/api/v4.ashx", "get_cash_noticeboards", PayNoticeBoardResult.class,
                callback, properties);
    }

    /**
     * 获取支付记录。
     * @param context 上下文。
     * @param payNum 支付单号。
     * @param callback 回调。
     */
    public void getPayRecord(Context context, String payNum,
                             RestVolleyCallback<PayNoticeBoardResult> callback) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("payNum", payNum);
        get(context, "/api/v4.ashx", "get_payrecord", PayNoticeBoardResult.class,
                callback, properties);
    }

    /**
     * 余额支付接口（密码）。
     * @param context 上下文。
     * @param payId 支付ID。
     * @param pwd 密码。
     * @param callback 回调。
     */
    public void postBalancePayPwdLessRule(Context context, String payId, String pwd,
                                          RestVolleyCallback<PayBalanceResult> callback) {
        Map<String, Object> properties = new HashMap<>();
        // The pay ID is sent under the name "payNum"; "pwd" is replaced with asterisks in the
        // helper's log output.
        properties.put("payNum", payId);
        properties.put("pwd", pwd);
        post(context, "/api/v4.ashx", "balancepay_pwd_lessrule", PayBalanceResult.class,
                callback, properties);
    }

    /**
     * 余额支付接口（密码和短信验证码）。
     * @param context 上下文。
     * @param payId 支付ID。
     * @param pwd 密码。
     * @param sms sms
     * @param callback 回调。
     */
    public void postBalancePayAllMoreRule(Context context, String payId, String pwd, String sms,
                                          RestVolleyCallback<PayBalanceResult> callback) {
        Map<String, Object> properties = new HashMap<>();
        // Both "pwd" and "sms" are masked in the log by `post`, while the request itself carries
        // the real values.
        properties.put("payNum", payId);
        properties.put("pwd", pwd);
        properties.put("sms", sms);
        post(context, "/api/v4.ashx", "balancepay_all_morerule", PayBalanceResult.class,
                callback, properties);
    }

    /**
     * 校验APP是否已经关闭。
     * @param context 上下文。
     * @param appId 应用ID。
     * @param callback 回调。
     */
    public void postCheckAppClosed(Context context, String appId,
                                   RestVolleyCallback<AppPayClosedResult> callback) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("appId", appId);
        // The device field is the fixed string "android", and the version comes from
        // `PaySDK.getVersion`.
        properties.put("deviceId", "android");
        properties.put("version", PaySDK.getVersion());
        post(context, "/app/cashier/closed", null, AppPayClosedResult.class, callback, properties);
    }

    /**
     * 获取短信验证码。
     * @param context 上下文。
     * @param callback 回调。
     */
    public void getSmsCode(Context context, String payId,
                           RestVolleyCallback<GetSmsCodeResult> callback) {
        GetRequest getRequest = new GetRequest(context);
        getRequest
                .url(getMainUrl(), "/api/v4.ashx")
                .addParams("opt", "get_sms_code")
                .addParams("cellphone", payId);

        // Built directly rather than through `get`, so this request is not logged; headers are
        // still added by the wrapper.
        PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), getRequest);
        wrapper.getAPIRequest().execute(GetSmsCodeResult.class, callback);
    }

    /**
     * 统一POST封装
     */
    private <T> void post(Context context, String apiName, String opt, Class<T> clazz,
                          RestVolleyCallback<T> callback, Map<String, Object> properties) {
        // The `toString` override is used by the log line below. It prints the request's URL
        // params through `maskedForLog`, so a "pwd" or "sms" value shows as "******" in the log.
        PostRequest postRequest = new PostRequest(context) {
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("$classname{");
                sb.append("url : ").append(getUrl());
                sb.append(", paramslist : ").append(maskedForLog(getUrlParams()).toString());
                sb.append('}');
                return sb.toString();
            }
        };
        postRequest.url(getMainUrl(), apiName);
        // A null or empty opt adds no "opt" param; calls with opt null, such as
        // `postImmediatelyPay`, rely on this.
        if (!TextUtils.isEmpty(opt)) {
            postRequest.addParams("opt", opt);
        }
        if (properties != null) {
            // `properties` is a `HashMap`, so params are added in no fixed order; null and empty
            // values are added as they are.
            for (String key : properties.keySet()) {
                postRequest.addParams(key, properties.get(key));
            }
        }

        LogUtils.e("postRequest -- " + postRequest.toString());
        // Headers are added after all params; `execute` then sends the request and reports the
        // parsed result class.
        PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), postRequest);
        wrapper.getAPIRequest().execute(clazz, callback);
    }

    /**
     * 统一GET封装
     */
    private <T> void get(Context context, String apiName, String opt, Class<T> clazz,
                         RestVolleyCallback<T> callback, Map<String, Object> properties) {
        // This `toString` prints the URL params unmasked; the log line below does not use it.
        GetRequest getRequest = new GetRequest(context) {
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("$classname{");
                sb.append("url : ").append(getUrl());
                sb.append(", paramslist : ").append(getUrlParams().toString());
                sb.append('}');
                return sb.toString();
            }
        };
        getRequest.url(getMainUrl(), apiName);
        if (!TextUtils.isEmpty(opt)) {
            getRequest.addParams("opt", opt);
        }
        if (properties != null) {
            for (String key : properties.keySet()) {
                getRequest.addParams(key, properties.get(key));
            }
        }

        // The log is built from the masked property map, not from the request, so it shows
        // `getMainUrl()` joined with the API path as the URL.
        LogUtils.e("getRequest -- url : " + getMainUrl() + apiName + ", opt : " + opt
                + ", paramslist : " + maskedForLog(properties));
        PayAPIRequestWrapper wrapper = new PayAPIRequestWrapper(RunTimeManager.instance().getToken(), getRequest);
        wrapper.getAPIRequest().execute(clazz, callback);
    }

    /**
     * Works on a copy, so the caller's map and the request keep the real values. Example:
     * {payNum=A, pwd=x} gives {payNum=A, pwd=******}. A null input gives an empty map, and keys
     * that are absent are not added.
     */
    private static Map<String, Object> maskedForLog(Map<String, Object> properties) {
        Map<String, Object> masked = new HashMap<>();
        if (properties != null) {
            masked.putAll(properties);
            if (masked.containsKey("pwd")) {
                masked.put("pwd", "******");
            }
            if (masked.containsKey("sms")) {
                masked.put("sms", "******");
            }
        }
        return masked;
    }

    /**
     * 获取根目录。The app's manifest meta-data PAY_SERVER_URL when it is set, else the host of the
     * environment.
     * @return 根目录。
     */
    public String getMainUrl() {
        // Meta-data is read again on each call, so every request resolves the base URL afresh.
        String serverUrl = PackageUtils.getMetaData(RunTimeManager.instance().getApplication(), META_DATA_SERVER_URL);
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        String envUrl;
        // `ENV_ALPHA` and `ENV_BETA` have their own hosts, and any other environment takes the
        // default branch. In each branch, the host depends on whether the app's package name
        // equals `PACKAGE_NAME_CC`.
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                if (PACKAGE_NAME_CC.equals(RunTimeManager.instance().getApplication().getPackageName())) {
                    envUrl = "https://qapay.studio.example";
                } else {
                    envUrl = "https://qapay.learnhub.example";
                }
                break;
            case ENV_BETA:
                if (PACKAGE_NAME_CC.equals(RunTimeManager.instance().getApplication().getPackageName())) {
                    envUrl = "https://yzpay.studio.example";
                } else {
                    envUrl = "https://yzpay.learnhub.example";
                }
                break;
            default:
                if (PACKAGE_NAME_CC.equals(RunTimeManager.instance().getApplication().getPackageName())) {
                    envUrl = "https://pay.studio.example";
                } else {
                    envUrl = "https://pay.learnhub.example";
                }
                break;
        }
        return envUrl;
    }
}
