/*
 * Decorates a BaseAPIRequest with the headers each web request carries: user agent, app key, a
 * fixed user domain, accept language and two trace values from TracetSDK. All headers are added
 * once, in the constructor, and getAPIRequest returns that same request.
 */
package com.quavivik.ralnotor.remote.http;

import android.text.TextUtils;

import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

public class WebRequestWrapper {

    private static final String KEY_PARAM_DOMAIN = "X-USER-DOMAIN";
    private static final String VALUE_PARAM_DOMAIN = "cc";

    private BaseAPIRequest mAPIRequest = null;

    public WebRequestWrapper(BaseAPIRequest apiRequest) {
        mAPIRequest = apiRequest;
        mAPIRequest.addHeader("HJUserAgent", RemoteContext.getInstance().getUserAgent());
        mAPIRequest.addHeader("Quavivik-App-Key", "YOUR_APP_KEY");
        mAPIRequest.addHeader(KEY_PARAM_DOMAIN, VALUE_PARAM_DOMAIN);
        mAPIRequest.addHeader("Accept-Language", RemoteContext.getInstance().getAcceptLanguage());
        String tracetNo = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext());
        String newTracetNo = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext());
        // NewTracetNo is always sent. TracetNo is added only when it is non-empty and differs from
        // NewTracetNo, so a matching value is sent just once.
        mAPIRequest.addHeader("NewTracetNo", newTracetNo);
        //不相等的时候再放
        if (!TextUtils.isEmpty(tracetNo) && !tracetNo.equals(newTracetNo)) {
            mAPIRequest.addHeader("TracetNo", tracetNo);
        }
    }

    public BaseAPIRequest getAPIRequest() {
        return mAPIRequest;
    }
}
