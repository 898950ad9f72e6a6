/*
 * Hosts a web board page inside a WebView: each constructor enables JavaScript, prefixes the user
 * agent, writes access_token cookies for two domains from the current user, initialises Cordova's
 * Config and exposes a script interface to the page as "mobile". Events from the page arrive at
 * callBack, which turns reservation, course-link, login and other events into listener calls,
 * activity starts or toasts, while callClient sends calls the other way by running InvokeScript in
 * the page. bindScriptCallback registers this view as the interface's listener, and
 * notifyUserChange reapplies settings and cookies and reloads after the user changes.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.listener.OnScriptCallbackListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.ParseResponseUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.framework.app.RunTimeManager;

import util.ToastHelper;

import org.apache.cordova.Config;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardDefaultView extends WebView implements
        OnScriptCallbackListener {
    /**
     * Receives login requests, load failures and board clicks; it is dereferenced without a null
     * check, so it must be set before the page can fail to load or send events.
     */
    private OnBlankboardListener blankboardListener;
    /**
     * The constructing context cast to Activity, so a Context that is not an Activity makes every
     * constructor throw ClassCastException; it starts activities, shows toasts and feeds the
     * refresh in notifyUserChange.
     */
    private Activity mActivity;
    /**
     * webview接口
     **/
    private ScriptInterfaceAPI interfaceAPI = null;
    /**
     * 反约成功
     **/
    private static final int COURSE_REVERSE_SUCCESS = 2;

    public BoardDefaultView(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView(context);
    }

    public BoardDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        initView(context);
    }

    public BoardDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        initView(context);
    }

    /**
     * Settings and cookies are applied before the interface and client are attached; nothing is
     * loaded here, so the host loads the page afterwards.
     */
    private void initView(Context context) {
        initWebView(context);
        setWebViewData(context);
        setupData();
        interfaceAPI = ScriptInterfaceAPI.getInstance();
        addJavascriptInterface(interfaceAPI, "mobile");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps the board's own pages (the domains that get the
                // access_token cookie) inside this WebView; another site opens in the browser,
                // out of reach of the "mobile" interface.
                String host = Uri.parse(url).getHost();
                // Prefixing a dot lets the bare domain match too: "quavivik.com" becomes
                // ".quavivik.com" and stays, while "xquavivik.com" becomes ".xquavivik.com" and
                // fails. A URL with no host also stays in this view.
                if (host == null || ("." + host).endsWith(".quavivik.com") || ("." + host).endsWith(".ralnotor.com")) {
                    return false;
                }
                // ACTION_VIEW hands the URL to whichever app handles it; with no such app
                // startActivity throws ActivityNotFoundException.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so the page is not shown after a failed
                // certificate check; the board is then closed through the listener.
                super.onReceivedSslError(view, handler, error);
                blankboardListener.closeBlankBoard();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                blankboardListener.closeBlankBoard();
            }
        });
    }

    public void bindScriptCallback() {
        // Without this call the view never receives the page's events.
        interfaceAPI.setOnScriptCallbackListener(this);
    }

    public void setOnCloseBlankboardListener(OnBlankboardListener l) {
        this.blankboardListener = l;
    }

    private void initWebView(Context context) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // With no cache mode and the app cache off, each load goes to the network, so the page
        // always reflects the cookies just written.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String u = settings.getUserAgentString();
        String prefix = String.valueOf(RunTimeManager.instance().getUserAgent());
        // The check keeps the prefix from stacking, since notifyUserChange runs this again on the
        // same settings: prefix "P " and agent "Mozilla/5.0" give "P Mozilla/5.0" once.
        // String.valueOf turns a null prefix into the text "null".
        if (u == null || !u.startsWith(prefix)) {
            settings.setUserAgentString(prefix + u);
        }
        settings.setAppCacheEnabled(false);
        this.setBackgroundColor(context.getResources().getColor(R.color.board_default_color));
    }

    /**
     * 刷新当前用户的 Cookie 并重新加载
     */
    public void notifyUserChange() {
        // Settings and cookies are rewritten before the reload so the reloaded page runs with the
        // new user's token.
        initWebView(mActivity);
        setWebViewData(mActivity);
        this.reload();
    }

    /**
     * History and form data are cleared so entries from a previous user stay out of reach. The
     * cookie is written even for a guest, replacing any earlier token. For example, token "abc"
     * gives "access_token=abc;domain=.ralnotor.com;path=/".
     */
    private void setWebViewData(Context context) {
        String token = "";
        this.clearHistory();
        this.clearFormData();
        if (this.isLoginUser()) {
            token = SystemContext.getInstance().getUserVo().getAccessToken();
        }
        // 设置本地Cookie
        String hjCookie = String.format("access_token=%s;domain=.quavivik.com;path=/", token);
        String ctCookie = String.format("access_token=%s;domain=.ralnotor.com;path=/", token);

        // createInstance must run before CookieSyncManager.getInstance below, which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        String ctTokenAddr = SystemContext.getInstance().getCTTokenAddr();
        String hjTokenAddr = SystemContext.getInstance().getHJTokenAddr();
        // Each cookie is set against its own token address; its domain attribute then sends it to
        // every host under that domain.
        cm.setCookie(hjTokenAddr, hjCookie);
        cm.setCookie(ctTokenAddr, ctCookie);
        CookieSyncManager.getInstance().sync();
    }

    private void setupData() {
        Config.init(mActivity);
    }

    /**
     * Types are matched ignoring case, so "reserve" is handled as "Reserve"; any unmatched type is
     * treated as a message and its params shown as a toast.
     */
    @Override
    public void callBack(String type, String params) {
        // 预约
        if (type.equalsIgnoreCase("Reserve")) {
            // A guest is sent to the login screen instead of reserving.
            if (!isLoginUser()) {
                blankboardListener.callLoginActivity();
            } else {
                goReserve(params);
            }
        } else if (type.equalsIgnoreCase("OpenCourseLink")) {// 跳转到课目详情
            String link_url = ParseResponseUtils.parseCheckCourseReversed(params);
            goRoomDetail(link_url);
        } else if (type.equalsIgnoreCase("Login")) {
            blankboardListener.callLoginActivity();
        } else if (type.equalsIgnoreCase("BlankBoardClick")) {
            blankboardListener.blankBoardClick();
        } else {
            showMessage(params);
        }
    }

    /**
     * Shows the "msg" field of params as a short toast; JSON without "msg" shows nothing and
     * unparseable JSON is only logged.
     */
    private void showMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("msg")) {
                String message = object.getString("msg");
                ToastHelper.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callClient(String function, String params) {
        // Example: function "a'b" with params "{}" runs javascript:InvokeScript('a\'b','{}'); a
        // null argument is concatenated as the text null inside the quotes.
        this.loadUrl("javascript:InvokeScript('" + escapeScript(function) + "','" + escapeScript(params)
                + "');");
    }

    // 转义后可安全放入单引号包围的 JS 字符串
    private static String escapeScript(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; "it's" becomes "it\'s".
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void goRoomDetail(String url) {
        Intent i = new Intent();
        i.setClass(mActivity, RoomDetailActivity.class);
        i.putExtra("link_url", url);
        // If a RoomDetailActivity is already in the task, the activities above it are closed
        // rather than another copy being stacked on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(i);
        AnimUtils.startActivityFromRightAnim(mActivity);
    }

    /**
     * Any user type other than 2 counts as logged in.
     */
    private boolean isLoginUser() {
        return SystemContext.getInstance().getUserType() != 2;
    }

    /**
     * Only a "status" of COURSE_REVERSE_SUCCESS starts the open-class request; a missing or other
     * status does nothing, and unparseable JSON is only logged.
     */
    private void goReserve(String params) {
        try {
            JSONObject object = new JSONObject(params);
            if (object.has("status")) {
                int state = object.getInt("status");
                if (COURSE_REVERSE_SUCCESS == state) {
                    // Token and user id are read at request time; the callback is wrapped by
                    // ThreadTransformUtils before it is handed to the proxy.
                    ProxyFactory.getInstance().getCourseProxy().getMyOpenClass(
                            SystemContext.getInstance().getUserVo().getAccessToken(),
                            1,
                            20,
                            -1,
                            SystemContext.getInstance().getUserVo().getUserId(),
                            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
                                @Override
                                public void onSuccess(String object) {
                                    // The response body is not read; success only sends the
                                    // open-class change broadcast.
                                    SystemContext.getInstance().sendBroadcastByMyOpenClassChange();
                                }

                                @Override
                                public void onFailure(Integer errorCode, String message) {

                                }
                            }));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host: login requests from the page or a guest reservation, closing after
     * a load or SSL error, and board clicks.
     */
    public interface OnBlankboardListener {
        public void callLoginActivity();

        public void closeBlankBoard();

        public void blankBoardClick();
    }
}
