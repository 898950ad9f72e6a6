/*
 * Bridges JavaScript calls from a login web page to native account features. Each
 * @JavascriptInterface method reads the page's JSON argument and runs one native step, such as
 * anonymous account creation, social-platform binding, avatar upload, OAuth code hand-off, user
 * lookup by cookie or encrypted preference storage. Most of them answer through callJSMethod with
 * a JSON object holding a status (0 success, -1 failure, -2 cancel) and a message. A cookie login
 * flows from account_loginSuccess to a user-info request, then to onNormalLoginSuccess on the main
 * thread, an optional host listener, and callLoginSuccess, which replies to the page before
 * recording the login. Social login shares mCookie, mLastRunTime and mOnekeyLoggined across calls.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.account.api.model.OpenNewBrowserData;
import com.quavivik.account.api.model.OpenNewBrowserDataProcessor;
import com.quavivik.account.api.model.ThirdPartInfo;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.convert.ModuleConvert;
import com.quavivik.account.api.model.req.AccessTokenConvertRequest;
import com.quavivik.account.api.model.req.CreateAnonymousUserRequest;
import com.quavivik.account.api.model.resp.AccessTokenConvertResponse;
import com.quavivik.account.api.model.resp.CreateAnonymousUserResponse;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.bi.AccountBISpecial;
import com.quavivik.account.hjauth.HJOAuthManager;
import com.quavivik.account.hjauth.HJOAuthOpenInfo;
import com.quavivik.account.hjauth.IHJAuthCallback;
import com.quavivik.account.html5.base.LoginJSEventConstant;
import com.quavivik.account.html5.base.LoginJSEventInterface;
import com.quavivik.account.html5.base.LoginJSEventPolicyInterface;
import com.quavivik.account.html5.impl.DefaultLoginJSEventPolicy;
import com.quavivik.account.html5.model.LoginSuccessResult;
import com.quavivik.account.html5.model.SocialInfo;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.utils.RalnoTorLoginType;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.account.view.BaseUploadAvatarBottomSheet;
import com.quavivik.account.view.X5UploadAvatarBottomSheet;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.js.JSONUtil;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.tracetsdk.TracetSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WebView JavaScript bridge object for the login page; it takes its login policy from
 * getPolicy and reports back to the page through mJSCallback.
 */
public class X5LoginJSEvent extends X5WebBrowserJSEvent implements
        LoginJSEventInterface<DefaultLoginJSEventPolicy>, LoginJSEventPolicyInterface, LoginJSEventConstant {

    /**
     * Cookie for the login domain, captured at the start of account_getSocialInfo and written back
     * by saveCookies once binding succeeds; if the cookie manager has no cookies it keeps the
     * value from an earlier call.
     */
    private String mCookie;
    /**
     * Time in milliseconds of the last accepted account_getSocialInfo call; a call arriving less
     * than 500 ms later is dropped.
     */
    private long mLastRunTime = 0;
    /**
     * Set when a bind for platform value 1006 succeeds with a non-empty access token;
     * account_getSocialInfo ignores calls for 5 seconds after that.
     */
    private long mOnekeyLoggined = 0;//在进行本机号码验证时，会连续回调两次。第一次有access_token,第二次access_token为空。

    @JavascriptInterface
    public void account_getEnvironment(String data, String callback) {
        // A new DefaultLoginJSEventPolicy is built for this call, because getPolicy does not cache
        // one.
        String environment = getPolicy().do_account_getEnvironment();
        callJSMethod(this.mJSCallback, callback, environment);

        LogUtils.i(environment);
    }

    @JavascriptInterface
    public void account_getDeviceInfo(String requestData, final String callback) {
        // The device-info map is turned into a JSON object by hand, one "key":"value" pair per
        // entry.
        Map<String, String> deviceInfo = TracetSDK.getDeviceInfo(RunTimeManager.instance()
                .getApplicationContext());
        String result = "{";
        for (String key : deviceInfo.keySet()) {
            String value = deviceInfo.get(key);
            // Double quotes inside a value are escaped so the value stays inside its JSON string;
            // for example a"b is written as a\"b.
            if (value != null && value.contains("\"")) {
                value = value.replace("\"", "\\\"");
            }
            result += String.format("\"%s\":\"%s\",", key, value);
        }
        // Drops the comma after the last pair; for example {"a":"1","b":"2", becomes
        // {"a":"1","b":"2" before the closing brace is added.
        result = result.substring(0, result.length() - 1);
        result += "}";

        String status = "请求成功";

        // The device object is inserted unquoted as the data field, so the page receives it as a
        // nested object rather than a string.
        callJSMethod(mJSCallback, callback, String.format(
                "{\"message\": \"%s\", \"status\": 0, \"data\":%s}", status, result));
    }

    @JavascriptInterface
    public void account_trialLogin(String data, final String jsCallback) {
        // The anonymous-user request is built only from the app source known to AccountRunTime;
        // the page's data argument is not read.
        final CreateAnonymousUserRequest request = new CreateAnonymousUserRequest.Builder(
                AccountRunTime.instance().getAppSource()).build();

        AccountSDKAPI.getInstance().createAnonymousUser(RunTimeManager.instance().getApplicationContext(), request,
                new AccountSDKAPIRestVolleyCallback<CreateAnonymousUserResponse>() {
                    @Override
                    public void doSuccess(CreateAnonymousUserResponse resp) {
                        // The reply to the page needs mContext for its message string, but
                        // loginTrial below runs whether or not the reply was sent.
                        if (mContext != null) {
                            String callBackMessage = JSONUtil.getInstance()
                                    .addStatus(0)
                                    .addMessage(mContext.getString(R.string.request_success)).build();

                            callJSMethod(mJSCallback, jsCallback, callBackMessage);
                        }

                        // The page is answered first and the trial login is recorded afterwards,
                        // with the response data converted into a UserInfo.
                        AccountManager.instance().loginTrial(mContext, ModuleConvert.userInfo(resp.getData()));
                    }

                    @Override
                    public boolean doFailed(int requestType, CreateAnonymousUserResponse resp) {

                        // The failure reply carries an empty disabled_platform field, and the
                        // return value is whatever the base callback decides.
                        if (mContext != null) {
                            String callBackMessage = JSONUtil.getInstance()
                                    .addStatus(-1)
                                    .addMessage(mContext.getString(R.string.request_fail))
                                    .addExtraData("disabled_platform", "")
                                    .build();

                            callJSMethod(mJSCallback, jsCallback, callBackMessage);
                        }

                        return super.doFailed(requestType, resp);
                    }
                });
    }


    @JavascriptInterface
    public void account_chooseUploadAvatar(String data, final String callback) {
        // Without a context no bottom sheet can be shown, so the call returns without any reply to
        // the page.
        if (mContext == null) {
            return;
        }

        String clubAuth = null;
        try {
            JSONObject json = new JSONObject(data);
            // optString yields an empty string when club_auth is missing, so the conversion
            // request is still sent; malformed JSON instead returns silently.
            clubAuth = json.optString("club_auth");
        } catch (JSONException e) {
            return;
        }

        // Exchanges club_auth for a user id and access token, which the overload below needs to
        // bind the avatar upload to that user.
        AccessTokenConvertRequest request = new AccessTokenConvertRequest.Builder(clubAuth).build();
        AccountSDKAPI.getInstance().accessTokenConvert(mContext, request, new AccountSDKAPIRestVolleyCallback<AccessTokenConvertResponse>() {
            @Override
            public void doSuccess(AccessTokenConvertResponse response) {
                account_chooseUploadAvatar(mContext, response.getData().getUserId(), response.getData().getAccessToken(), callback);
            }

            @Override
            public boolean doFailed(int requestType, AccessTokenConvertResponse response) {
                // A failed exchange is reported to the page as a remote error and the sheet is
                // never opened.
                chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                return false;
            }
        });
    }

    /**
     * Shows the avatar bottom sheet for the given user and token. Upload success, upload error and
     * image choice each dismiss the sheet and answer the page through chooseImageJSCallback, while
     * a cancel only dismisses it, so the page gets no reply in that case.
     */
    public void account_chooseUploadAvatar(final Context context, final String userId, final String token, final String callback) {
        if (context == null) {
            return;
        }

        final X5UploadAvatarBottomSheet dialog = new X5UploadAvatarBottomSheet(context);
        UploadAvatarBindCallback uploadAvatarBindCallback = new UploadAvatarBindCallback(context, userId, token) {
            @Override
            public void onUploadSuccess(String image) {
                // Each override calls super first, keeping the base callback's own handling before
                // the sheet is closed.
                super.onUploadSuccess(image);
                dialog.dismiss();
                chooseImageJSCallback(true, image, callback);
            }

            @Override
            public void onSocialBindCancel() {
                super.onSocialBindCancel();
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dialog.dismiss();
                chooseImageJSCallback(false, error, callback);
            }
        };
        // The setters must run before addContentView, refreshContent and show, so the content is
        // built with the user, token and both listeners already in place.
        dialog.setUserId(userId).setToken(token).setUploadAvatarBindCallback(uploadAvatarBindCallback)
                .setImageUploadListener(new BaseUploadAvatarBottomSheet.ImageUploadListener() {
                    @Override
                    public void onChooseImage(boolean onChooseImage, String data) {
                        dialog.dismiss();
                        chooseImageJSCallback(onChooseImage, data, callback);
                    }
                })
                .addContentView()
                .refreshContent()
                .show();
    }

    /**
     * Maps an outcome to the page's JSON: on success status 0 with data as avatar_url; on failure
     * status -1 with data used as the message text.
     */
    private void chooseImageJSCallback(boolean onChooseImage, String data, String callback) {
        String uploadAvatarURL = "";

        if (onChooseImage) {
            uploadAvatarURL = JSONUtil.getInstance().addStatus(0)
                    .addMessage("success")
                    .addExtraData("avatar_url", data).build();
        } else {
            uploadAvatarURL = JSONUtil.getInstance().addStatus(-1)
                    .addMessage(data).build();
        }

        callJSMethod(mJSCallback, callback, uploadAvatarURL);
    }

    /**
     * 判断用户网络环境是否处于海外
     *
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void account_inChina(String data, String callback) {
        // The country code is only looked up when the user is outside China; otherwise "CN" is
        // reported, and is_in_china is the negation of the same check.
        boolean isOutChina = UserCountryUtils.outChina(mContext);
        String netWorkCountry = isOutChina ? UserCountryUtils.getCountryCode(mContext) : "CN";
        String json = JSONUtil.getInstance().addStatus(0)
                .addMessage("").addExtraData("is_in_china", !isOutChina)
                .addExtraData("country_code", netWorkCountry).build();
        callJSMethod(this.mJSCallback, callback, json);
    }

    /**
     * 第三方登录方法
     *
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void account_getSocialInfo(String data, final String callback) {
        if (mContext == null) {
            return;
        }
        // Two guards drop repeated calls silently, and the page receives no callback for a dropped
        // call.
        long current = System.currentTimeMillis();

        // For example, a call accepted at t=1000 sets mLastRunTime to 1000, so a call at t=1400
        // (400 < 500) returns here.
        if (current - mLastRunTime < 500) {//为了防止重复调用，因此加此限制。
            return;
        }

        // For example, after a one-key success recorded at t=20000, a call at t=23000 (3000 <
        // 5000) is ignored, which absorbs the second callback that has an empty access token.
        if (current - mOnekeyLoggined < 5 * 1000) {//在进行本机号码验证时，会连续回调两次。第一次有access_token,第二次access_token为空。
            return;
        }

        // The timestamp is taken only after both guards pass, so dropped calls do not extend the
        // 500 ms window.
        mLastRunTime = System.currentTimeMillis();

        CookieManager cookieManager = CookieManager.getInstance();

        // The domain cookie is captured before binding begins so that onSocialBindSuccess can
        // write the same value back with saveCookies.
        if (cookieManager.hasCookies()) {
            mCookie = cookieManager.getCookie(getDomain());
        }

        // The shared binding service is registered with this context before any bind call, and
        // every callback path that finishes calls clear() on it.
        final X5SocialBindService socialBindService = X5SocialBindService.getInstance();
        socialBindService.registerContext(mContext);

        SocialInfo socialInfo = new Gson().fromJson(data, SocialInfo.class);

        String mPlatform = socialInfo.getPlatform();
        Log.e("LOGIN", "x5.account_getSocialInfo => " + mPlatform);

        SocialBindCallback socialBindCallback = new SocialBindCallback() {
            @Override
            public void onSocialBindSuccess(SocialLoginInfo loginInfo) {
                Log.e("LOGIN", "onSocialBindSuccess");

                // The cookie is restored before the login info is sent to the page.
                saveCookies(mCookie);

                callJSOfLoginInfo(loginInfo, callback);
                socialBindService.clear();

                // Only a platform value 1006 bind with a non-empty token starts the 5-second
                // ignore window checked above.
                if (loginInfo.platformValue == 1006 && !loginInfo.accessToken.equals("")) {
                    mOnekeyLoggined = System.currentTimeMillis();
                }
            }

            @Override
            public void onSocialBindCancel() {
                Log.e("LOGIN", "onSocialBindCancel");
                // Cancel is answered with status -2 and failure with status -1, and both replies
                // need mContext for their message strings.
                if (mContext != null) {
                    String response = JSONUtil.getInstance().addStatus(-2)
                            .addMessage(mContext.getString(R.string.operation_already_cancel)).build();

                    callJSMethod(mJSCallback, callback, response);
                    socialBindService.clear();
                }
            }

            @Override
            public void onSocialBindFail(String msg) {
                Log.e("LOGIN", "onSocialBindFail");
                if (mContext != null) {
                    String response = JSONUtil.getInstance().addStatus(-1)
                            .addMessage(mContext.getString(R.string.operation_fail)).build();
                    callJSMethod(mJSCallback, callback,
                            response);
                    socialBindService.clear();
                }
            }

        };

        // Selects the binding method by platform name; an unknown name only shows a toast, and the
        // page gets no callback.
        if (TextUtils.equals(mPlatform, "qq")) {
            socialBindService.bindQQ(socialBindCallback);
        } else if (TextUtils.equals(mPlatform, "wechat")) {
            socialBindService.bindWeChat(socialBindCallback);
        } else if (TextUtils.equals(mPlatform, "weibo")) {
            socialBindService.bindWeibo(socialBindCallback);
        } else if (TextUtils.equals(mPlatform, "huawei")) {
            socialBindService.bindHuaWei(socialBindCallback);
        } else if (TextUtils.equals(mPlatform, "onekey")) {
            socialBindService.bindOnekey(socialBindCallback);
        } else if (mContext != null) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_platform, mPlatform));
        }
    }

    /**
     * 获取oauth 授权
     *
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void account_openHJOAuth(String data, final String callback) {
        // The page supplies the platform and URL. When codes arrive, every entry of the code map
        // is copied into the reply as extra data with status 0 and no message.
        HJOAuthOpenInfo socialInfo = new Gson().fromJson(data, HJOAuthOpenInfo.class);
        HJOAuthManager.INSTANCE.openHJOAuth(mContext, socialInfo.getPlatform(), socialInfo.getUrl(), new IHJAuthCallback() {
            @Override
            public void onGetHJAuthCode(Map<String, String> codeMap) {
                JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0);
                for (Map.Entry<String, String> entry : codeMap.entrySet()) {
                    jsonUtil.addExtraData(entry.getKey(), entry.getValue());
                }
                String json = jsonUtil.build();
                callJSMethod(mJSCallback, callback, json);
            }
        });
    }

    /**
     * 通过js库传递获取oauth授权码
     *
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void oauth_sendCode(String data, String callback) {
        try {
            // Copies each top-level field of the page's JSON into a string map; if parsing throws,
            // nothing is forwarded and the page gets no reply.
            JSONObject jsonObject = new JSONObject(data);
            Map<String, String> codeMap = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                codeMap.put(key, jsonObject.getString(key));
            }
            // Hands the collected codes to HJOAuthManager before the page is told the call
            // succeeded.
            HJOAuthManager.INSTANCE.notifyHJOAuthCode(codeMap);

            String json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
            callJSMethod(mJSCallback, callback, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bound account's details to the page. The numeric platform value is turned into its
     * name and its app id through ThirdPartInfo, the app source comes from AccountRunTime, and
     * bundle is sent as thirdpartyAppid.
     */
    private void callJSOfLoginInfo(SocialLoginInfo loginInfo, String callback) {
        String json = JSONUtil
                .getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData("platform",
                        ThirdPartInfo.getPlatformName(loginInfo.platformValue))
                .addExtraData("open_id", loginInfo.openID)
                .addExtraData("access_token", loginInfo.accessToken)
                .addExtraData("refresh_token", loginInfo.refreshToken)
                .addExtraData("expire_in", loginInfo.expiresIn)
                .addExtraData(
                        "app_id",
                        ThirdPartInfo.getAppID(
                                RunTimeManager.instance().getApplicationContext(),
                                loginInfo.platformValue))
                .addExtraData("source", AccountRunTime.instance().getAppSource())
                .addExtraData("avatar", loginInfo.avatar)
                .addExtraData("nick", loginInfo.nick)
                .addExtraData("operator", loginInfo.operator)
                .addExtraData("thirdpartyAppid", loginInfo.bundle)
                .build();
        callJSMethod(mJSCallback, callback, json);
    }

    @JavascriptInterface
    public void account_loginSuccess(String param, final String callback) {
        // A one-element array lets the anonymous callback store the request URL in onRequestStart
        // and read it later in the success and failure handlers.
        final String[] mUrl = new String[1];
        LoginSuccessResult loginSuccessResult = new Gson().fromJson(param, LoginSuccessResult.class);
        // The cookie the page got from its own login is used to fetch the user's info from the
        // server.
        AccountAPI.requestUserInfoByAuthCookieVolley(loginSuccessResult.getCookie(), new APICallbackWithRequest<UserInfoResult>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                mUrl[0] = getRequest().getUrl();
                // Requests whose URL contains "pass-cdn" send no BI error-code records. The login
                // parameters are masked with LoginJSEvent.maskLoginParams before they are
                // recorded.
                if (!mUrl[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("cookieFromFrontend");
                    model.setNetworkTransferData(LoginJSEvent.maskLoginParams(param));
                    model.setURL(getRequest().getUrl());
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                }
            }

            @Override
            public void onRequestSuccess(UserInfoResult userInfoResult, int httpCode) {
                super.onRequestSuccess(userInfoResult, httpCode);
                // A response with a non-success code is routed to onRequestFail, so both failure
                // kinds end in callLoginFail.
                if (userInfoResult.isSuccessCode(userInfoResult.getCode())) {
                    // Previous-user details are saved only for an account login (empty platform)
                    // by a non-guest user, and the password only when the page sent one.
                    if (TextUtils.isEmpty(loginSuccessResult.getPlatform()) && !userInfoResult.getUserInfo().isGuest()) {
                        AccountManager.instance().putPreviousUserID(String.valueOf(userInfoResult.getUserInfo().getUserId()));
                        AccountManager.instance().putPreviousUsername(userInfoResult.getUserInfo().getUserName());
                        if (!TextUtils.isEmpty(loginSuccessResult.getPassword())) {
                            AccountManager.instance().putPreviousPassword(loginSuccessResult.getPassword());
                        }
                    }
                    // The login is handed on before the success BI record is committed.
                    onNormalLoginSuccess(userInfoResult, loginSuccessResult.getPlatform(), callback, loginSuccessResult);

                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(GsonUtils.optToJsonString(userInfoResult));
                    model.setURL(mUrl[0]);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                } else {
                    onRequestFail(userInfoResult, httpCode);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult userInfoResult, int httpCode) {
                super.onRequestFail(userInfoResult, httpCode);
                LogUtils.e("requestUserInfoByAuthCookie fail:" + httpCode);
                // A null result is tolerated: its message, code and text fall back to empty
                // strings, or to "-1" for the code in uploadBI.
                String message = userInfoResult != null ? userInfoResult.getMessage() : "";
                // The time passed as timespan is the wall-clock time when the failure is handled.
                uploadBI(httpCode, userInfoResult, getRequest().getHeaders(), System.currentTimeMillis(), message);

                String loginMessage = "";
                if (userInfoResult != null) {
                    loginMessage = userInfoResult.getMessage();
                }
                callLoginFail(loginMessage, callback);

                if (!mUrl[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(GsonUtils.optToJsonString(userInfoResult));
                    model.setURL(mUrl[0]);
                    HashMap<String, Object> errorInfo = new HashMap<String, Object>();
                    errorInfo.put("httpCode", httpCode);
                    errorInfo.put("errorMessage", message);
                    errorInfo.put("serverCode", userInfoResult != null ? userInfoResult.getCode() : "");
                    errorInfo.put("serverMessage", userInfoResult != null ? userInfoResult.getMessage() : "");
                    model.setErrorInfoMap(errorInfo);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                }
                // Returning true follows the failure reply that callLoginFail has already sent to
                // the page.
                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            // Reports a failed user-info lookup both as a BI event and as BI error 110 with a
            // key:value; log string. For the cookie it records only whether one was present, and
            // for the headers only their names; any exception while reporting is printed and
            // swallowed.
            private void uploadBI(int httpCode, UserInfoResult userInfoResult, Map<String, String> header, long timespan, String extMsg) {
                try {
                    HashMap<String, String> biMap = new HashMap<String, String>();
                    biMap.put("http_code", String.valueOf(httpCode));
                    biMap.put("http_message", extMsg);
                    biMap.put("request_code", userInfoResult != null ? String.valueOf(userInfoResult.getCode()) : "-1");
                    biMap.put("request_message", userInfoResult != null ? userInfoResult.getMessage() : "");
                    biMap.put("cookie", String.valueOf(!TextUtils.isEmpty(loginSuccessResult.getCookie())));
                    biMap.put("network_time", String.valueOf(timespan));
                    if (header != null) {
                        biMap.put("headers", TextUtils.join(",", header.keySet()));
                    }
                    StringBuilder sbLog = new StringBuilder();
                    for (String key : biMap.keySet()) {
                        sbLog.append(key);
                        sbLog.append(":");
                        sbLog.append(biMap.get(key));
                        sbLog.append(";");
                    }
                    BIIntruder.instance().onEvent(mContext, "hj_account_api_convert_user_info", biMap);
                    BIIntruder.instance().onError(mContext.getClass().getName(), "com.quavivik.account.h5", "110", sbLog.toString());
                    LogUtils.i("错误码上报:" + mContext.getClass().getName() + "110" + "com.quavivik.account.h5");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void navigator_openNewBrowser(String data, String callback) {
        // Opening a new browser is handled by the base class's runJSEvent with the matching data
        // and processor pair.
        runJSEvent(data, callback, new OpenNewBrowserData(), new OpenNewBrowserDataProcessor());
    }

    /**
     * 登录成功时，将数据传给调用者，调用成功后执行。
     *
     * @param platform
     */
    @Deprecated
    private void onNormalLoginSuccess(final UserInfoResult userInfoResult, final String platform, final String callback,
                                             final LoginSuccessResult loginSuccessResult) {

        // 授权登录后，将处理结果返回给调用处。
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the host listener and the page reply on the UI thread,
        // whatever thread the network callback arrives on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final UserInfo userInfo = userInfoResult.getUserInfo();
                LogUtils.i(userInfo.toString());
                if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                    // Login type is ACCOUNT when the page sent no platform, otherwise THIRD_PARTY.
                    int loginType = TextUtils.isEmpty(platform) ? RalnoTorLoginType.ACCOUNT.value() : RalnoTorLoginType.THIRD_PARTY.value();
                    // The host listener decides the outcome: its onSuccess continues with the
                    // UserInfo it passes back, and its onFailure answers the page with status -1
                    // and its message or the default string.
                    HJAccountSDK.getInstance().getOnLoginCompleteListener().onSuccess(userInfo, loginType, new HJAccountSDK.HandleLoginResultCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            callLoginSuccess(userInfo, callback, loginSuccessResult);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            if (mContext != null) {
                                String callBackMessage = JSONUtil.getInstance()
                                        .addStatus(-1)
                                        .addMessage(TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.get_user_info_fail) : errorMsg).build();
                                callJSMethod(mJSCallback, callback, callBackMessage);
                            }
                        }
                    });
                } else {
                    // Without a host listener the login proceeds directly with the server's
                    // UserInfo.
                    callLoginSuccess(userInfo, callback, loginSuccessResult);
                }
            }
        });
    }

    /**
     * With a host listener the message comes from the listener's own onFailure argument, which
     * shadows errorMsg, and its onSuccess sends nothing. Without a listener, the server message is
     * used, or the default string when it is empty.
     */
    private void callLoginFail(String errorMsg, String callback) {
        if (mContext == null) {
            return;
        }

        if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
            HJAccountSDK.getInstance().getOnLoginCompleteListener().onFailure(new HJAccountSDK.HandleLoginResultCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {

                }

                @Override
                public void onFailure(String errorMsg) {
                    if (mContext != null) {
                        String callBackMessage = JSONUtil.getInstance()
                                .addStatus(-1)
                                .addMessage(TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.get_user_info_fail) : errorMsg).build();
                        callJSMethod(mJSCallback, callback, callBackMessage);
                    }
                }
            });
        } else {
            if (mContext != null) {
                String callBackMessage = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.get_user_info_fail) : errorMsg).build();
                callJSMethod(mJSCallback, callback, callBackMessage);
            }
        }
    }


    /**
     * The page is answered first, then the login is recorded: as an account login when no platform
     * was given, otherwise as a third-party login using ThirdPartInfo.getValue of the platform
     * name.
     */
    private void callLoginSuccess(UserInfo userInfo, String callback, LoginSuccessResult loginSuccessResult) {
        if (mContext == null) {
            return;
        }

        // 进行回调 返回正确的json串， 标识本次登录成功
        String json = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage(RunTimeManager.instance().getApplicationContext().getString(R.string.login_success))
                .addExtraData("username", userInfo.getUserName()).build();
        callJSMethod(mJSCallback, callback, json);

        String platform = loginSuccessResult.getPlatform();
        if (TextUtils.isEmpty(platform)) {
            AccountManager.instance().loginQuavivik(mContext, userInfo);
        } else {
            AccountManager.instance().loginThirdParty(mContext, userInfo, ThirdPartInfo.getValue(platform));
        }
    }

    /**
     * 获取用户ID与AccessToken的接口
     */
    @JavascriptInterface
    public void account_info(String data, final String callback) {
        // An empty token is sent as "" and a user id of 0 as "", so user_id is either a number or
        // an empty string.
        String token = AccountManager.instance().getUserInfo().getAccessToken();
        long userId = AccountManager.instance().getUserId();

        String json = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData("access_token", TextUtils.isEmpty(token) ? "" : token)
                .addExtraData("user_id", userId == 0 ? "" : userId)
                .addExtraData("is_trial", AccountManager.instance().getUserInfo().isGuest()).build();

        callJSMethod(mJSCallback, callback, json);

    }

    /**
     * 清除历史登录信息
     */
    @JavascriptInterface
    public void account_clearHistory() {
        // The no-argument and one-argument forms forward with nulls to the two-argument form,
        // which ignores both arguments, only clears the stored history and never answers the page.
        this.account_clearHistory(null);
    }

    @JavascriptInterface
    public void account_clearHistory(String data) {
        this.account_clearHistory(null, data);
    }

    @JavascriptInterface
    public void account_clearHistory(String data, String callback) {
        AccountManager.instance().clearPreviousUserInfoHistory();
    }

    @Override
    @JavascriptInterface
    public void navigator_closeWindow(String data, String callback) {
        // A registered listener may delay closing. When it calls closeLoginWindow it is
        // unregistered first and then the window closes; until it calls back, the window stays
        // open.
        if (HJAccountSDK.getInstance().getOnLoginActivityFinishListener() != null) {
            HJAccountSDK.getInstance().getOnLoginActivityFinishListener().beforeCloseWindow(new HJAccountSDK.CloseWindowCallback() {
                @Override
                public void closeLoginWindow() {
                    HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
                    directlyCloseWindow();
                }
            });
        } else {
            directlyCloseWindow();
        }
    }

    @JavascriptInterface
    public void encryptedGet(String data, final String callback) {
        // Reads the preference stored as ENCRYPTED_ plus the key and decrypts it only when it is
        // non-empty, so an unset key returns an empty value. A missing "key" field or a decrypt
        // error throws, and the flag below then sends status -1.
        final String KEY = "key";
        boolean exception = false;
        try {
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObj = gson.fromJson(data, JsonObject.class);
            String key = jsonObj.get(KEY).getAsString();

            PreferenceHelper spf = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
            String encryptValue = spf.getString("ENCRYPTED_" + key, "");
            String decryptValue = "";
            if (!TextUtils.isEmpty(encryptValue)) {
                decryptValue = SecurityUtils.AES.decrypt(encryptValue);
            }
            // The decrypted value is returned under the caller's own key name, next to encrypt set
            // to "true".
            String json = JSONUtil.getInstance().addStatus(0).addMessage("success").addExtraData("encrypt", "true").addExtraData(key, decryptValue).build();
            callJSMethod(mJSCallback, callback, json);
        } catch (Exception e) {
            exception = true;
            e.printStackTrace();
        }

        if (exception) {
            String json = JSONUtil.getInstance().addStatus(-1).addMessage("failed").build();
            callJSMethod(mJSCallback, callback, json);
        }
    }

    /**
     * Requires non-empty key and value, encrypts the value and stores it under the same ENCRYPTED_
     * prefix that encryptedGet reads. Any exception, such as a missing field, is answered with
     * status -1.
     */
    @JavascriptInterface
    public void encryptedSave(String data, final String callback) {
        boolean exception = false;
        try {
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObj = gson.fromJson(data, JsonObject.class);
            String key = jsonObj.get("key").getAsString();
            String value = jsonObj.get("value").getAsString();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                String json = JSONUtil.getInstance().addStatus(-1).addMessage("failed, key is null or value is null.").build();
                callJSMethod(mJSCallback, callback, json);
                return;
            }

            String encryptedValue = SecurityUtils.AES.encrypt(value);
            PreferenceHelper spf = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
            spf.putString("ENCRYPTED_" + key, encryptedValue);

            String json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
            callJSMethod(mJSCallback, callback, json);
        } catch (Exception e) {
            exception = true;
            e.printStackTrace();
        }

        if (exception) {
            String json = JSONUtil.getInstance().addStatus(-1).addMessage("failed, throw exception").build();
            callJSMethod(mJSCallback, callback, json);
        }
    }


    /**
     * 返回BI所需要的注册来源
     */
    @JavascriptInterface
    public void account_getBIRegisterSource(String data, final String callback){
        Gson gson = new GsonBuilder().create();
        JsonObject jsonObj = gson.fromJson(data, JsonObject.class);
        // The url field is optional; when it is absent or JSON null an empty page URL is used, and
        // the whole page argument is kept as the extension JSON.
        String url = jsonObj.has("url") && !jsonObj.get("url").isJsonNull() ? jsonObj.get("url").getAsString() : "";
        AccountBISpecial special = new AccountBISpecial.Builder().setPageUrl(TextUtils.isEmpty(url)?"":url).setExtJson(data).build();
        String json = JSONUtil.getInstance().addStatus(0).addMessage("success").addExtraData(special).build();
        LogUtils.d("account_getBIRegisterSource : " + json);
        callJSMethod(mJSCallback, callback, json);
    }

    /**
     * 直接关闭登录窗口
     */
    public void directlyCloseWindow() {
        // Only an Activity context can be finished; otherwise the close request is just logged.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        } else {
            LogUtils.e("Context be null or not activity instance.");
        }
    }

    @Override
    public DefaultLoginJSEventPolicy getPolicy() {
        // Returns a new policy on every call, bound to the current mContext.
        return new DefaultLoginJSEventPolicy(mContext);
    }


    /**
     * The cookie domain follows the runtime environment: alpha and beta each have their own host,
     * and every other environment uses the default host.
     */
    private static String getDomain() {
        HJEnvironment env = AccountRunTime.instance().getEnvironment();
        switch (env) {
            case ENV_ALPHA:
                return "qapass.example";
            case ENV_BETA:
                return "yzpass.example";
            default:
                return "pass.example";
        }
    }

    private void saveCookies(String cookie) {
        // A null or empty cookie is skipped. CookieSyncManager.createInstance must run before
        // getInstance, and sync pushes the written cookie to storage.
        if (!TextUtils.isEmpty(cookie)) {
            CookieSyncManager.createInstance(RunTimeManager.instance().getApplicationContext());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie(getDomain(), cookie);
            CookieSyncManager.getInstance().sync();
        }
    }
}
