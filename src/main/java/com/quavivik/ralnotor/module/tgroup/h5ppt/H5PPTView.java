/*
 * Hosts a Tencent X5 WebView that shows an HTML slide page and bridges messages both ways between
 * it and native code. A loading animation runs from open or reload until the page reports it has
 * finished. Native calls such as gotoPage, changeRole and reveiveMessage build a JSON map and post
 * a javascript: URL that calls HJApp.invokeFromNative on the main thread. Page calls arrive
 * through the HJApp JavaScript interface, go to the JSActionListener, and come back through the
 * same sendMsgToJS path. destroy sets mWebView to null, so it has to be the last call made on the
 * view.
 */
package com.quavivik.ralnotor.module.tgroup.h5ppt;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.h5ppt.callback.PPTJSCallback;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * Taps on the view are reported to the visibility listener, except after changeRole has granted
 * the role.
 */
public class H5PPTView extends FrameLayout {
    private final String TAG = H5PPTView.class.getSimpleName();

    private DragView mDragView;
    private WebView mWebView;

    /**
     * Coordinates of the last ACTION_DOWN, read on ACTION_UP to tell a tap from a drag and reset
     * to 0 after each one.
     */
    private float downX;
    private float downY;

    private JSActionListener mJSActionListener;
    private OnSizeChangedListener mOnSizeChangedListener;

    private OnVisibleChangedListener mVisibleChangedListener;

    /**
     * Action names the page passes into H5PPTJavaScriptInterface.invoke.
     */
    private static final String JS_PPT_ACTION_SEND_MSG = "ocsPPT.sendMessage";
    private static final String JS_PPT_ACTION_GET_ENVIRONMENT = "ocsPPT.getEnvironment";
    private static final String JS_PPT_ACTION_PPT_LOADED = "ocsPPT.pptLoaded";
    /**
     * The first %s is the escaped action, quoted as a string literal, and the second is raw JSON.
     * For example, action ocsPPT.gotoPage with {"pageIndex":3} becomes
     * javascript:HJApp.invokeFromNative("ocsPPT.gotoPage",{"pageIndex":3}).
     */
    private final String JS_MESSAGE = "javascript:HJApp.invokeFromNative(\"%s\",%s)";

    /**
     * Action names native code sends to the page through sendMsgToJS.
     */
    private static final String JS_PPT_ACTION_GOTO_PAGE = "ocsPPT.gotoPage";
    private static final String JS_PPT_ACTION_CHANGE_ROLE = "ocsPPT.changeRole";
    private static final String JS_PPT_ACTION_RECV_MSG = "ocsPPT.receiveMessage";

    private final String JS_PPT_KEY_USER_ID = "user_id";
    private final String JS_PPT_KEY_PAGE_INDEX = "pageIndex";
    private final String JS_PPT_KEY_PAGE_ROLE = "role";
    private final String JS_PPT_KEY_DATA = "data";

    private View mLoadingView;

    private AnimationDrawable mLoadingAnim;

    /**
     * Parts of the app cache path /data/data/<package>/cache, whose size is capped at 10 MiB.
     */
    private final String DATA_DATA = "/data/data/";
    private final String CACHE = "/cache";
    private final int APP_CACHE_MAX_SIZE = 10 * 1024 * 1024;

    private final String DATABASES_DIRS = "databases";

    /**
     * open sets this to false and onPageFinished sets it to true, so it only tracks the URL loaded
     * most recently.
     */
    private boolean isOpenSuccess = false;
    /**
     * Set by changeRole; while it is true, taps do not fire mVisibleChangedListener.
     */
    private boolean isGranted = false;
    public H5PPTView(Context context) {
        this(context, null);
    }

    public H5PPTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5PPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event always goes on to super, so the WebView and DragView still get every touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The finger must move less than 10 px on both axes to count as a tap. Down at
                // (100,100) and up at (105,108) gives 5 and 8, a tap; up at (112,100) gives 12,
                // not a tap.
                if (Math.abs(downX - ev.getX()) < 10 && Math.abs(downY - ev.getY()) < 10 ) {
                    if (mVisibleChangedListener != null && !isGranted) {
                        mVisibleChangedListener.onVisibleChanged();
                    }
                }
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(w, h);
        }
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added with addView, so its root layout
        // params are not applied.
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_h5_ppt, null);

        mWebView = (WebView) mainView.findViewById(R.id.web_view);
        mDragView = (DragView) mainView.findViewById(R.id.drag_view);
        mLoadingView = mainView.findViewById(R.id.loading_view);
        ImageView loadingView = (ImageView) mainView.findViewById(R.id.loading);
        // The drawable of the loading image must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mLoadingAnim = (AnimationDrawable) loadingView.getDrawable();

        initWebView(context, mWebView);

        addView(mainView);
    }

    private void initWebView(Context context, WebView webView) {
        // These calls switch off the scrollbars of this FrameLayout, not those of the WebView.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = DATA_DATA + context.getPackageName() + CACHE;
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheMaxSize(APP_CACHE_MAX_SIZE);

        // getDir creates the app_databases directory if it is missing, so the WebView database
        // path always exists.
        String dir = context.getDir(DATABASES_DIRS, Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);

        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // The name HJApp matches the object that JS_MESSAGE calls, so the page uses one object for
        // both directions.
        webView.addJavascriptInterface(new H5PPTJavaScriptInterface(this), H5PPTJavaScriptInterface.HJAPP);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the load as successful and hides the loading view, whatever URL finished
                // loading.
                isOpenSuccess = true;

                if (mLoadingAnim != null) {
                    mLoadingAnim.stop();
                }
                mLoadingView.setVisibility(GONE);
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient());
    }

    public void setIsFloatContainer(boolean isFloatContainer) {
        mDragView.floatContainer(isFloatContainer);
    }

    public JSActionListener getJSActionListener() {
        return mJSActionListener;
    }

    public void setJSActionListener(JSActionListener jsActionListener) {
        mJSActionListener = jsActionListener;
    }

    public void setVisibleChangedListener(OnVisibleChangedListener listener) {
        mVisibleChangedListener = listener;
    }

    public void open(String url) {
        LogUtils.d(TAG, "open url: " + url);
        // Reset before loading so that isOpenSuccess never reports the previous page.
        isOpenSuccess = false;

        mLoadingView.setVisibility(VISIBLE);
        if (mLoadingAnim != null) {
            mLoadingAnim.start();
        }

        mWebView.loadUrl(url);
    }

    public void reload() {
        // Unlike open, this leaves isOpenSuccess unchanged.
        mLoadingView.setVisibility(VISIBLE);
        if (mLoadingAnim != null) {
            mLoadingAnim.start();
        }
        mWebView.reload();
    }

    public void pause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void resume() {
        mWebView.onResume();
    }

    public void destroy() {
        mJSActionListener = null;

        mOnSizeChangedListener = null;
        mVisibleChangedListener = null;

        if (mWebView != null) {
            // The WebView is detached from its parent before destroy so no layout still holds it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public boolean isOpenSuccess() {
        return isOpenSuccess;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public void gotoPage(int userId, int pageIndex) {
        // Builds JSON such as {"user_id":7,"pageIndex":2}, with key order decided by the HashMap.
        String json =  new JsonStringBuilder().
                addExtraData(JS_PPT_KEY_USER_ID, userId).
                addExtraData(JS_PPT_KEY_PAGE_INDEX, pageIndex).
                build();

        sendMsgToJS(JS_PPT_ACTION_GOTO_PAGE, json);
    }

    public void changeRole(int userId, boolean isGranted) {
        // The flag is stored before the message is sent, so tap handling changes even if the page
        // never receives it.
        this.isGranted = isGranted;
        String json =  new JsonStringBuilder().
                addExtraData(JS_PPT_KEY_USER_ID, userId).
                addExtraData(JS_PPT_KEY_PAGE_ROLE, isGranted ? 2 : 0).
                build();

        sendMsgToJS(JS_PPT_ACTION_CHANGE_ROLE, json);
    }

    public void reveiveMessage(int userId, Object msg) {
        String json =  new JsonStringBuilder().
                addExtraData(JS_PPT_KEY_USER_ID, userId).
                addExtraData(JS_PPT_KEY_DATA, msg).
                build();
        sendMsgToJS(JS_PPT_ACTION_RECV_MSG, json);
    }

    /**
     * Only the action is escaped, so extraData must already be a valid JavaScript expression. A
     * null extraData is formatted as the text null.
     */
    public void sendMsgToJS(String action, String extraData) {
        String js = String.format(JS_MESSAGE,
                escapeJsString(action),
                extraData);

        callOnJS(js);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Posts to the main looper so callers on any thread, including the JavaScript bridge, reach
     * the WebView on the UI thread.
     */
    private void callOnJS(final String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LogUtils.d(TAG, "call on JS url: " + url);

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If this runs after destroy, mWebView is null; the NullPointerException is caught
                // here and only logged.
                try {
                    mWebView.loadUrl(url);
                } catch (Exception e) {
                    LogUtils.d(TAG, "call on JS url fail!!!");
                }
            }
        };
        handler.post(runnable);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    /**
     * Called with the new width and height each time the view's size changes.
     */
    public static interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Handles requests coming from the page; each method gets a callback whose results go back to
     * the page.
     */
    public static interface JSActionListener {
        public void onPageChanged(Context context, String json, PPTJSCallback callback);
        public void onSendMessage(Context context, String json, PPTJSCallback callback);
        public void onGetEnvironment(Context context, PPTJSCallback callback);
        public void onPPTLoaded(Context context, String json, PPTJSCallback callback);
    }

    /**
     * Declared static, so it reaches the view only through the reference passed to its
     * constructor.
     */
    private static class H5PPTJavaScriptInterface {
        public final static String HJAPP = "HJApp";

        private H5PPTView mH5PPTView;

        public H5PPTJavaScriptInterface(H5PPTView h5PPTView) {
            mH5PPTView = h5PPTView;
        }

        @JavascriptInterface
        public void invoke(String action, String args, String successId, String failId) {
            // The four-argument form calls the five-argument form with an empty extra argument.
            invoke(action, args, successId, failId, "");
        }

        @JavascriptInterface
        public void invoke(String action, String args, String successId, String failId, String extarArgs) {
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Results are sent back using the ids the page supplied as the action, so
            // invokeFromNative receives the page's own success or fail id.
            PPTJSCallback callback = new PPTJSCallback() {
                @Override
                public void onSuccess(String result) {
                    mH5PPTView.sendMsgToJS(getSuccessId(), result);
                }

                @Override
                public void onFail(String result) {
                    mH5PPTView.sendMsgToJS(getFailId(), result);
                }
            };
            callback.setSuccessId(successId);
            callback.setFailId(failId);

            // Only these three actions are dispatched; any other action, or a listener that is
            // null, produces no call and no reply.
            if (action.equals(JS_PPT_ACTION_SEND_MSG)) {
                if (mH5PPTView.getJSActionListener() != null) {
                    mH5PPTView.getJSActionListener().onSendMessage(mH5PPTView.getContext(), args, callback);
                }
            } else if (action.equals(JS_PPT_ACTION_GET_ENVIRONMENT)) {
                if (mH5PPTView.getJSActionListener() != null) {
                    mH5PPTView.getJSActionListener().onGetEnvironment(mH5PPTView.getContext(), callback);
                }
            } else if (action.equals(JS_PPT_ACTION_PPT_LOADED)) {
                if (mH5PPTView.getJSActionListener() != null) {
                    mH5PPTView.getJSActionListener().onPPTLoaded(mH5PPTView.getContext(), args, callback);
                }
            }
        }
    }

    /**
     * Collects key/value pairs in a HashMap, so a repeated name overwrites the earlier value and
     * the key order is not defined.
     */
    private static class JsonStringBuilder{

        private HashMap<String, Object> mParams = new HashMap();

        public JsonStringBuilder() {

        }

        public JsonStringBuilder addExtraData(String name, Object object){
            mParams.put(name,object);
            return this;
        }

        public String build(){
            // Serializes the collected map to a JSON object string.
            return JSONUtils.toJsonString(mParams);
        }

    }
}
