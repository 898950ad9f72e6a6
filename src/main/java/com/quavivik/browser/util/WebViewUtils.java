/*
 * Loads URLs into a WebView with app headers and an app-tagged user agent, and tears WebViews
 * down. Both loadUrlWithHeaders overloads build the same header map, set the user agent with
 * "/HJApp 1.0/<package>" appended once, then call loadUrl. The listener overload also signals
 * onLoadUrlStart just before loading. getUA computes the suffixed agent without changing settings.
 * releaseWebView detaches and destroys a view and then clears a static WebView callback by
 * reflection through releaseAllWebViewCallback.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class WebViewUtils {

    public final static String ACCESS_TOKEN = "access_token";

    public final static String HJ_USER_AGENT = "HJUserAgent";

    public final static String X_USER_DOMAIN = "X-USER-DOMAIN";

    //请求头中配置自定义Referer参数名
    public final static String HJ_CUSTOM_REFERER = "Referer";


    /**
     * Does nothing when context or webView is null; any exception while building headers or
     * loading is printed and swallowed.
     */
    public static void loadUrlWithHeaders(Context context, WebView webView, String reqUrl) {

        try {
            if (context != null && webView != null) {
                HashMap<String, String> headers = new HashMap<>();
                // An empty or null reqUrl reloads the view's current URL with fresh headers.
                String url = TextUtils.isEmpty(reqUrl) ? webView.getUrl() : reqUrl;
                // The token and the device's tracet numbers go to the app's own hosts only.
                boolean isAppHost = BaseHJAccountHelper.isAppHost(context, url);
                if (isAppHost) {
                    headers.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
                }
                headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());

                headers.put(X_USER_DOMAIN, HJWebBrowserSDK.getxUserDomain());

                String oldTracet = TracetSDK.getTracetEncrypted(context);
                String newTracet = TracetSDK.getTracetEncryptedBaseOAID(context);
                if (isAppHost) {
                    headers.put("NewTracetNo", newTracet);
                }

                //老的tracet编号
                if (isAppHost && !TextUtils.isEmpty(oldTracet) && !oldTracet.equals(newTracet)) {
                    // TracetNo goes out only when the older id exists and differs from the new
                    // one, so the same id is not sent twice.
                    headers.put("TracetNo", oldTracet);
                }

                //请求头中配置自定义Referer参数
                if (!TextUtils.isEmpty(X5WebViewUtils.getLastPath())) {
                    // The referer is whatever X5WebViewUtils last recorded; when none is recorded,
                    // no Referer header is sent.
                    headers.put(HJ_CUSTOM_REFERER, X5WebViewUtils.getLastPath());
                    LogUtils.i("hj_custom_referer", X5WebViewUtils.getLastPath());
                }



                if (webView.getSettings() != null) {
                    // The agent is set before loadUrl so this first request already carries the
                    // suffix; getUA appends it only if it is absent, so repeated loads do not
                    // stack it.
                    webView.getSettings().setUserAgentString(getUA(context, webView));
                }
                webView.loadUrl(url, headers);

                if (webView.getSettings() != null) {
                    LogUtils.i( "new_userAgent: " + webView.getSettings().getUserAgentString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same headers as the three-argument overload, but appends the suffix inline and
     * lets the caller react before the request starts.
     */
    public static void loadUrlWithHeaders(Context context, WebView webView, String reqUrl, OnLoadUrlListener listener) {
        try {
            if (context != null && webView != null) {
                HashMap<String, String> headers = new HashMap<>();
                String url = TextUtils.isEmpty(reqUrl) ? webView.getUrl() : reqUrl;
                // The token and the device's tracet numbers go to the app's own hosts only.
                boolean isAppHost = BaseHJAccountHelper.isAppHost(context, url);
                if (isAppHost) {
                    headers.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
                }
                headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());

                headers.put(X_USER_DOMAIN, HJWebBrowserSDK.getxUserDomain());

                String oldTracet = TracetSDK.getTracetEncrypted(context);
                String newTracet = TracetSDK.getTracetEncryptedBaseOAID(context);
                if (isAppHost) {
                    headers.put("NewTracetNo", newTracet);
                }

                //老的tracet编号
                if (isAppHost && !TextUtils.isEmpty(oldTracet) && !oldTracet.equals(newTracet)) {
                    headers.put("TracetNo", oldTracet);
                }

                //请求头中配置自定义Referer参数
                if (!TextUtils.isEmpty(X5WebViewUtils.getLastPath())) {
                    headers.put(HJ_CUSTOM_REFERER, X5WebViewUtils.getLastPath());
                    LogUtils.i("hj_custom_referer", X5WebViewUtils.getLastPath());
                }

                if (webView.getSettings() != null) {
                    String oldUserAgent = webView.getSettings().getUserAgentString();
                    LogUtils.i( "old_userAgent: " + oldUserAgent);
                    // For package "com.example.app" this is "/HJApp 1.0/com.example.app"; the
                    // contains check below keeps it from being added again on later loads.
                    String userAgentSuffix = "/" + "HJApp 1.0" + "/" + context.getPackageName();
                    //修改UA
                    if (null != oldUserAgent && !oldUserAgent.contains(userAgentSuffix)) {
                        String newUserAgent = oldUserAgent + userAgentSuffix;
                        //替换原本UA
                        webView.getSettings().setUserAgentString(newUserAgent);
                    }
                }

                // Called on the same thread just before loadUrl, and skipped if an earlier step
                // threw.
                if (null != listener) {
                    //通知开始加载
                    listener.onLoadUrlStart();
                }


                webView.loadUrl(url, headers);

                if (webView.getSettings() != null) {
                    LogUtils.i("new_userAgent: " + webView.getSettings().getUserAgentString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets callers of the four-argument loadUrlWithHeaders run code right before the request is
     * issued.
     */
    public interface OnLoadUrlListener {
        void onLoadUrlStart();
    }

    public static void releaseAllWebViewCallback() {
        // Below JELLY_BEAN the static field is reached through the declared types of WebView's
        // internal fields; from JELLY_BEAN on, the class is looked up by name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = null;
                field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                // The field is static, so the target object is null; setting it to null drops the
                // static reference.
                field.set(null, null);
            } catch (NoSuchFieldException e) {

            } catch (IllegalAccessException e) {

            }
        } else {
            // If the class or field does not exist on this platform, the exceptions are caught and
            // nothing is changed.
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {

            } catch (ClassNotFoundException e) {

            } catch (IllegalAccessException e) {

            }
        }
    }

    /**
     * Invokes a public no-argument method by name on the view's runtime class, for example
     * "onPause"; a missing method, or one that throws, is printed and ignored.
     */
    public static void resolveWebViewPlayVideoBug(WebView view, String methodName) {
        if (view != null) {
            Method m;
            try {
                m = view.getClass().getMethod(methodName);
                m.invoke(view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseWebView(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            // Child views are removed only when the WebView was attached; destroy runs either way.
            if (parent != null) {
                parent.removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
        // Runs even for a null webView, clearing the static callback on every call.
        releaseAllWebViewCallback();
    }

    /**
     * Needs a non-null context when webView has settings, since the package name is read from it.
     */
    public static String getUA(Context context, WebView webView) {

        if (null != webView && webView.getSettings() != null) {

            String oldUserAgent = webView.getSettings().getUserAgentString();
            String userAgentSuffix = "/" + "HJApp 1.0" + "/" + context.getPackageName();
            //修改UA
            if (null != oldUserAgent && !oldUserAgent.contains(userAgentSuffix)) {
                String newUserAgent = oldUserAgent + userAgentSuffix;
                //替换原本UA

                return newUserAgent;
            }
            // Either already suffixed, or null when the settings report no agent.
            return oldUserAgent;


        } else {

            // Without a view or settings, falls back to the app runtime agent, which gets no
            // suffix here.
            return RunTimeManager.instance().getUserAgent();
        }
    }
}
