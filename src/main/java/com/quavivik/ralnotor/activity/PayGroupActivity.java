/*
 * Hosts a Cordova web view that opens the URL from the group_url extra, after writing a ct-token
 * cookie built from the current user's id and access token. onCreateBody, reached through
 * PayGroupOnCreateClosure, loads config, views and web view settings before that first load. Web
 * view callbacks switch between the loading bar, the page and an error page, driven by
 * isLoadingError, which error callbacks set and refresh clears. Every touch also reaches a swipe
 * listener, where a right swipe finishes, and setShareData posts a new title through a Handler.
 */
package com.quavivik.ralnotor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.browse.listener.OnSwipeTouchListener;
import com.quavivik.browse.model.ShareModel;
import com.quavivik.browse.widgets.BrowseTool;
import com.quavivik.browse.widgets.LoadingBar;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.framework.app.RunTimeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o.lp;
import o.mx;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PayGroupActivity extends BaseActivity implements View.OnClickListener,
        CordovaInterface {

    /**
     * Static join point for onCreate, created once by the static initializer.
     */
    private static JoinPoint.u2ca onCreateJoinPoint;

    /**
     * Handed to Cordova plugins through getThreadPool; a cached pool starts threads as tasks
     * arrive and reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private View error_page;

    private CordovaWebView mWebView;

    private String urlString;
    private TextView titleTextView;
    private String title;
    /**
     * May be null; updateBrowseBar and setShareData check it before each use.
     */
    private BrowseTool myBrowseTool;
    /**
     * Set by either error callback and read in onPageFinished; it stays true across later loads
     * until refresh clears it, so the error page keeps showing until then.
     */
    private boolean isLoadingError;
    /**
     * Gates the forwarding of touch events to the swipe listener in dispatchTouchEvent; true by
     * default.
     */
    private boolean mScrollEnable = true;
    private LoadingBar loadingBar;
    private Button bt_refresh;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PayGroupActivity.java", PayGroupActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.activity.PayGroupActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 63);
    }

    // The body of onCreate runs through the around advice of PermissionAspect.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            // The state array order (activity, bundle, join point) must match what
            // PayGroupOnCreateClosure.run unpacks.
            PermissionAspect.aspectOf()
                    .adviceOnActivityCreate(
                            new PayGroupOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint})
                                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    void onCreateBody(Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_activity);
        // setupData runs first so Cordova's config is loaded before setupView finds and configures
        // the web view.
        setupData();
        setupView();

        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded and the web view stays empty.
        if (bundle != null) {
            urlString = bundle.getString("group_url");
            String token = SystemContext.getInstance().getUserVo().getAccessToken();
            int userID = 0;
            // A guest gets userID 0 and an empty token, giving the cookie value ct-token=0_pc@,
            // and the zero id also makes synCookies wipe all cookies first.
            if (isLoginUser()) {
                userID = getUserVO().getUserId();
            } else {
                token = "";
            }
            // History, form data and cache are cleared before the first load; clearCache(true)
            // also removes disk files, so this load starts from the network.
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            // Cookies are written before loadUrl so the first request already carries them.
            synCookies(SystemContext.getInstance().getContext(), urlString, token, userID);
            mWebView.loadUrl(urlString);
        }
    }

    /**
     * 写入 ct-token cookie；userID 为 0 时先清空所有 cookie
     *
     * @param context
     * @param url
     * @param token
     * @param userID
     */
    public static void synCookies(Context context, String url, String token,
                                  int userID) {
        // For userID 42 and token abc both strings begin with ct-token=42_pc@abc and differ only
        // in the domain attribute, so the same value is set for two sites.
        final String cookieString = String.format("ct-token=%d_pc@%s;domain=.portal.example;path=/", userID, token);
        final String cookieString2 = String.format("ct-token=%d_pc@%s;domain=.classroom.example;path=/", userID, token);
        // createInstance must run before CookieSyncManager.getInstance, which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (userID == 0) {
            // The wipe and its sync happen before the new cookies are set, so the ct-token pair
            // written below is not lost in it.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("http://www.portal.example/", cookieString);
        cookieManager.setCookie("http://www.classroom.example/", cookieString2);
        CookieSyncManager.getInstance().sync();
    }

    private void setupData() {
        Config.init(this);

    }

    private void setupView() {

        loadingBar = (LoadingBar) findViewById(R.id.loading_bar);

        titleTextView = (TextView) findViewById(R.id.header_text);

        error_page = findViewById(R.id.error_page);

        bt_refresh = (Button) findViewById(R.id.refresh);

        // A null or empty title uses the fixed label; titles over 12 characters are shown as the
        // result of lp.ˋ with 24 followed by an ellipsis.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setText("团购");
        } else {
            if (title.length() > 12) {
                titleTextView.setText(lp.ˋ(title,
                        24) + "...");
            } else {
                titleTextView.setText(title);
            }
        }

        mWebView = (CordovaWebView) findViewById(R.id.webview);
        // initCordovaWebView reads mWebView, so the lookup above must come first.
        initCordovaWebView();

        bt_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });



    }

    private void initCordovaWebView() {

        WebSettings webSettings = mWebView.getSettings();
        // No-cache mode together with a disabled app cache means each page is fetched from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgentString = webSettings.getUserAgentString();
        // The runtime user agent is prepended, so the web view's default agent stays at the end of
        // the string.
        userAgentString = RunTimeManager.instance().getUserAgent()
                + userAgentString;
        webSettings.setUserAgentString(userAgentString);
        webSettings.setAppCacheEnabled(false);

        mWebView.setWebViewClient(new CordovaWebViewClient(PayGroupActivity.this, mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
                // The page stays hidden behind the loading bar until onPageFinished decides what
                // to show.
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingBar.setVisibility( View.GONE);
                // An error from any earlier callback keeps the page hidden and the error page
                // shown.
                if( isLoadingError ){
                    mWebView.setVisibility( View.GONE );
                    error_page.setVisibility( View.VISIBLE );
                }else{
                    mWebView.setVisibility( View.VISIBLE );
                    error_page.setVisibility( View.GONE );
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same web view and true is returned so the system
                // does not open it elsewhere; a null url loads nothing but is still claimed.
                if ( url != null) {
                    mWebView.loadUrl(url);
                    updateBrowseBar( true );
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                mWebView.setVisibility(View.GONE);
                loadingBar.setVisibility( View.GONE );
                error_page.setVisibility( View.VISIBLE );
                updateBrowseBar( false );
                // Setting the flag makes the following onPageFinished keep the error page up.
                isLoadingError = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                loadingBar.setVisibility( View.GONE );
                error_page.setVisibility( View.VISIBLE );
                mWebView.setVisibility( View.GONE );
                updateBrowseBar( false );
                isLoadingError = true;
            }

        });

        mWebView.setWebChromeClient(new CordovaChromeClient(PayGroupActivity.this, mWebView){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                loadingBar.setProgress( newProgress );
                // 控制顶部进度条显示和进度
                if ( newProgress > 95 ) {
                    // Above 95, that is 96 to 100, the browse bar leaves its loading state; lower
                    // values only move the loading bar.
                    updateBrowseBar( false );
                }
            }

        });
    }

    private void updateBrowseBar(boolean updateBar) {
        if ( myBrowseTool == null ) {
            return;
        }
        // true turns loading on and shows the bar if hidden; false only turns loading off. A null
        // tool makes the whole call a no-op.
        if ( updateBar ) {
            myBrowseTool.setLoading( true );
            if ( !myBrowseTool.isShow() ) {
                myBrowseTool.show();
            }
        } else {
            myBrowseTool.setLoading( false );
        }
        myBrowseTool.update();
    }

    private void refresh() {
        mWebView.reload();
        // Clearing the flag lets the next onPageFinished show the page again unless another error
        // sets it.
        isLoadingError = false;
    }

    /**
     * 设置是否处理滑动手势（右滑关闭页面）
     *
     * @param enable
     */
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    /**
     * 解析分享数据Json，并更新标题
     *
     * @param shareData
     */
    public void setShareData(String shareData) {
        try {
            Gson gson2 = new Gson();
            // Gson returns a null model for a null or empty string, so no title is posted;
            // malformed JSON is caught below and only printed.
            ShareModel model = gson2.fromJson(shareData, ShareModel.class);
            if ( model != null ) {
                if ( model.title != null ) {
                    // Posting through titleHandler makes the text change on the looper of the
                    // thread that constructed the activity.
                    Message message = titleHandler.obtainMessage();
                    message.obj = model.title;
                    titleHandler.sendMessage( message );
                }
            }
            if ( myBrowseTool != null ) {
                myBrowseTool.setShareData( model );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    Handler titleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String title = (String) msg.obj;
            // titleTextView is assigned only in setupView, so a message handled before then is
            // dropped.
            if (titleTextView != null) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // With web history, back steps back and is consumed; without it the activity finishes
            // and the key still goes on to super.
            if( keyCode == KeyEvent.KEYCODE_BACK ){
            if ( mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ( mScrollEnable ) {
            // The event is only observed here and always passed on, so child views still receive
            // it.
            onSwipeTouchListener.onTouch( ev );
        }
        return super.dispatchTouchEvent( ev );
    }

    private OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener() {

        // 向左滑动
        @Override
        public void onSwipeLeft() {
            super.onSwipeLeft();
        }

        // 向右滑动
        @Override
        public void onSwipeRight() {
            super.onSwipeRight();
            // A right swipe closes the page; a left swipe does nothing beyond the base listener.
            finish();
        }
    };

    /**
     * Plugin activity results are not supported: the intent is never started and no callback is
     * stored.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public Activity getActivity() {
        return this;

    }

    @Override
    public Object onMessage(String id, Object data) {
        // Every Cordova message gets null back.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left_back_ib) {
            finish();
        }
    }

    private void gotoSchemeActivity(String url) {

        Intent i = new Intent();
        // The string from mx.ˊ is used both as the package and as the class prefix of the explicit
        // SchemeActivity component, with the url set as its data.
        String packageName = mx.ˊ(getActivity());
        final String PACKAGE = packageName;
        i.setComponent( new ComponentName( PACKAGE, PACKAGE
                + ".fromweb.SchemeActivity" ) );
        i.setData( Uri.parse( url ) );
        getActivity().startActivity( i );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // super.onDestroy runs first; errors from the Cordova view's teardown are printed, not
            // thrown.
            if (mWebView != null)
                mWebView.handleDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
