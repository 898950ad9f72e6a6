/*
 * Does the same lifecycle work as AccountWebBrowserLifeCycleCallback, but for the X5 web view and
 * the X5SocialBindService singleton. onWebCreate registers a JS-event observer and a JS-network
 * observer with shared managers, and onWebDestroy removes them, so the two calls must pair up.
 * Activity results go to the X5 login manager's SSO handler and, for a successful QQ result, to
 * the Tencent SDK. A save flag cleared on resume decides at destroy whether the binding singleton
 * is reset.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.bi.AccountBIUtils;
import com.quavivik.account.bi.AccountJSLoginModel;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.X5SocialLoginManager;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.social.sdk.SocialSDK;

import java.util.HashMap;

public class X5AccountWebBrowserLifeCycleCallback extends X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback {

    /**
     * Becomes true once state is saved and resets when the page resumes. The destroy that follows a save therefore
     * keeps the X5SocialBindService singleton.
     */
    private boolean mIsNeedSaveState;

    @Override
    public void onWebCreate(Context context, X5HJWebView view) {
        super.onWebCreate(context, view);

        // The observers are created by field initializers during construction, so they exist here.
        // The shared managers keep calling them until onWebDestroy unregisters them.
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(jsEventEmitObserver);

        JSNetworkRequestManager.getInstance().registerObserver(jsNetworkRequestObserver);
    }

    @Override
    public void onWebResume(Context context, X5HJWebView view) {
        super.onWebResume(context, view);
        // Clearing the flag here means only a save made since the last resume spares the
        // singleton: save then destroy keeps it, save, resume, destroy clears it.
        mIsNeedSaveState = false;
        // Every resume dismisses the shared loading dialog, whether or not this page opened it.
        LoginLoadingDialog.Instance().dismiss();
    }

    @Override
    public void onWebDestroy(Context context, X5HJWebView view) {
        // Without a save since the last resume, destroy resets X5SocialBindService; after a save,
        // its manager is kept for the page that is restored.
        if (!mIsNeedSaveState) {
            X5SocialBindService.getInstance().clear();
        }

        // The listener is read a second time for the call and is told about every destroy,
        // including ones that follow a save.
        if (AccountManager.instance().getOnLoginPageFinishListener() != null) {
            AccountManager.instance().getOnLoginPageFinishListener().onFinish();
        }

        // These remove exactly the instances registered in onWebCreate, so no further JS events or
        // requests reach this page.
        JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(jsEventEmitObserver);
        JSNetworkRequestManager.getInstance().unRegisterObserver(jsNetworkRequestObserver);

        // Both SDK listeners are reset on every destroy, so the next login page has to install
        // them again.
        HJAccountSDK.getInstance().setOnLoginCompleteListener(null);
        HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
    }

    @Override
    public void onSaveInstanceState(Context context, X5HJWebView view, Bundle outState) {
        super.onSaveInstanceState(context, view, outState);
        mIsNeedSaveState = true;
    }

    @Override
    public void onWebActivityResult(Context context, X5HJWebView hjWebView, int requestCode, int resultCode, Intent data) {
        // This may be null before registration or after clear, so each use below checks for null.
        X5SocialLoginManager socialLoginManager = X5SocialBindService.getInstance().getSocialLoginManager();
        // Forwarding needs an Activity context and an existing SSO handler, and when it happens it
        // covers every request and result code.
        if (socialLoginManager != null
                && socialLoginManager.getSsoHandler() != null
                && context != null
                && context instanceof Activity) {
            socialLoginManager.getSsoHandler()
                    .authorizeCallback((Activity) context, requestCode, resultCode, data);
        }
        // 11101: request code of the QQ login flow
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            if (socialLoginManager != null) {
                // QQLoginListener wraps the manager's social-login listener so the QQ outcome
                // reaches the same listener as the other platforms.
                SocialSDK.getTencent(context).handleLoginData(data, new QQLoginListener(context, socialLoginManager.getOnSocialLoginListener()));
            }
        }
    }

    /**
     * Each emitted event's name goes to the account event listener when one is set; the URL and
     * callback are unused and the page gets no reply.
     */
    JSEventEmitManager.JSEventEmitObserver jsEventEmitObserver = new JSEventEmitManager.JSEventEmitObserver() {
        @Override
        public void onJSEmitEvent(EventEmitResult eventEmitResult, String currentUrl, JSCallback jsCallback) {
            if(eventEmitResult == null){
                return;
            }
            String eventName = eventEmitResult.getEventName();
            if (HJAccountSDK.getInstance().getOnAccountEventListener() != null) {
                HJAccountSDK.getInstance().getOnAccountEventListener().onEvent(eventName);
            }
        }
    };

    /**
     * Observes every JS-bridge request but records only those whose action param is one of the
     * three login actions.
     */
    JSNetworkRequestManager.JSNetworkRequestObserver jsNetworkRequestObserver = new JSNetworkRequestManager.JSNetworkRequestObserver() {
        @Override
        public void onStart(final NetworkRequestData data) {
            super.onStart(data);
            if(isLoginRequest(data)){
                AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                model.setNodeName("usernameFromJSSDK");
                // At start, the serialized request is the only data available, so the commit
                // carries no API response.
                model.setNetworkTransferData(GsonUtils.optToJsonString(data));
                AccountBIErrorCodeHelper.getInstance().commit(model, null);
            }
        }

        private boolean isLoginRequest(NetworkRequestData data){
            if(data != null && data.getParams() != null){
                String action = data.getParams().get("action");
                // Matching is exact and null-safe: "MobileMsgLogin" matches, while a null params
                // map or a missing action returns false.
                return TextUtils.equals("Login", action) || TextUtils.equals("MobileMsgLogin", action) || TextUtils.equals("AppOauthUserToCache", action);
            }
            return false;
        }

        @Override
        public void onSuccess(final NetworkRequestData data, final String response, int status, APIResponse<String> apiResponse) {
            if(isLoginRequest(data)){
                // If parsing fails or isSuccess is false, the call falls through to onFail, so an
                // HTTP success carrying a server error ends up recorded as a failure.
                AccountJSLoginModel loginModel = GsonUtils.optFromJsonString(response, AccountJSLoginModel.class);
                if(loginModel != null && loginModel.isSuccess()){
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("responseFromJSSDK");
                    model.setNetworkTransferData(response);
                    // The URL field is host and path concatenated as they are.
                    model.setURL(data.getHost() + data.getPath());
                    AccountBIErrorCodeHelper.getInstance().commit(model, apiResponse);
                }else {
                    onFail(data, response, status, apiResponse);
                }
            }
        }

        @Override
        public void onFail(final NetworkRequestData data, final String response, int status, APIResponse<String> apiResponse) {
            // The model is parsed before the login check and is shared by the error map and
            // uploadBI; when reached from onSuccess, the response is parsed again.
            AccountJSLoginModel loginModel = GsonUtils.optFromJsonString(response, AccountJSLoginModel.class);
            if(isLoginRequest(data)){
                AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                model.setNodeName("responseFromJSSDK");
                model.setNetworkTransferData(response);
                model.setURL(data.getHost() + data.getPath());
                HashMap<String, Object> map = new HashMap<>();
                map.put("httpCode", status);
                map.put("errorMessage", "");
                // Missing model values fall back to -1 and an empty message. For example, status 0
                // with an empty body gives httpCode 0, serverCode -1 and an empty serverMessage.
                map.put("serverCode", loginModel != null ? loginModel.getCode() : -1);
                map.put("serverMessage", loginModel != null ? loginModel.getMessage() : "");
                model.setErrorInfoMap(map);
                AccountBIErrorCodeHelper.getInstance().commit(model, apiResponse);
                // The same code and message, with the same fallbacks, are also uploaded separately
                // through AccountBIUtils.
                AccountBIUtils.uploadBI(loginModel != null ? loginModel.getCode() : -1, loginModel != null ? loginModel.getMessage() : "");
            }
        }
    };

}
