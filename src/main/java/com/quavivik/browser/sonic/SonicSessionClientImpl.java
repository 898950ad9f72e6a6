/*
 * Sonic session client that loads URLs into a bound WebView, first syncing the account unless
 * login is skipped. bindWebView must be called before any load, since the Boolean skip flag is
 * unboxed and throws when null. Both data-loading methods ignore the supplied data and load
 * historyUrl as a URL.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.browser.manager.HJAccountHelper;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {

    private HJWebView mWebView;
    private Boolean mIsSkipAccountLogin;
    private Context mContext;
    /**
     * URLs containing this prefix are not loaded when account sync applies.
     */
    private String mLocalUrlPrefix = "http://com.quavivik.local/";

    public void bindWebView(Context context, Boolean isSkipAccountLogin, HJWebView webView){
        mWebView = webView;
        mIsSkipAccountLogin = isSkipAccountLogin;
        mContext = context;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        // With login skipped, the URL loads at once. Otherwise it loads only after the account
        // sync callback finishes, and URLs with the local prefix are not loaded at all.
        if(mIsSkipAccountLogin){
            WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url);
        }else if(mWebView != null && !url.contains(mLocalUrlPrefix)){
            syncAccountInfo(mContext, url);
        }
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl,String data,String mimeType,String encoding,String historyUrl) {
        if(TextUtils.isEmpty(historyUrl)){
            return;
        }
        if(mIsSkipAccountLogin){
            WebViewUtils.loadUrlWithHeaders(mContext, mWebView, historyUrl);
        }else if(mWebView != null && !historyUrl.contains(mLocalUrlPrefix)){
            syncAccountInfo(mContext, historyUrl);
        }
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The extra headers are dropped, so this behaves exactly like loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    private void syncAccountInfo(final Context context, final String url){
        if (mWebView == null) {
            return;
        }
        // The URL is loaded from the callback, so it waits until the sync finishes, and mWebView
        // is read at that moment.
        HJAccountHelper.syncAccount(context, new BaseHJAccountHelper.SimpleCallback() {
            @Override
            public void finish() {
                WebViewUtils.loadUrlWithHeaders(context, mWebView, url);
            }
        });
    }

    /**
     * Clearing the field after destroy means later loads on the sync path do nothing, since they
     * require a WebView.
     */
    public void destroy(){
        if(mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

}
