/*
 * Base Sonic runtime shared by the WebView and X5 variants, supplying cookies, network state,
 * logging, task posting and response objects to the Sonic SDK. The user agent and worker handler
 * are left for subclass constructors to set. postTaskToThread needs the handler to be set first.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.quavivik.common.concurrent.WorkThreadHandler;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    /**
     * Filled in by subclass constructors and returned as-is by getUserAgent.
     */
    protected String mUserAgent;
    protected WorkThreadHandler mWorkThreadHandler;

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public String getCurrentUserAccount() {
        // Every session is reported under this one fixed account name.
        return "sonic-quavivik";
    }

    /**
     * Toasts requested by the SDK are dropped.
     */
    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        mWorkThreadHandler.postDelay(task, delayMillis);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns false and sets nothing when the URL is empty or the cookie list is null or
        // empty. Otherwise each cookie is set for the same URL.
        if(!TextUtils.isEmpty(url) && null != cookies && cookies.size() > 0){
            CookieManager cookieManager = CookieManager.getInstance();
            for(String cookie : cookies){
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplication());
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only INFO and ERROR keep their level, and every other level, WARN included, is logged as
        // debug.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public boolean isSonicUrl(String url) {
        // 用于判断当前请求是否启用sonic来处理，比如可以对sonic请求进行url白名单管理
        // 由接入方根据情况自行控制
        return true;
    }

    @Override
    public File getSonicCacheDir() {
        // 返回sonic预加载数据的缓存文件地址
        return super.getSonicCacheDir();
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
        // sonic服务器通讯或者数据处理异常回调
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // Response headers can only be set from API 21 (Lollipop), so on older devices the headers
        // are dropped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

}
