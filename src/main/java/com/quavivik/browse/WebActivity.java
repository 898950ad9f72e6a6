/*
 * Hosts a Cordova web view that opens the URL passed in the "web_url" extra, with a title bar,
 * loading bar, error page, share button and an optional browse toolbar. onCreate either hands a
 * scheme-mapped URL to SchemeAction and closes, or builds the views, syncs login cookies and loads
 * the page, either directly or wrapped with the URL-encoded token. The web and chrome clients
 * switch between loading, content and error views through the shared isLoadingError flag, which
 * refresh and toolbar actions clear. Page script reaches the activity through the "mobile"
 * interface: setShareData updates the title and toolbar, and callClient calls InvokeScript with
 * escaped arguments. A share click captures the window to a PNG and opens a share popup.
 */
package com.quavivik.browse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.browse.model.ShareModel;
import com.quavivik.browse.widgets.BrowseTool;
import com.quavivik.browse.widgets.LoadingBar;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnScriptCallbackListener;
import com.quavivik.ralnotor.logic.utils.SchemeUtils;
import com.quavivik.ralnotor.model.ShareVO;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.widget.ScriptInterfaceAPI;
import com.quavivik.ralnotor.widget.SharePopWin;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.PackageNameHelper;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 *  Bdp浏览器Act
 */
public class WebActivity extends BaseActivity implements View.OnClickListener, CordovaInterface, OnScriptCallbackListener{

    // datas
    private String urlString;

    // controls
    private View titleBar;
    private LoadingBar loadingBar;
    private TextView titleTextView;
    private View error_page;
    private Button bt_refresh;

    private CordovaWebView mWebView;
    private ImageButton btnShare;

    /**
     * Cached pool handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private String title;
    /**
     * Set by the SSL and load error callbacks and read by onPageFinished to choose the error page
     * over the content; refresh and toolbar actions 1 to 3 clear it.
     */
    private boolean isLoadingError;

    private boolean mScrollEnable = true;
    private SharePopWin sharePop;
    /**
     * The ACTION_DOWN and ACTION_UP coordinates are kept here so the touch listener can measure
     * the vertical length of a swipe.
     */
    private int mPosX, mPosY, mCurrentPosX, mCurrentPosY;

    /**
     * Assigned in onCreate only on the branch that loads a page, then registered as the "mobile"
     * script interface and given this activity as listener in onResume.
     */
    private ScriptInterfaceAPI interfaceAPI = null;
    private SchemeAction mSchemeAction;
    /**
     * Zero marks a user who is not logged in; syncCookie then removes all cookies instead of
     * writing token cookies.
     */
    private int userID = 0;//当前的用户ID
    private String token; //当前的用户token

    private BrowseTool myBrowseTool;//浏览器上面的功能条
    /**
     * Action types 1, 2 and 3 all clear the error flag so that the next onPageFinished shows the
     * content; any other type is ignored.
     */
    BrowseTool.OnToolActionListener myBrowseToolListener = new BrowseTool.OnToolActionListener() {

        @Override
        public void getOnclickType(int type) {
            switch (type) {
                case 1:
                    isLoadingError = false;
                    break;
                case 2:
                    isLoadingError = false;
                    break;
                case 3:
                    isLoadingError = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The field is created while the activity is being constructed, so messages go to the main
     * thread, where msg.obj is read as the title String and shown.
     */
    Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String title = (String) msg.obj;
            if (titleTextView != null) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        setupData();
        mSchemeAction = new SchemeAction(new SchemeActionCommonCallback(this));
        Intent intent = getIntent();
        // A missing intent or an empty URL closes the activity before any view exists.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("web_url"))) {
            finish();
        } else {
            urlString = intent.getStringExtra("web_url");//获取跳转过来的URL
            // A URL that maps to a scheme action is opened natively, and the activity closes
            // before its views are set up or anything is loaded.
            String action = SchemeUtils.getSchemeByUrl(urlString);
            if (!TextUtils.isEmpty(action)) {
                mSchemeAction.gotoTarget(Uri.parse(action), urlString);
                finish();
                return;
            }
            title=intent.getStringExtra("title");

            // setupView must come before syncCookie and the loads below, since both call methods
            // on mWebView, which setupView assigns.
            setupView();
            //cookie key
            syncCookie();

            // syncCookie has just set token to "" for users who are not logged in, so only
            // logged-in users take the wrapped path.
            if (TextUtils.isEmpty(token)) {
                mWebView.loadUrl(urlString);
            } else {
                try {
                    String encodeToken = URLEncoder.encode(token, "UTF-8");//token
                    String encodeUrl = URLEncoder.encode(urlString, "UTF-8");//H5的URL
                    // The group-buy address is joined directly to the encoded token, so it must
                    // end where the token value begins; a token "a b" becomes "a+b", followed by
                    // "&url=" and the encoded page URL.
                    String endUrl = SystemContext.getInstance().getGroupBuyAddr() + encodeToken + "&url=" + encodeUrl;
                    mWebView.loadUrl(endUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The toolbar is bound unless the caller passes false; when the extra is absent the
            // default is true.
            boolean isShowBrowseTool = intent.getBooleanExtra("is_show_browse_tool", true);
            if (isShowBrowseTool) {
                bindBrowseTool();
            }

            interfaceAPI = ScriptInterfaceAPI.getInstance();
            mWebView.addJavascriptInterface(interfaceAPI, "mobile");

        }
    }

    /**
     * cookie key
     */
    private void syncCookie() {
        // The access token is kept only for a logged-in user and is otherwise blanked. Because
        // onResume calls this again, the cookies follow login changes made while the activity was
        // in the background.
        token = SystemContext.getInstance().getUserVo().getAccessToken();
        //说明是登录用户
        if (this.isLoginUser()) {
            userID = getUserVO().getUserId();
        } else {
            userID = 0;
            token = "";  //说明不是登录用户
        }
        mWebView.clearHistory();             // 清除网页访问留下的缓存
        mWebView.clearFormData();
        mWebView.clearCache(true);
        // Both cookie strings are built before the branch; for a user who is not logged in they
        // hold an empty token and are never used.
        String hjTokenHeader = String.format("access_token=%s;domain=.site-one.example;path=/", token);
        String ctTokenHeader = String.format("access_token=%s;domain=.site-two.example;path=/", token);
        // createInstance must run before CookieSyncManager.getInstance is used for sync in either
        // branch below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (userID == 0) {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.setAcceptCookie(true);
            String ctTokenAddr = SystemContext.getInstance().getCTTokenAddr();
            cookieManager.setCookie(SystemContext.getInstance().getHJTokenAddr(), hjTokenHeader);
            cookieManager.setCookie(ctTokenAddr, ctTokenHeader);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 浏览器上面的分享条绑定
     */
    private void bindBrowseTool() {
        // When the layout has no toolbar, the method returns early and the swipe listener is never
        // attached, so updateBrowseBar also stays a no-op.
        myBrowseTool = (BrowseTool) findViewById(R.id.browse_tool);
        if (myBrowseTool == null) return;
        myBrowseTool.setVisibility(View.VISIBLE);
        myBrowseTool.setBrowseToolListener(myBrowseToolListener);
        myBrowseTool.setWebView(mWebView);
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指按下屏幕.
                    case MotionEvent.ACTION_DOWN:
                        mPosX = (int) event.getX();
                        mPosY = (int) event.getY();
                        break;
                    // 手指离开屏幕.
                    case MotionEvent.ACTION_UP:
                        mCurrentPosX = (int) event.getX();
                        mCurrentPosY = (int) event.getY();
                        // 手指在屏幕上从上往下滑.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosY - mPosY) > 50)) {
                            if (myBrowseTool != null) {
                                myBrowseTool.show();
                            }

                        }
                        // 手指在屏幕上从下往上滑.
                        else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosY - mPosY) > 50)) {
                            if (myBrowseTool != null) {
                                myBrowseTool.hide();
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // receives taps.
                return false;
            }
        });
    }

    private void setupData() {
        // Runs before setupView in onCreate, so the Cordova configuration is loaded before the
        // Cordova web view is configured.
        Config.init(this);
    }

    /**
     * setup views
     */
    private void setupView() {

        titleBar = findViewById(R.id.title_bar);
        loadingBar = (LoadingBar) findViewById(com.quavivik.js.R.id.loading_bar);
        titleTextView = (TextView) findViewById(R.id.header_text);
        error_page = findViewById(R.id.error_page);
        bt_refresh = (Button) findViewById(R.id.refresh);

        // With no "title" extra, a fixed default heading is shown until setShareData supplies a
        // title.
        if(TextUtils.isEmpty(title)) {
            titleTextView.setText("活动详情");
        } else {
            titleTextView.setText(title);
        }

        mWebView = (CordovaWebView) findViewById(R.id.webview);
        btnShare = (ImageButton) findViewById(R.id.header_right_share_ib);
        // The share button stays disabled until a page finishes without an error.
        btnShare.setEnabled(false);
        btnShare.setOnClickListener(this);
        initCordovaWebView();
        bt_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void initCordovaWebView() {
        sharePop = new SharePopWin(this, 5);  //分享

        WebSettings settings = mWebView.getSettings();
        // No-cache mode together with a disabled app cache makes each load fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = settings.getUserAgentString();
        // The app's agent string is put in front of the WebView's default user agent, which stays
        // at the end.
        settings.setUserAgentString(RunTimeManager.instance().getUserAgent() + ua);
        settings.setAppCacheEnabled(false);

        mWebView.setWebViewClient(new CordovaWebViewClient(this, mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The content is hidden while a page loads; onPageFinished reveals either it or
                // the error page.
                loadingBar.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                // The error callbacks have already set this flag, so an errored load finishes with
                // the error page still shown.
                if(isLoadingError ) {
                    mWebView.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setEnabled(true);
                    mWebView.setVisibility(View.VISIBLE);
                    error_page.setVisibility(View.GONE);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the URL itself; only a scheme-mapped URL
                // is taken over, and it also closes the activity.
                if (!TextUtils.isEmpty(url)) {
                    String action = SchemeUtils.getSchemeByUrl(url);
                    if (!TextUtils.isEmpty(action)) {
                        mSchemeAction.gotoTarget(Uri.parse(action),url);
                        finish();
                        return true;
                    } else {
                        updateBrowseBar(true);
                        return false;
                    }
                }
                updateBrowseBar(true);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Setting the flag makes the following onPageFinished keep the error page instead
                // of the content.
                mWebView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
                updateBrowseBar(false);
                isLoadingError = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingBar.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                updateBrowseBar(false);
                isLoadingError = true;
            }


        });

        mWebView.setWebChromeClient(new CordovaChromeClient(this, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingBar.setProgress(newProgress);
                // Progress above 95 (for example 96 or 100) ends the toolbar's loading state.
                if (newProgress > 95) {
                    updateBrowseBar(false);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        interfaceAPI.setOnScriptCallbackListener(this);
        syncCookie();
    }

    // 显示浏览器工具条.
    private void updateBrowseBar(boolean actionFlag) {

        // true marks the toolbar as loading and shows it when hidden, false only clears the
        // loading state, and update runs in both cases.
        if (myBrowseTool == null)
            return;

        if (actionFlag) {
            myBrowseTool.setLoading(true);
            if (!myBrowseTool.isShow()) {
                myBrowseTool.show();
            }
        } else {
            myBrowseTool.setLoading(false);
        }

        myBrowseTool.update();

    }


    private void refresh(){
        // Clearing the flag lets the reloaded page show its content in onPageFinished unless a new
        // error callback sets the flag again.
        mWebView.reload();
        isLoadingError = false;
    }

    public void setScrollEnable(boolean mScrollEnable) {
        this.mScrollEnable = mScrollEnable;
    }


    /**
     * 设置分享
     */
    public void setShareData(String param) {

        try {
            // Gson returns null for null input, so the title step is skipped and the toolbar
            // receives null; a parse error is caught below and changes nothing.
            ShareModel shareModel = new Gson().fromJson(param,ShareModel.class);
            if( shareModel !=null && shareModel.title!=null){
                // The title goes through titleHandler so the text view is changed on the main
                // thread.
                Message msg = titleHandler.obtainMessage();
                msg.obj = shareModel.title;
                titleHandler.sendMessage(msg);
            }

            if (myBrowseTool != null) {
                myBrowseTool.setShareData(shareModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Stepping back through history returns without calling super; with no history the
            // activity finishes, and super handles the key.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_back_ib:
                finish();
                break;
            case R.id.header_right_share_ib:
                //截图
                String shareTitle = mWebView.getTitle();
                String shareUrl = mWebView.getUrl();

                // The file name is fixed, so each share overwrites the previous capture.
                String tempFilePath = HJStorageHelper.getExternalCachePath(WebActivity.this)+ File.separator+"shareTemp.png";
                View frame = getWindow().getDecorView();
                // The PNG is written on a background executor, so this call returns, and the popup
                // gets the path, before the file write has ended.
                getScreenShot(frame,tempFilePath);
                showSharePopupWindows(shareTitle,tempFilePath,shareUrl);

                BIReportUtils.onEvent(WebActivity.this,"webview_share_click",null);
                break;
            default:break;
        }
    }

    /**
     * 自定义分享
     */
    private void showSharePopupWindows(final String shareTitle, final String shareImageUrl, final String shareLink) {
        // A new model is built and shown only when the popup exists and is not already showing, so
        // repeated clicks while it is open do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sharePop != null && !sharePop.isShowing()) {
                    ShareVO shareVO = new ShareVO();
                    com.quavivik.share.model.ShareModel shareModel = new com.quavivik.share.model.ShareModel();
                    shareModel.shareTitle = shareTitle;
                    // The description is a single space.
                    shareModel.description = " ";
                    shareModel.imageUrl = shareImageUrl;
                    shareModel.link = shareLink;
                    shareVO.setShareModel(shareModel);
                    shareVO.setWebviewtitle(shareTitle);
                    shareVO.setUI("webview");
                    // The second argument is the title directly followed by the link.
                    sharePop.setShareModel(shareVO, shareTitle + shareLink);
                    sharePop.show();
                }
            }
        });
    }

    /**
     * 获取分享截屏
     */
    private void getScreenShot(View view,String filePath) {
        try {
            // The bitmap matches the decor view's size; a zero width or height makes createBitmap
            // throw, which the catch below absorbs.
            Bitmap bitmap =
                    Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);
            saveLocal(bitmap,filePath);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    private void saveLocal(final Bitmap bitmap,final String filePath){
        // The quality argument of 100 is ignored for PNG, which is lossless.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (FileNotFoundException e) {
                    throw new InvalidParameterException();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void gotoSchemeActivity(String url) {
        Intent intent = new Intent();
        // The target component is the package name followed by ".activity.SchemeActivity", with
        // the URL as the intent data.
        String packageName = PackageNameHelper.getPackageName(getActivity());
        intent.setComponent(new ComponentName(packageName, packageName + "" +
                ".activity.SchemeActivity"));
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                // handleDestroy is wrapped in a try, so an exception from the Cordova teardown is
                // printed and the activity still finishes destroying.
                mWebView.handleDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // implement CordovaInterface

    @Override
    public Activity getActivity() {
        // Gives Cordova this activity as its host.
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin command) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }


    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }


    @Override
    public void callBack(String data, String callBack) {
        // A user who is not logged in is sent to login; for a logged-in user the call does
        // nothing.
        if(!isLoginUser()) {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }
    }

    @Override
    public void callClient(String data, String callBack) {
        // Both values sit inside single-quoted script strings, so they are escaped first; data
        // it's becomes it\'s.
        String url = "javascript:InvokeScript('" + escapeForScript(data) + "','" + escapeForScript(callBack) + "');";
        if(mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    // 转义后放入单引号字符串中, 防止脚本注入
    public static String escapeForScript(String value) {
        // A null value becomes the text null inside the quotes, so the script receives the string
        // 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the escapes added afterwards are not doubled again:
        // a\b'c becomes a\\b\'c. U+2028 and U+2029 are escaped too, because they end a string
        // literal in JavaScript before ES2019.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
