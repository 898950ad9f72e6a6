/*
 * Lets JavaScript in a WebView run account and login actions and get answers back. Each
 * @JavascriptInterface method takes a params string and a callback name, does its work, builds a
 * JSON reply with JSONUtil and passes it to callJSMethod together with mJSCallback. Replies use
 * status 0 for success, -1 for failure and -2 for a cancelled social bind. In the login path,
 * account_loginSuccess fetches the user by cookie and reports to BI. onNormalLoginSuccess then
 * lets the SDK's login-complete listener accept or refuse the login, and callLoginSuccess replies
 * and records it in AccountManager. The social path shares mCookie and two throttle timestamps
 * across calls.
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
import com.quavivik.account.view.UploadAvatarBottomSheet;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.tracetsdk.TracetSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, mJSCallback, callJSMethod and runJSEvent are not declared here and come from the
 * supertypes. getPolicy is the one member overridden for LoginJSEventInterface.
 */
public class LoginJSEvent extends WebBrowserJSEvent implements LoginJSEventInterface<DefaultLoginJSEventPolicy>, LoginJSEventPolicyInterface, LoginJSEventConstant {
    /**
     * Cookie for getDomain() read at the start of account_getSocialInfo and written back by
     * saveCookies when a social bind succeeds. It is not cleared when no cookies exist, so it can
     * still hold the value from an earlier call.
     */
    private String mCookie;
    /**
     * Wall-clock time of the last account_getSocialInfo call that passed both throttle checks; it
     * is the base of the 500 ms window.
     */
    private long mLastRunTime = 0L;
    /**
     * Set when a bind with platform value 1006 succeeds with a non-empty access token.
     * account_getSocialInfo then refuses every call for 5000 ms after this time.
     */
    private long mOnekeyLoggined = 0L;

    /**
     * The first argument is ignored. The string comes from a policy that getPolicy builds fresh on
     * each call and is passed to JS unchanged.
     */
    @JavascriptInterface
    public void account_getEnvironment(String s, String callback) {
        String env = getPolicy().do_account_getEnvironment();
        callJSMethod(mJSCallback, callback, env);
        LogUtils.i(env);
    }

    /**
     * Builds the device-info JSON by hand from the TracetSDK map instead of with a JSON library.
     * Only double quotes inside values are escaped, and a null value is formatted as the text null
     * inside quotes.
     */
    @JavascriptInterface
    public void account_getDeviceInfo(String s, String callback) {
        Context applicationContext = RunTimeManager.instance().getApplicationContext();
        Map<String, String> deviceInfo = TracetSDK.getDeviceInfo(applicationContext);
        String jsonString = "{";
        String infoFormat = "\"%s\":\"%s\",";
        for (String key : deviceInfo.keySet()) {
            String value = deviceInfo.get(key);
            // Escaping the quote keeps a value such as ab"c from ending its JSON string early; it
            // becomes ab\"c.
            if (value != null && value.contains("\"")) {
                value = value.replace("\"", "\\\"");
            }
            // Each pair is written with a trailing comma, for example {"os":"13","model":"X",
            // after two entries.
            jsonString += String.format(infoFormat, key, value);
        }
        // Replaces the last character, the trailing comma, with the closing brace, so the example
        // above ends as {"os":"13","model":"X"}.
        jsonString = jsonString.substring(0, jsonString.length() - 1) + "}";
        // Wraps the object as the data field of a status 0 envelope with a fixed message.
        String result = String.format("{\"message\": \"请求成功\", \"status\": 0, \"data\":%s}", jsonString);
        callJSMethod(mJSCallback, callback, result);
    }


    /**
     * Creates an anonymous user for the app source. On success it answers JS first and then logs
     * the trial user in.
     */
    @JavascriptInterface
    public void account_trialLogin(String s, final String callback) {
        CreateAnonymousUserRequest request = new CreateAnonymousUserRequest.Builder(AccountRunTime.instance().getAppSource())
                .build();
        AccountSDKAPI.getInstance().createAnonymousUser(
                RunTimeManager.instance().getApplicationContext(),
                request,
                new AccountSDKAPIRestVolleyCallback<CreateAnonymousUserResponse>() {
                    @Override
                    public void doSuccess(CreateAnonymousUserResponse response) {
                        // The reply text needs a Context, so no reply is sent when mContext is
                        // null. loginTrial below still runs and receives that null context.
                        if (mContext != null) {
                            String result = JSONUtil.getInstance()
                                    .addStatus(0)
                                    .addMessage(mContext.getString(R.string.request_success))
                                    .build();
                            JSEvent.callJSMethod(mJSCallback, callback, result);
                        }
                        AccountManager.instance().loginTrial(
                                mContext,
                                ModuleConvert.userInfo(response.getData()));
                    }

                    @Override
                    public boolean doFailed(int errorCode, CreateAnonymousUserResponse response) {
                        // The failure reply carries an empty disabled_platform extra. The super
                        // result is returned, so the base callback decides what happens after this
                        // failure.
                        if (mContext != null) {
                            String result = JSONUtil.getInstance()
                                    .addStatus(-1)
                                    .addMessage(mContext.getString(R.string.request_fail))
                                    .addExtraData("disabled_platform", "")
                                    .build();
                            JSEvent.callJSMethod(mJSCallback, callback, result);
                        }
                        return super.doFailed(errorCode, response);
                    }
                });
    }

    /**
     * params must be JSON with a club_auth field. The field is exchanged for a user id and access
     * token, and the upload sheet is then opened through the overload below.
     */
    @JavascriptInterface
    public void account_chooseUploadAvatar(String params, final String callback) {
        if (mContext == null) {
            return;
        }
        String clubAuth = null;
        try {
            // A missing club_auth gives an empty string from optString. Malformed JSON returns at
            // once and leaves the JS callback unanswered.
            clubAuth = new JSONObject(params).optString("club_auth");
        } catch (JSONException e) {
            return;
        }
        final AccessTokenConvertRequest request = new AccessTokenConvertRequest.Builder(clubAuth).build();
        AccountSDKAPI.getInstance().accessTokenConvert(mContext, request, new AccountSDKAPIRestVolleyCallback<AccessTokenConvertResponse>() {
            @Override
            public void doSuccess(AccessTokenConvertResponse response) {
                // Passes the converted id and token to the overload that builds the upload dialog.
                account_chooseUploadAvatar(mContext, response.getData().getUserId(), response.getData().getAccessToken(), callback);

            }

            @Override
            public boolean doFailed(int errorCode, AccessTokenConvertResponse response) {
                // Reports a generic remote-error message to JS and returns false from the failure
                // handler.
                chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                return false;
            }
        });
    }

    /**
     * Shows the avatar bottom sheet for the given user and token. The upload outcome and the
     * image-choice outcome both dismiss the dialog before answering JS. Upload success answers
     * with avatar_url, an error answers with the error code as its message, and a cancel only
     * dismisses without any reply.
     */
    public void account_chooseUploadAvatar(Context context, String userId, String token, final String callback) {
        if (context == null) {
            return;
        }
        final UploadAvatarBottomSheet dialog = new UploadAvatarBottomSheet(context);
        dialog.setUserId(userId)
                .setToken(token)
                .setUploadAvatarBindCallback(new UploadAvatarBindCallback(context, userId, token) {
                    @Override
                    public void onUploadSuccess(String avatarUrl) {
                        super.onUploadSuccess(avatarUrl);
                        dialog.dismiss();
                        chooseImageJSCallback(true, avatarUrl, callback);
                    }

                    @Override
                    public void onSocialBindCancel() {
                        super.onSocialBindCancel();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode) {
                        super.onError(errorCode);
                        dialog.dismiss();
                        chooseImageJSCallback(false, errorCode, callback);
                    }
                })
                .setImageUploadListener(new BaseUploadAvatarBottomSheet.ImageUploadListener() {
                    @Override
                    public void onChooseImage(boolean success, String msg) {
                        dialog.dismiss();
                        chooseImageJSCallback(success, msg, callback);
                    }
                })
                .addContentView()
                .refreshContent()
                .show();
    }

    /**
     * The meaning of msg depends on success: it is the avatar URL when true and the error text
     * when false. That is why it goes to avatar_url in one branch and to the message in the other.
     */
    private void chooseImageJSCallback(final boolean success, final String msg, final String callback) {
        String result = success ? JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData("avatar_url", msg)
                .build()
                : JSONUtil.getInstance()
                .addStatus(-1)
                .addMessage(msg)
                .build();
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * is_in_china is the negation of UserCountryUtils.outChina. country_code is fixed to "CN" when
     * inside and looked up only when outside.
     */
    @JavascriptInterface
    public void account_inChina(String params, String callback) {
        boolean outsideChina = UserCountryUtils.outChina(mContext);
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("")
                .addExtraData("is_in_china", !outsideChina)
                .addExtraData("country_code", outsideChina ? UserCountryUtils.getCountryCode(mContext) : "CN")
                .build();
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * platformSource is JSON with a platform field, such as {"platform":"wechat"}. The method
     * starts a third-party authorisation through the shared SocialBindService and answers with the
     * tokens once the bind finishes.
     */
    @JavascriptInterface
    public void account_getSocialInfo(String platformSource, final String callback) {
        if (mContext == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // With the first accepted call at t=1000, a call at t=1300 is dropped because 300 < 500,
        // and a call at t=1600 goes through. A dropped call gets no JS reply.
        if (currentTime - mLastRunTime < 500l) {
            return;
        }
        // After a one-key success at time T, every call before T+5000 returns silently.
        if (currentTime - mOnekeyLoggined < 5000l) {
            return;
        }
        // The timestamp is stored only after both checks pass, so refused calls do not stretch the
        // 500 ms window.
        mLastRunTime = System.currentTimeMillis();//单位时间内硬性限制
        // Reads the auth-domain cookie before the third-party flow starts so that
        // onSocialBindSuccess can write the same value back.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            mCookie = cookieManager.getCookie(getDomain());
        }
        // The service is a singleton shared across calls. It is given the current context before
        // binding, and clear() is called after the success, cancel and failure outcomes.
        final SocialBindService service = SocialBindService.getInstance();
        service.registerContext(mContext);
        LogUtils.i(platformSource);
        Gson gson = new Gson();

        SocialInfo socialInfo = gson.fromJson(platformSource, SocialInfo.class);
        final String platform = socialInfo.getPlatform();
        Log.e("LOGIN", "account_getSocialInfo => " + platform);
        SocialBindCallback serviceCb = new SocialBindCallback() {
            @Override
            public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
                saveCookies(mCookie);
                callJSOfLoginInfo(socialLoginInfo, callback);
                service.clear();
                // accessToken.equals is called on the field directly, so this check expects a
                // non-null token for platform value 1006.
                if (socialLoginInfo.platformValue == 1006 && !socialLoginInfo.accessToken.equals("")) {
                    mOnekeyLoggined = System.currentTimeMillis();//前端一键登录成功添加标记，5s内不再执行授权登录
                }
            }

            @Override
            public void onSocialBindCancel() {
                // The cancel reply and service.clear() both sit inside the mContext check.
                if (mContext != null) {
                    String result = JSONUtil.getInstance()
                            .addStatus(-2)
                            .addMessage(mContext.getString(R.string.operation_already_cancel))
                            .build();
                    JSEvent.callJSMethod(mJSCallback, callback, result);
                    service.clear();
                }

            }

            @Override
            public void onSocialBindFail(String message) {
                if (mContext != null) {
                    String result = JSONUtil.getInstance()
                            .addStatus(-1)
                            .addMessage(mContext.getString(R.string.operation_fail))
                            .build();
                    JSEvent.callJSMethod(mJSCallback, callback, result);
                    service.clear();
                }
            }
        };
        // Dispatch uses exact, case-sensitive platform names. Any other name shows a toast naming
        // the platform and never calls the JS callback.
        if (TextUtils.equals(platform, "qq")) {
            service.bindQQ(serviceCb);
        } else if (TextUtils.equals(platform, "wechat")) {
            service.bindWeChat(serviceCb);
        } else if (TextUtils.equals(platform, "weibo")) {
            service.bindWeibo(serviceCb);
        } else if (TextUtils.equals(platform, "huawei")) {
            service.bindHuaWei(serviceCb);
        } else if (TextUtils.equals(platform, "onekey")) {
            service.bindOnekey(serviceCb);
        } else {
            if (mContext != null)
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_platform, platform));
        }
    }

    /**
     * params is JSON with platform and url fields. When the auth code arrives, every entry of the
     * returned map is copied into the reply as an extra next to status 0, with no message added.
     */
    @JavascriptInterface
    public void account_openHJOAuth(String params, final String callback) {
        Gson gson = new Gson();
        HJOAuthOpenInfo openInfo = gson.fromJson(params, HJOAuthOpenInfo.class);
        HJOAuthManager.INSTANCE.openHJOAuth(mContext, openInfo.getPlatform(), openInfo.getUrl(), new IHJAuthCallback() {
            @Override
            public void onGetHJAuthCode(Map<String, String> params) {
                JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jsonUtil.addExtraData(entry.getKey(), entry.getValue());
                }
                String result = jsonUtil.build();
                JSEvent.callJSMethod(mJSCallback, callback, result);
            }
        });
    }

    /**
     * Copies every top-level field of the params JSON into a string map and hands it to
     * HJOAuthManager.notifyHJOAuthCode, then answers success. A JSONException only prints a stack
     * trace, and no reply is sent.
     */
    @JavascriptInterface
    public void oauth_sendCode(String params, final String callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Map<String, String> paramsMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                paramsMap.put(key, jsonObject.getString(key));
            }
            HJOAuthManager.INSTANCE.notifyHJOAuthCode(paramsMap);
            String result = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
            JSEvent.callJSMethod(mJSCallback, callback, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SocialLoginInfo fields to the JSON keys the page reads. The platform name and app
     * id are derived from platformValue through ThirdPartInfo, and the bundle field is sent as
     * thirdpartyAppid.
     */
    private void callJSOfLoginInfo(final SocialLoginInfo loginInfo, final String callback) {
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData("platform", ThirdPartInfo.getPlatformName(loginInfo.platformValue))
                .addExtraData("open_id", loginInfo.openID)
                .addExtraData("access_token", loginInfo.accessToken)
                .addExtraData("refresh_token", loginInfo.refreshToken)
                .addExtraData("expire_in", loginInfo.expiresIn)
                .addExtraData("app_id", ThirdPartInfo.getAppID(RunTimeManager.instance().getApplicationContext(), loginInfo.platformValue))
                .addExtraData("source", AccountRunTime.instance().getAppSource())
                .addExtraData("avatar", loginInfo.avatar)
                .addExtraData("nick", loginInfo.nick)
                .addExtraData("operator", loginInfo.operator)
                .addExtraData("thirdpartyAppid", loginInfo.bundle)
                .build();
        Log.e("callback", "platform => " + ThirdPartInfo.getPlatformName(loginInfo.platformValue));
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * loginParams is deserialised into LoginSuccessResult, which supplies the cookie, platform and
     * password. The cookie is used to fetch the user info, and the outcome flows to
     * onNormalLoginSuccess or callLoginFail.
     */
    @JavascriptInterface
    public void account_loginSuccess(final String loginParams, final String callback) {
        // A one-element array lets the anonymous callback keep the request URL captured in
        // onRequestStart and read it later in the success and failure handlers.
        final String[] url = new String[1];
        Gson gson = new Gson();
        final LoginSuccessResult loginSuccessResult = gson.fromJson(loginParams, LoginSuccessResult.class);
        AccountAPI.requestUserInfoByAuthCookieVolley(loginSuccessResult.getCookie(), new APICallbackWithRequest<UserInfoResult>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                url[0] = getRequest().getUrl();
                // URLs containing "pass-cdn" are not reported. Otherwise the masked front-end
                // params are committed under node cookieFromFrontend.
                if (!url[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("cookieFromFrontend");
                    model.setNetworkTransferData(maskLoginParams(loginParams));
                    model.setURL(getRequest().getUrl());
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                }
            }

            @Override
            public void onRequestSuccess(UserInfoResult userInfoResult, int httpCode) {
                super.onRequestSuccess(userInfoResult, httpCode);
                // A response that arrives but has a non-success business code is passed to
                // onRequestFail. That way HTTP failures and server-side failures share the same
                // reporting and JS reply.
                if (userInfoResult.isSuccessCode(userInfoResult.getCode())) {
                    // Previous-login history is saved only for a plain account login (empty
                    // platform) of a non-guest user. The password is saved only when the page sent
                    // one.
                    if (TextUtils.isEmpty(loginSuccessResult.getPlatform()) && !userInfoResult.getUserInfo().isGuest()) {
                        AccountManager.instance().putPreviousUserID(String.valueOf(userInfoResult.getUserInfo().getUserId()));
                        AccountManager.instance().putPreviousUsername(userInfoResult.getUserInfo().getUserName());
                        if (!TextUtils.isEmpty(loginSuccessResult.getPassword()))
                            AccountManager.instance().putPreviousPassword(loginSuccessResult.getPassword());
                    }
                    // Hands off to the success path first; the userInfoFromServer BI record is
                    // committed afterwards for every successful response.
                    onNormalLoginSuccess(userInfoResult, loginSuccessResult.getPlatform(), callback, loginSuccessResult);
                    //上传正常流程
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(GsonUtils.optToJsonString(userInfoResult));
                    model.setURL(url[0]);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                } else {
                    onRequestFail(userInfoResult, httpCode);
                }


            }

            @Override
            public boolean onRequestFail(UserInfoResult userInfoResult, int httpCode) {
                // Returns true after doing its own reporting, replying and BI logging. The super
                // result is discarded.
                super.onRequestFail(userInfoResult, httpCode);
                LogUtils.e("requestUserInfoByAuthCookie fail:" + httpCode);
                String httpMessage = userInfoResult != null ? userInfoResult.getMessage() : "";
                uploadBI(httpCode,
                        userInfoResult, getRequest().getHeaders(), System.currentTimeMillis(), httpMessage);
                // The message passed here is empty when no result body exists, and callLoginFail
                // then falls back to the default failure text.
                callLoginFail(userInfoResult != null ? userInfoResult.getMessage() : "", callback);
                //上传异常流程
                if (!url[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(GsonUtils.optToJsonString(userInfoResult));
                    model.setURL(url[0]);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("httpCode", httpCode);
                    map.put("errorMessage", httpMessage);
                    map.put("serverCode", userInfoResult != null ? userInfoResult.getCode() : "");
                    map.put("serverMessage", userInfoResult != null ? userInfoResult.getMessage() : "");
                    model.setErrorInfoMap(map);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getResponse());
                }
                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            // Sends one failure record both as a BI event and as a BI error with code 110. Only
            // the header names are joined with commas, and the cookie is reported as "***" or "".
            // network_time is the wall-clock value passed in by the caller. Any exception is
            // swallowed, so a reporting error cannot stop the callLoginFail reply that follows.
            private void uploadBI(int httpCode,
                                  UserInfoResult userInfoResult, Map<String, String> changeUrlResponseHeads, long userInfoApiTime, String errorMessage) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("http_code", String.valueOf(httpCode));
                    params.put("http_message", errorMessage);
                    // "-1" stands in for the request code when no result exists.
                    params.put("request_code", String.valueOf(userInfoResult != null ? userInfoResult.getCode() : "-1"));
                    params.put("request_message", userInfoResult != null ? userInfoResult.getMessage() : "");
                    params.put("cookie", TextUtils.isEmpty(loginSuccessResult.getCookie()) ? "" : "***");
                    params.put("network_time", String.valueOf(userInfoApiTime));

                    if (changeUrlResponseHeads != null) {
                        params.put("headers", TextUtils.join(",", changeUrlResponseHeads.keySet()));
                    }

                    // Serialises the map as key:value; pairs, for example
                    // http_code:500;cookie:***;. HashMap gives no fixed order for these pairs.
                    StringBuilder sb = new StringBuilder();
                    Set<String> stringSet = params.keySet();
                    for (String str : stringSet) {
                        sb.append(str).append(":").append(params.get(str)).append(";");
                    }

                    BIIntruder.instance().onEvent(mContext, "hj_account_api_convert_user_info", params);
                    BIIntruder.instance().onError(mContext.getClass().getName(), "com.quavivik.account.h5", String.valueOf(110), sb.toString());
                    LogUtils.i("错误码上报:" + mContext.getClass().getName() + "110com.quavivik.account.h5" + params.keySet());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the values of cookie and password with "***" when those keys exist and leaves every
     * other field as it was. For example, {"cookie":"abc","platform":""} becomes
     * {"cookie":"***","platform":""}.
     */
    static String maskLoginParams(String loginParams) {
        JsonObject obj = new Gson().fromJson(loginParams, JsonObject.class);
        if (obj.has("cookie")) {
            obj.addProperty("cookie", "***");
        }
        if (obj.has("password")) {
            obj.addProperty("password", "***");
        }
        return obj.toString();
    }

    /**
     * Delegates to runJSEvent, which fills OpenNewBrowserData from s and lets
     * OpenNewBrowserDataProcessor act on it.
     */
    @JavascriptInterface
    public void navigator_openNewBrowser(String s, String callback) {
        runJSEvent(s, callback, new OpenNewBrowserData(), new OpenNewBrowserDataProcessor());
    }

    /**
     * Posts to the main looper so that the SDK listener and AccountManager run on the UI thread. A
     * registered listener receives the user and a login type: ACCOUNT when the platform is empty,
     * THIRD_PARTY otherwise. Through HandleLoginResultCallback the listener either continues with
     * a user of its choice or fails with a message. With no listener the login goes straight
     * through.
     */
    @Deprecated
    private void onNormalLoginSuccess(final UserInfoResult userInfoResult, final String platform,
                                      final String callback, final LoginSuccessResult loginSuccessResult) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = userInfoResult.getUserInfo();
                LogUtils.i(userInfo.toString());
                if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                    RalnoTorLoginType type = TextUtils.isEmpty(platform) ?
                            RalnoTorLoginType.ACCOUNT :
                            RalnoTorLoginType.THIRD_PARTY;
                    HJAccountSDK.getInstance().getOnLoginCompleteListener()
                            .onSuccess(userInfo, type.value(), new HJAccountSDK.HandleLoginResultCallback() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The listener's UserInfo is used from here on, not the one
                                    // returned by the server.
                                    callLoginSuccess(info, callback, loginSuccessResult);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    if (mContext != null) {
                                        String result = JSONUtil.getInstance()
                                                .addStatus(-1)
                                                .addMessage(TextUtils.isEmpty(msg) ? mContext.getString(R.string.get_user_info_fail) : msg)
                                                .build();
                                        JSEvent.callJSMethod(mJSCallback, callback, result);
                                    }
                                }
                            });
                } else {
                    callLoginSuccess(userInfo, callback, loginSuccessResult);
                }
            }
        });
    }

    /**
     * With a listener registered, the listener decides the failure message, and the reply is sent
     * only if it calls onFailure; its onSuccess does nothing. Without a listener, the given msg is
     * used. In both cases an empty message falls back to the default text.
     */
    private void callLoginFail(final String msg, final String callback) {
        if (mContext == null) {
            return;
        }
        if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
            HJAccountSDK.getInstance().getOnLoginCompleteListener()
                    .onFailure(new HJAccountSDK.HandleLoginResultCallback() {
                        @Override
                        public void onSuccess(UserInfo info) {

                        }

                        @Override
                        public void onFailure(String msg) {
                            // This msg is the listener's parameter, which shadows the outer msg of
                            // callLoginFail.
                            if (mContext != null) {
                                String result = JSONUtil.getInstance()
                                        .addStatus(-1)
                                        .addMessage(TextUtils.isEmpty(msg) ? mContext.getString(R.string.get_user_info_fail) : msg)
                                        .build();
                                JSEvent.callJSMethod(mJSCallback, callback, result);
                            }
                        }
                    });
        } else {
            if (mContext != null) {
                String result = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(TextUtils.isEmpty(msg) ? mContext.getString(R.string.get_user_info_fail) : msg)
                        .build();
                callJSMethod(mJSCallback, callback, result);
            }
        }
    }

    /**
     * Answers JS with the username first and then records the login: loginQuavivik when the
     * platform is empty, otherwise loginThirdParty with the platform's ThirdPartInfo value. A null
     * mContext skips both the reply and the recording.
     */
    private void callLoginSuccess(UserInfo userInfo, final String callback,
                                  LoginSuccessResult loginSuccessResult) {
        if (mContext == null) {
            return;
        }
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage(RunTimeManager.instance().getApplicationContext().getString(R.string.login_success))
                .addExtraData("username", userInfo.getUserName())
                .build();
        callJSMethod(mJSCallback, callback, result);
        final String platform = loginSuccessResult.getPlatform();
        if (TextUtils.isEmpty(platform)) {
            AccountManager.instance().loginQuavivik(mContext, userInfo);
        } else {
            AccountManager.instance().loginThirdParty(mContext, userInfo
                    , ThirdPartInfo.getValue(platform));
        }
    }

    /**
     * Ignores its arguments. A missing token becomes "" and a user id of 0 becomes "", so the page
     * can tell a logged-out state without numeric sentinels.
     */
    @JavascriptInterface
    public void account_info(String s, String callback) {
        UserInfo userInfo = AccountManager.instance().getUserInfo();
        String token = userInfo.getAccessToken();
        long userId = AccountManager.instance().getUserId();
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData("access_token", TextUtils.isEmpty(token) ? "" : token)
                .addExtraData("user_id", userId == 0 ? "" : userId)
                .addExtraData("is_trial", AccountManager.instance().getUserInfo().isGuest())
                .build();
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * The three overloads let JS call with zero, one or two arguments. All of them end in the
     * two-argument form.
     */
    @JavascriptInterface
    public void account_clearHistory() {
        account_clearHistory(null);
    }

    @JavascriptInterface
    public void account_clearHistory(String params) {
        account_clearHistory(null, params);
    }

    /**
     * Clears the stored previous user info and never calls the callback.
     */
    @JavascriptInterface
    public void account_clearHistory(String params, String callback) {
        AccountManager.instance().clearPreviousUserInfoHistory();
    }

    /**
     * A registered finish listener may delay or refuse closing. When it calls closeLoginWindow,
     * the listener is unregistered, so it acts only once, and the activity finishes. If it never
     * calls back, the window stays open.
     */
    @Override
    @JavascriptInterface
    public void navigator_closeWindow(String s, String callback) {
        if (HJAccountSDK.getInstance().getOnLoginActivityFinishListener() != null) {
            HJAccountSDK.getInstance().getOnLoginActivityFinishListener()
                    .beforeCloseWindow(new HJAccountSDK.CloseWindowCallback() {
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

    /**
     * Reads the preference stored under "ENCRYPTED_" + key; for example, {"key":"token"} reads
     * ENCRYPTED_token. The decrypted value is returned under the requested key, with encrypt set
     * to "true".
     */
    @JavascriptInterface
    public void encryptedGet(String s, String callback) {
        boolean isFailed = false;
        try {
            JsonObject obj = new GsonBuilder().create().fromJson(s, JsonObject.class);
            String key = obj.get("key").getAsString();
            String encryptedValue = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getString("ENCRYPTED_" + key, "");
            String result = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .addExtraData("encrypt", "true")
                    .addExtraData(key, TextUtils.isEmpty(encryptedValue) ? "" : SecurityUtils.AES.decrypt(encryptedValue))
                    .build();
            callJSMethod(mJSCallback, callback, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            isFailed = true;
        }
        if (isFailed) {
            String result = JSONUtil.getInstance()
                    .addStatus(-1)
                    .addMessage("failed")
                    .build();
            callJSMethod(mJSCallback, callback, result);
        }
    }

    /**
     * Both key and value must be non-empty. An empty one gets its own failure reply and returns
     * before anything is stored. The value is AES-encrypted and saved under the same "ENCRYPTED_"
     * prefix that encryptedGet reads.
     */
    @JavascriptInterface
    public void encryptedSave(String s, String callback) {
        boolean isFailed = false;
        try {
            JsonObject obj = new GsonBuilder().create().fromJson(s, JsonObject.class);
            String key = obj.get("key").getAsString();
            String value = obj.get("value").getAsString();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                String result = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage("failed, key is null or value is null.")
                        .build();
                callJSMethod(mJSCallback, callback, result);
                return;
            }
            String encryptedValue = SecurityUtils.AES.encrypt(value);
            PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString("ENCRYPTED_" + key, encryptedValue);
            String result = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            callJSMethod(mJSCallback, callback, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            isFailed = true;
        }
        if (isFailed) {
            String result = JSONUtil.getInstance()
                    .addStatus(-1)
                    .addMessage("failed, throw exception")
                    .build();
            callJSMethod(mJSCallback, callback, result);
        }
    }

    /**
     * url is optional, and an absent or JSON-null url becomes "". The whole input string is passed
     * as extra JSON, and the resulting AccountBISpecial is added as the reply's extra data.
     */
    @JavascriptInterface
    public void account_getBIRegisterSource(String s, String callback) {
        JsonObject obj = new GsonBuilder().create().fromJson(s, JsonObject.class);
        String currentUrl = obj.has("url") && !obj.get("url").isJsonNull() ? obj.get("url").getAsString() : "";
        AccountBISpecial accountBISpecial = new AccountBISpecial.Builder()
                .setPageUrl(TextUtils.isEmpty(currentUrl) ? "" : currentUrl)
                .setExtJson(s)
                .build();
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData(accountBISpecial)
                .build();
        LogUtils.d("account_getBIRegisterSource : " + result);
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * Builds a new policy on each call, bound to the current mContext, so no policy state carries
     * over between calls.
     */
    @Override
    public DefaultLoginJSEventPolicy getPolicy() {
        return new DefaultLoginJSEventPolicy(mContext);
    }

    /**
     * 直接关闭当前页面
     */
    public void directlyCloseWindow() {
        // Only an Activity context can be finished; any other context just logs.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        } else {
            LogUtils.e("Context be null or not activity instance.");
        }
    }

    /**
     * Picks the auth cookie host for the current environment: alpha and beta have their own hosts,
     * and every other environment uses the default. The same host is used for reading the cookie
     * and for restoring it.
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

    private void saveCookies(String value) {
        // An empty value is skipped, so a missing cookie never overwrites what the manager holds.
        if (!TextUtils.isEmpty(value)) {
            // createInstance must run before CookieSyncManager.getInstance() is called below.
            // sync() then writes the restored cookie to storage.
            CookieSyncManager.createInstance(RunTimeManager.instance().getApplicationContext());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie(getDomain(), value);
            CookieSyncManager.getInstance().sync();
        }
    }

}
