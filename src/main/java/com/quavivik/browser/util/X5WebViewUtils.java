/*
 * Loads URLs into an X5HJWebView with extra request headers and an extended user agent, tears web
 * views down, and keeps a path trail in PathStorage. The loadUrlWithHeaders overloads build the
 * headers in one fixed order. Account token and tracet numbers go only to hosts that
 * BaseHJAccountHelper.isAppHost accepts, while user agent and user domain go to every host. The
 * Referer comes from the last stored path, and caller headers are applied last. storePath,
 * removePath and removePathByContainer maintain that PathStorage trail. getUA appends a
 * package-specific marker to the view's agent string before each load.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.PathStorage;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class X5WebViewUtils {

    /**
     * HJ_CUSTOM_REFERER is the standard Referer header name, filled from PathStorage instead of
     * being left to the page.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String HJ_USER_AGENT = "HJUserAgent";
    public static final String HJ_CUSTOM_REFERER = "Referer";

    public static final String X_USER_DOMAIN = "X-USER-DOMAIN";

    /**
     * The cast picks the Map overload, because a bare null would be ambiguous with the
     * OnLoadUrlListener overload.
     */
    public static void loadUrlWithHeaders(Context context, X5HJWebView webView, String url) {
        loadUrlWithHeaders(context, webView, url, (Map<String, String>) null);
    }

    /**
     * An empty url means the view's current URL, for both the host check and the load, so the call
     * reloads the page with fresh headers. A null context or webView does nothing. Any exception
     * is printed and swallowed, and then the page is not loaded.
     */
    public static void loadUrlWithHeaders(Context context, X5HJWebView webView, String url, Map<String,
            String> headers) {
        if (context != null && webView != null) {

            try {
                Map<String, String> extraHeaders = new HashMap<>();

                // The token and the device's tracet numbers go to the app's own hosts only.
                boolean isAppHost = BaseHJAccountHelper.isAppHost(context, TextUtils.isEmpty(url) ? webView.getUrl() : url);
                if (isAppHost) {
                    extraHeaders.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
                }

                extraHeaders.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
                extraHeaders.put(X_USER_DOMAIN, BaseHJWebBrowserSDK.getxUserDomain());
                String encryptedTracetNo = TracetSDK.getTracetEncrypted(context);
                String newTracetNo = TracetSDK.getTracetEncryptedBaseOAID(context);
                if (isAppHost) {
                    extraHeaders.put("NewTracetNo", newTracetNo);
                }
                // TracetNo is added only when it is non-empty and differs from NewTracetNo. When
                // the two values are equal, only NewTracetNo is sent.
                if (isAppHost && !TextUtils.isEmpty(encryptedTracetNo) && !encryptedTracetNo.equals(newTracetNo)) {
                    extraHeaders.put("TracetNo", encryptedTracetNo);
                }
                if (!TextUtils.isEmpty(PathStorage.get().getLastPath())) {
                    extraHeaders.put(HJ_CUSTOM_REFERER, PathStorage.get().getLastPath());
                    LogUtils.i("hj_custom_referer_X5", PathStorage.get().getLastPath());
                }

                // Caller headers are copied last and override computed ones with the same key. For
                // example, passing "Referer" replaces the stored path.
                if (headers != null) {
                    Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        extraHeaders.put(entry.getKey(), entry.getValue());
                    }
                }
                // The agent string is set before loadUrl so that this request already carries it.
                // getUA appends its marker only when it is missing, so repeated loads don't grow
                // the string.
                if(webView.getSettings()!= null){
                    webView.getSettings().setUserAgentString(getUA(context,webView));
                }
                if (TextUtils.isEmpty(url)) {
                    url = webView.getUrl();
                }

                webView.loadUrl(url, extraHeaders);
                if(webView.getSettings()!= null){
                    LogUtils.i("new_userAgent: "+webView.getSettings().getUserAgentString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithHeaders(Context context, X5HJWebView webView, String url, OnLoadUrlListener listener) {
        loadUrlWithHeaders(context, webView, url, listener, null);
    }


    /**
     * Unlike the Map variant, this one reads the user domain via X5HJWebBrowserSDK and calls
     * listener.onLoadUrlStart just before loading. It calls the listener only after the headers
     * and agent are ready. If context or webView is null, or an earlier step throws, the listener
     * is never called.
     */
    public static void loadUrlWithHeaders(Context context, X5HJWebView webView, String url, OnLoadUrlListener listener, Map<String, String> headers) {
        if (context != null && webView != null) {
            try {
                Map<String, String> extraHeaders = new HashMap<>();

                // The token and the device's tracet numbers go to the app's own hosts only.
                boolean isAppHost = BaseHJAccountHelper.isAppHost(context, TextUtils.isEmpty(url) ? webView.getUrl() : url);
                if (isAppHost) {
                    extraHeaders.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
                }

                extraHeaders.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
                extraHeaders.put(X_USER_DOMAIN, X5HJWebBrowserSDK.getxUserDomain());
                String encryptedTracetNo = TracetSDK.getTracetEncrypted(context);
                String newTracetNo = TracetSDK.getTracetEncryptedBaseOAID(context);
                if (isAppHost) {
                    extraHeaders.put("NewTracetNo", newTracetNo);
                }
                if (isAppHost && !TextUtils.isEmpty(encryptedTracetNo) && !encryptedTracetNo.equals(newTracetNo)) {
                    extraHeaders.put("TracetNo", encryptedTracetNo);
                }
                if (!TextUtils.isEmpty(PathStorage.get().getLastPath())) {
                    extraHeaders.put(HJ_CUSTOM_REFERER, PathStorage.get().getLastPath());
                    LogUtils.i("hj_custom_referer_X5", PathStorage.get().getLastPath());
                }
                if (headers != null) {
                    Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        extraHeaders.put(entry.getKey(), entry.getValue());
                    }
                }

                if(webView.getSettings()!= null){
                    webView.getSettings().setUserAgentString(getUA(context,webView));
                }

                // An exception thrown by the listener is caught by the surrounding catch, so
                // loadUrl is then skipped.
                if (listener != null) {
                    listener.onLoadUrlStart();
                }
                if (TextUtils.isEmpty(url)) {
                    url = webView.getUrl();
                }
                webView.loadUrl(url, extraHeaders);
                if(webView.getSettings()!= null){
                    LogUtils.i("new_userAgent: "+webView.getSettings().getUserAgentString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears a static sConfigCallback field through reflection. Below JELLY_BEAN the field is
     * found by walking declared field types from X5HJWebView. From JELLY_BEAN on it is looked up
     * on android.webkit.BrowserFrame. Missing classes or fields and access errors are ignored, so
     * on a runtime without them the call does nothing.
     */
    public static void releaseAllWebViewCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = X5HJWebView.class.getDeclaredField("mWebViewCore");
                Field field2 = field.getType().getDeclaredField("mBrowserFrame");
                Field field3 = field2.getType().getDeclaredField("sConfigCallback");
                field3.setAccessible(true);
                field3.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }

        } else {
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
     * getMethod finds only public no-argument methods, inherited ones included, by the given name.
     * Lookup, access and invocation failures are printed, not rethrown. An exception thrown inside
     * the invoked method arrives wrapped as InvocationTargetException.
     */
    public static void resolveWebViewPlayVideoBug(X5HJWebView webView, String callFuncName) {
        if (webView != null) {
            Method selectionAddUrlOnClickMethod = null;
            try {
                selectionAddUrlOnClickMethod = webView.getClass().getMethod(callFuncName);
                selectionAddUrlOnClickMethod.invoke(webView, new Object[0]);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The view is detached from its parent through getView(), and its children are cleared only
     * when it had a parent. destroy runs in either case, so the view must not be used afterwards.
     */
    public static void releaseWebView(X5HJWebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getView());
                webView.removeAllViews();
            }
            webView.destroy();
        }
    }


    /**
     * Appends "/HJApp 1.0/" plus the package name unless the agent already contains it. For
     * example, "Mozilla/5.0 …" for package com.example.app becomes "Mozilla/5.0 …/HJApp
     * 1.0/com.example.app". A null agent string is returned as null. Without settings, the
     * RunTimeManager agent is returned unchanged.
     */
    public static String getUA(Context context, X5HJWebView webView) {
        if (webView != null && webView.getSettings() != null) {
            String old = webView.getSettings().getUserAgentString();
            String userAgentCorrespondingWebView = "/HJApp 1.0/" + context.getPackageName();
            if (old != null && !old.contains(userAgentCorrespondingWebView)) {
                old = old + userAgentCorrespondingWebView;
            }
            return old;
        }
        return RunTimeManager.instance().getUserAgent();
    }



    /**
     * The entry key comes from PathStorage.createPath(container, path). Whatever getLastPath later
     * returns is sent as the Referer on loads.
     */
    public static void storePath(String container, String path) {
        LogUtils.w("xxxx", "storePath : " + container + "/" + path);
        PathStorage.get().addPath(PathStorage.createPath(container, path));
        LogUtils.w("xxxx", "after storePath all path is : " + PathStorage.get().getAllPath());
    }

    public static void removePath(String container, String path) {
        LogUtils.w("xxxx", "removePath : " + container + "/" + path);
        PathStorage.get().removePath(PathStorage.createPath(container, path));
        LogUtils.w("xxxx", "after removePath all path is : " + PathStorage.get().getAllPath());
    }

    /**
     * Drops every path stored under the container in one call, while removePath needs the exact
     * container and path pair.
     */
    public static void removePathByContainer(String container) {
        LogUtils.w("xxxx", "removePathByContainer : " + container);
        PathStorage.get().removePathByContainer(container);
        LogUtils.w("xxxx", "after removePathByContainer all path is : " + PathStorage.get().getAllPath());
    }


    /**
     * This is the value loadUrlWithHeaders sends as Referer. When it is empty or null, no Referer
     * header is added.
     */
    public static String getLastPath() {
        return PathStorage.get().getLastPath();
    }

    /**
     * Fired once per load, after headers and agent are prepared and just before loadUrl.
     */
    public interface OnLoadUrlListener {
        void onLoadUrlStart();
    }
}
