package com.quavivik.account.api;

import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.framework.app.RunTimeManager;

/**
 * The image verification code service (AccountSDKAPI.imageCodeAPIInstance): the account server
 * that the app's settings name, else the captcha host of the environment.
 */
public final class ImageCodeAPI extends AbsRestVolleyRequest {

    ImageCodeAPI() {
    }

    @Override
    protected String getMainUrl() {
        String serverUrl = AccountRunTime.instance().getServerUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_RELEASE:
            case ENV_BETA:
                return "https://captcha.example/api_v2";
            default:
                return "https://captcha-alpha.example/api_v2";
        }
    }
}
