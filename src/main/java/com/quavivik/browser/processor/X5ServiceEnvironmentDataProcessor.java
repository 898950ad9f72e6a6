/*
 * Replies to a JavaScript request for the app's runtime environment with one success JSON. It
 * carries the user token, user agent, language tag, package name, trial flag and user id. The
 * language comes from the SDK's locale, else the system locale, else zh-CN.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Locale;

public class X5ServiceEnvironmentDataProcessor implements BaseDataProcessor {

    /**
     * Language sent when no locale can be found at all.
     */
    public static final String DEFAULT_LANGUAGE_ZH_CN = "zh-CN";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String HJ_USER_AGENT = "hj_user_agent";
    public static final String LANGUAGE = "language";
    public static final String PACKAGE_NAME = "package_name";
    public static final String IS_TRIAL = "is_trial";
    public static final String HJ_USER_ID = "user_id";

    @Override
    public <D extends BaseJSModelData>
    void process(Context context, D model, String jsMethodHandler, JSCallback jsCallback) {
        Locale locale = X5HJWebBrowserSDK.getInstance().getLocale();

        // Falling back to the system configuration keeps the device language when the SDK has no
        // locale set.
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        // A null or empty token is sent as an empty string, and the locale's underscore becomes a
        // hyphen, so en_US is sent as en-US. is_trial is true only for a user who is not logged in
        // yet still holds a token.
        String str = JSONUtil.getInstance().addStatus(0).addMessage(
                context.getString(R.string.web_browser_request_success))
                .addExtraData(ACCESS_TOKEN, TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken()) ? "" : AccountIntruder.getInstance().getUserToken())
                .addExtraData(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent())
                .addExtraData(LANGUAGE, (locale != null) ? locale.toString().replace("_", "-") : DEFAULT_LANGUAGE_ZH_CN)
                .addExtraData(PACKAGE_NAME, PackageUtils.getPackageName(context))
                .addExtraData(IS_TRIAL, Boolean.valueOf(!AccountIntruder.getInstance().isLogin() && !TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken())))
                .addExtraData(HJ_USER_ID, RunTimeManager.instance().getUserId())
                .build();

        JSEvent.callJSMethod(jsCallback, jsMethodHandler, str);
    }
}
