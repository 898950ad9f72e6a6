/*
 * Hosts a web page in a fragment: it builds an X5HJWebViewLayout, loads the given URL with an
 * optional JavaScript event extension, and passes fragment lifecycle events to an optional
 * lifecycle callback taken from the browser options. The factory stores the options and JS event
 * in X5WebBrowserInstanceManager under a time-based key and puts only the URL and that key into
 * the arguments. onCreate reads them back by key, onCreateView creates the layout and registers
 * the share and browser-manager listeners, and onDestroy removes these registrations.
 * Browser-manager and account events are forwarded to the layout's proxy methods. File-chooser
 * results come back through onActivityResult and are passed to whichever upload callback is
 * waiting.
 */
package com.quavivik.browser.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.quavivik.browser.BaseWebBrowserInstanceManager;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserInstanceManager;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.browser.util.ActivityLifecycleStatusManager;
import com.quavivik.browser.util.X5WebBrowserShareUtils;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.share.ShareManager;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * webView 功能集成  X5HJWebViewFragment | X5HJWebViewActivity
 */
public class X5HJWebViewFragment extends Fragment
        implements WebBrowserManager.WebBrowserManagerListener, ShareInstance.ShareCallback,
        View.OnClickListener,
        X5HJWebView.JSWebSettingsCallback,
        ShareInstance.MiniProgramShareCallback, WebBrowserAccountHelper.WebAccountObserver {

    /**
     * Request code used for every file-chooser launch; onActivityResult uses it to tell a file
     * pick from other results, which go only to the lifecycle callback.
     */
    private final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Created in onCreateView and null before that, so each forwarding method checks it first;
     * onDestroy clears it.
     */
    private X5HJWebViewLayout mHjWebViewLayout;

    /**
     * Read from the arguments in handleBundleData and handed to the layout's start in
     * onCreateView.
     */
    protected String mUrl;

    /**
     * Looked up by mTimeOfJSEventKey; stays null when the arguments carry no key.
     */
    private BaseWebBrowserJSEvent mJSEvent;

    /**
     * Key that ties this fragment to the options and JS event stored in
     * X5WebBrowserInstanceManager; the layout constructor also receives it.
     */
    private String mTimeOfJSEventKey;

    private RelativeLayout mFragmentLayout;

    // 用于重定义标题的 javascript 回调
    private String mJSSettingTitle;

    // 用于显示初始化传进来的采用 string 定义的标题
    private String mAppSettingTitle;

    /**
     * Title the page reported for itself; it is applied only when both the app title and the
     * JavaScript title are empty.
     */
    private String mWebSelfTitle;

    /**
     * Null when no key was passed, and then mSource and mLifeCycleCallback stay null as well.
     */
    private X5WebBrowserOptions mOptions;

    /**
     * Source value passed along with every share request to X5WebBrowserShareUtils.
     */
    private String mSource;

    /**
     * Optional hooks; each lifecycle method checks this for null before calling it.
     */
    protected X5WebBrowserLifeCycleCallback mLifeCycleCallback;

    /** 当页面开始加载时记录此时的毫秒值 */
    private long mWebViewStartTime;
    /**
     * Set to true in onCreate and cleared by the first onReceivedTitle, so the white-screen time
     * is recorded once per fragment instance.
     */
    private boolean isFirstLoad;

    // 文件选择回调
    private ValueCallback mUploadMessage;

    /**
     * Receives the array result for the four-argument chooser path; onActivityResult prefers it
     * over mUploadMessage and nulls it after delivery, so each pick is delivered once.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    //注册fragment创建完成回调
    private HJWebFragmentInitedListener hJWebFragmentInitedListener;

    /**
     * 创建X5HJWebViewFragment实例对象
     *
     * @param url     需要打开的H5地址
     * @param eventEx H5交互事件扩展
     * @return 一个新生成的Fragment对象
     */

    public static <T extends BaseWebBrowserJSEvent> X5HJWebViewFragment newInstance(String url, T eventEx) {
        // A unique value based on the current time in milliseconds is the key under which the
        // options and JS event are stored; the fragment reads both back with the same key in
        // handleBundleData.
        String timeOfEx = String.valueOf(nextKeyTime());
        // Both entries are registered before the fragment exists, so handleBundleData in onCreate
        // can find them under the same key.
        X5WebBrowserOptions webBrowserOptions = X5HJWebBrowserSDK.getInstance()
                .getWebBrowserOptions();
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeOfEx, webBrowserOptions);
        X5WebBrowserInstanceManager.getInstance().putJSEvent(timeOfEx, eventEx);

        // Only strings go into the arguments; the options and event objects stay in the instance
        // manager and are reached through the key.
        X5HJWebViewFragment webFragment = new X5HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", timeOfEx);

        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * Last key handed out; shared by all instances and only changed inside the synchronized
     * nextKeyTime.
     */
    private static long sLastKeyTime;

    /**
     * Returns the current time in milliseconds, or one more than the previous key when the clock
     * has not moved past it, so keys strictly increase. Example: three calls while the clock reads
     * 1000 give 1000, 1001 and 1002, and a later call at 1005 gives 1005.
     */
    private static synchronized long nextKeyTime() {
        long now = System.currentTimeMillis();
        sLastKeyTime = now > sLastKeyTime ? now : sLastKeyTime + 1;
        return sLastKeyTime;
    }

    /**
     * 创建X5HJWebViewFragment实例对象
     *
     * @param url        需要打开的H5地址
     * @param timeOfJson H5交互事件扩展key
     * @return 一个新生成的Fragment对象
     */

    public static X5HJWebViewFragment newInstance(String url, String timeOfJson) {
        // Registers nothing, so the caller must already have stored the options and JS event under
        // timeOfJson; otherwise the lookups in handleBundleData return whatever the manager holds
        // for that key.
        X5HJWebViewFragment webFragment = new X5HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", timeOfJson);

        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * initial some infomation
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Account registration lets onLogin and onLogout reach the layout; onDestroy unregisters
        // it.
        WebBrowserAccountHelper.instance().registerObserver(this);
        // The host activity is added to the lifecycle status manager here and removed in
        // onDestroy.
        ActivityLifecycleStatusManager.getInstance().add(getActivity(),"");

        WebBrowserAccountHelper.instance().registerObserver(this);

        // Must run before the options are read below, because it is what fills mOptions.
        handleBundleData(getArguments());

        if (mOptions != null) {
            mSource = mOptions.getSource();
            mLifeCycleCallback = mOptions.getWebBrowserLifeCycleCallback();
        }

        isFirstLoad = true;
    }

    /**
     * 初始化Fragment参数
     * initial fragment content
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the web layout is then added to the fragment_view container,
        // which setBackgroundTransparent also colors.
        View rootView = inflater.inflate(R.layout.fragment_hj_web_browser, null);
        mFragmentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_view);

        // The layout receives the same key, so it can reach the entries stored by newInstance.
        mHjWebViewLayout = new X5HJWebViewLayout(getActivity(), mTimeOfJSEventKey);
        mHjWebViewLayout.setFragment(this);
        mFragmentLayout.addView(mHjWebViewLayout);
        mHjWebViewLayout.getWebView().setJSWebSettingsCallback(this);
        // start loads mUrl; the inited listener fires afterwards, so it always sees a layout that
        // has already started, and it must be set before the view is created to be called.
        mHjWebViewLayout.start(mUrl, mJSEvent);
        //回调
        if (hJWebFragmentInitedListener != null) {
            hJWebFragmentInitedListener.onFragmentInited(this);
        }

        if (mLifeCycleCallback != null) {
            // onWebCreate receives the WebView right after it is created and before the client
            // callback and share callbacks are installed.
            mLifeCycleCallback.onWebCreate(getActivity(), getWebViewLayout().getWebView());
        }

        // Installs this fragment's WebViewClientCallback after start, replacing whatever callback
        // the layout held.
        setWebViewClientCallback();
        // Both share callbacks are keyed by the host activity and removed in onDestroy with the
        // same activity.
        ShareInstance.getInstance().setShareCallback(getActivity(), this);
        ShareInstance.getInstance().setMiniProgramShareCallback(getActivity(), this);

        // Registration makes the WebBrowserManagerListener methods below receive browser events,
        // which they forward to the layout proxies.
        WebBrowserManager.getInstance().registerWebBrowserManagerListener(this);

        return rootView;
    }

    /**
     * Reads the values through getArguments once the bundle is known to be non-null; with an empty
     * key, mOptions and mJSEvent are left null.
     */
    private void handleBundleData(Bundle bundle) {
        if (bundle != null) {
            mUrl = getArguments().getString("web_view_url");
            mTimeOfJSEventKey = getArguments().getString("web_view_js_event_key_of_time");
            if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {

                mOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
                mJSEvent = X5WebBrowserInstanceManager.getInstance().getJSEvent(mTimeOfJSEventKey);
            }
        }
    }

    /**
     * 表示Fragment已经不可见的情况，例如切换到其他Activity，或者其他Fragment
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mLifeCycleCallback != null) {
            // Passes the layout's WebView, so this relies on onCreateView having created the
            // layout; the same holds for onResume, onSaveInstanceState and onPause.
            mLifeCycleCallback.onWebStop(getActivity(), getWebViewLayout().getWebView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(getActivity(), getWebViewLayout().getWebView());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(getActivity(), getWebViewLayout().getWebView(), outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(getActivity(), getWebViewLayout().getWebView());
        }
    }

    /**
     * 设置背景色透明
     *
     * @param transparent true,透明;false,为白色
     */
    public void setBackgroundTransparent(boolean transparent) {
        // mFragmentLayout is set only in onCreateView, so this must be called after the view
        // exists; true gives a transparent background and false gives white.
        mFragmentLayout.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.setBackgroundTransparent(transparent);
        }
    }

    /**
     * 当没有通过App或JavaScript设置title时，
     * 根据webView 的 onReceivedTitle 回调重新设置页面标题
     *
     * @param title title of web page
     */
    private void setActionBarTitleFromWebView(String title) {
        // An empty title keeps the last known page title instead of clearing it.
        if (!TextUtils.isEmpty(title)) {
            mWebSelfTitle = title;
        }

        LogUtils.d("mAppSettingTitle: " + mAppSettingTitle + " mJSSettingTitle: " + mJSSettingTitle + " mWebSelfTitle: " + mWebSelfTitle);
        // The page title is shown only when no app or JS title is set. Example: app "" and JS ""
        // with page "Home" sets the activity title to "Home"; with JS "Cart" set, nothing changes
        // here.
        if (TextUtils.isEmpty(mAppSettingTitle) && TextUtils.isEmpty(mJSSettingTitle) && !TextUtils.isEmpty(mWebSelfTitle)) {
            getActivity().setTitle(mWebSelfTitle);
            LogUtils.i("set action bar title, web self title:" + mWebSelfTitle);
        }
    }

    /**
     * get data from web view client's callback
     */
    public void setWebViewClientCallback() {
        mHjWebViewLayout.setWebViewClientCallback(new X5HJWebViewLayout.WebViewClientCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Start time that onReceivedTitle subtracts from to get the white-screen duration.
                mWebViewStartTime = System.currentTimeMillis();
                LogUtils.i("web view life cycle:" + url);
                LogUtils.d("kkkkkkkk", "onPageStarted");
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                // title设置规则:
                // 1. App为Activity设置的标题优先级最高。
                // 2. javascript回调: 第二优先级。
                // 3. webApp 本身定义的标题: 第三优先级。

                if (!TextUtils.isEmpty(title) && getActivity() != null) {
                    // For a BaseHJWebViewActivity the three titles are refreshed from the activity
                    // and priority applies; any other host activity simply takes the received
                    // title.
                    if (getActivity() instanceof BaseHJWebViewActivity) {

                        mAppSettingTitle = ((BaseHJWebViewActivity) getActivity()).getmAppSettingTitle();
                        mJSSettingTitle = ((BaseHJWebViewActivity) getActivity()).getmJSSettingTitle();
                        mWebSelfTitle = ((BaseHJWebViewActivity) getActivity()).getmWebSelfTitle();

                        setActionBarTitleFromWebView(title);

                    } else {
                        if (getActivity() instanceof X5HJWebViewActivity) {
                            LogUtils.d("title " + title);
                        }
                        getActivity().setTitle(title);
                    }
                }

                //计算首次加载的白屏时间
                LogUtils.d("kkkkkkkk", "x5fragment ontitle isFirstLoad :" + isFirstLoad);
                // Example: the page starts at 10000 ms and the first title arrives at 10350 ms, so
                // "350" is stored as white_screen_time; later titles do not update it.
                if (isFirstLoad) {
                    long webViewOnTitleTime = System.currentTimeMillis();
                    long whiteScreenTime = webViewOnTitleTime - mWebViewStartTime;
                    LogUtils.d("kkkkkkkk", "whiteScreenTime : " + whiteScreenTime);
                    isFirstLoad = false;
                    BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("white_screen_time", Long.toString(whiteScreenTime));
                }

                // Runs on every title event; the injected script adds a DOMContentLoaded listener
                // that calls HJApp.service_hideLoading unless the body has data-auto-hide-loading
                // set to "false".
                view.loadUrl("javascript:" +
                        "window.addEventListener(\"DOMContentLoaded\", function() {\n" +
                        " if (!document.body || document.body.getAttribute('data-auto-hide-loading') !== 'false') {\n" +
                        "  HJApp.service_hideLoading(\"\", \"\")\n"
                        + " }\n"
                        + "}, false);");
            }

            @Override
            public void openFileChooser( ValueCallback uploadMsg) {
                // The callback is stored for onActivityResult, and the chooser is launched from
                // the host activity with FILECHOOSER_RESULTCODE; this one-argument form offers
                // images only.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                // Allow media content
                i.setType("image/*");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public  void openFileChooser( ValueCallback uploadMsg, String acceptType )
            {
                // This form offers every MIME type, whatever acceptType holds.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                // Allow all mime types
                i.setType("*/*");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                getActivity().startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
            }

            @Override
            public  void openFileChooser( ValueCallback uploadMsg, String acceptType, String capture )
            {
                // Like the one-argument form, this offers images only and takes no account of
                // acceptType or capture.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                // Allow media content
                i.setType("image/*");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                getActivity().startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );

            }

            /**
             * 支持5.0 打开本地文件
             */
            @Override
            public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the chooser is being handled and that
                // filePathCallback will be called with the result.
                mUploadCallbackAboveL = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
                return true;
            }
        });
    }

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code reaches the lifecycle callback at the end, except a file-chooser code
        // with no upload callback waiting, which returns early.
        LogUtils.d("XBQ: requestCode " + requestCode + " resultCode: " + resultCode);
        //------------- file choose
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && mUploadCallbackAboveL == null) return;
            // Null when the pick was cancelled or returned no intent, so the waiting page still
            // gets an answer.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            // >= 5.0
            if (mUploadCallbackAboveL != null) {
                // The array callback takes priority; if both are set, mUploadMessage stays set and
                // receives nothing this time.
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            // mUploadMessage赋值写在 openFileChooser 回调 否则选择文件无法回传
            else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

        //------------------- normal activity result

        if (mLifeCycleCallback != null) {
            LogUtils.d("onWebActivityResult: requestCode " + requestCode + " resultCode: " + resultCode);
            // Gets the raw result for any request code, including file-chooser results already
            // delivered above.
            mLifeCycleCallback.onWebActivityResult(getActivity(),
                    mHjWebViewLayout.getWebView(),
                    requestCode,
                    resultCode,
                    data);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Guard against a call without a pending array callback, which would otherwise deliver to
        // null.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        // Any result other than RESULT_OK leaves results null, which still completes the page's
        // pending request.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selection arrives as clip data, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, when present, replaces any clip results with a single-element
                // array. Example: three clip items plus a data string deliver one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared so a later result cannot be delivered to a request that has already been
        // answered.
        mUploadCallbackAboveL = null;

    }
    /**
     * release something
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // onWebDestroy runs before the layout is cleared, so the callback still receives the
        // WebView.
        if (mLifeCycleCallback != null && mHjWebViewLayout != null) {
            LogUtils.d("KKK onWebDestroy");
            mLifeCycleCallback.onWebDestroy(getActivity(), mHjWebViewLayout.getWebView());
        }

        if (mHjWebViewLayout != null) {
            if(mHjWebViewLayout.getWebView() != null){
                // Entries in X5WebViewUtils are keyed by the WebView's hashCode string, and that
                // key must be computed while the WebView is still reachable.
                X5WebViewUtils.removePathByContainer(String.valueOf(mHjWebViewLayout.getWebView().hashCode()));
            }

            mHjWebViewLayout.clear();

        }
        ActivityLifecycleStatusManager.getInstance().remove(getActivity());
        WebBrowserManager.getInstance().unregisterWebBrowserManagerListener(this);
        WebBrowserAccountHelper.instance().unRegisterObserver(this);
        // The share registrations made in onCreateView are removed for the same activity they were
        // added under.
        ShareManager.instance(getActivity()).cleanShareListener();
        ShareInstance.getInstance().removeShareCallback(getActivity());
        ShareInstance.getInstance().removeMiniProgramShareCallback(getActivity());
        ShareInstance.getInstance().removeShareJsCallBack(getActivity());

        // The BI session for this activity is ended and its data cleared.
        BISessionManager.getInstance().end(getActivity());
        BISessionManager.getInstance().clearData();
        // Repeats the hashCode-keyed removal through webView(), which returns null when no layout
        // exists.
        if(webView() !=null){
            X5WebViewUtils.removePathByContainer(String.valueOf(webView().hashCode()));

        }
    }

    /**
     * pressed back key, take precedence use to webView
     */
    public void back() {
        if (mHjWebViewLayout != null) {
            // A null callback means no fallback runs when the page cannot go back.
            mHjWebViewLayout.back(null);
        }
    }

    /**
     * go back that callback to base activity if authority
     *
     * @param callback wen webView can not goBack, do callback
     */
    public void back(X5HJWebViewLayout.SimpleWebGoBackCallback callback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.back(callback);
        }
    }

    /**
     * webView
     *
     * @return 当前Fragment对应的WebView
     */
    public X5HJWebView webView() {
        // Null before onCreateView or when the layout was never created.
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.getWebView();
    }

    /**
     * 获取当前webViewLayout
     *
     * @return WebView容器
     */
    public X5HJWebViewLayout getWebViewLayout() {
        return mHjWebViewLayout;
    }

    // region: start - implement WebBrowserManager.WebBrowserManagerListener

    /**
     * 用于关闭当前WebView
     */
    @Override
    public void onNeedCloseWindow() {
        // Finishes the host activity; does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each browser-manager event is forwarded to the matching layout proxy; without a layout,
        // void events are dropped.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onPageStartedProxy(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onPageFinishedProxy(view, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedTitleProxy(view, title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Without a layout, false lets the WebView load the URL itself.
        if (mHjWebViewLayout != null) {
            return mHjWebViewLayout.shouldOverrideUrlLoadingProxy(view, request);
        } else {
            return false;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Without a layout, null means no interception and the WebView fetches the resource
        // normally.
        if (mHjWebViewLayout != null) {
            return mHjWebViewLayout.shouldInterceptRequestProxy(webView, url);
        } else {
            return null;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        if (mHjWebViewLayout != null) {
            return mHjWebViewLayout.shouldInterceptRequestProxy(view, request);
        } else {
            return null;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onProgressChangedProxy(view, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedErrorProxy(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedErrorProxy(view, request, error);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mHjWebViewLayout != null) {
            return mHjWebViewLayout.onConsoleMessageProxy(consoleMessage);
        } else {
            return false;
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onShowCustomViewProxy(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onHideCustomViewProxy();
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        // These manager-level chooser requests go to the layout proxies and do not pass through
        // the fragment's own WebViewClientCallback or its upload fields.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        if (mHjWebViewLayout != null) {
            return mHjWebViewLayout.openFileChooserProxy(webView, valueCallback, fileChooserParams);
        } else {
            return false;
        }
    }
    // endregion: end - implement WebBrowserManager.WebBrowserManagerListener

    // region: start - implement ShareCallback
    @Override
    public void onShare(Activity activity, ShareMiniProgramInfo miniProgramInfo, String data) {
        // Both share overloads pass this page's WebView, mSource and mOptions to
        // X5WebBrowserShareUtils, so they rely on the layout existing.
        X5WebBrowserShareUtils.share(activity, getWebViewLayout().getWebView(), miniProgramInfo, mSource, data, mOptions);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String jsonParams) {
        X5WebBrowserShareUtils.share(activity, getWebViewLayout().getWebView(), shareInfo, mSource, jsonParams, mOptions);
    }
    // endregion: end - implement ShareCallback

    // region: start - implement WebAccountObserver
    @Override
    public void onLogin() {
        // Account changes from WebBrowserAccountHelper are forwarded so the layout can update the
        // page; they are ignored before the layout exists.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onLogout();
        }
    }
    // endregion: end - implement WebAccountObserver

    /**
     * 代理客户端WebChromeClient的jsAlert回调，返回false，执行WebView默认操作
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * 代理客户端WebChromeClient的onJsBeforeUnload回调，返回false，执行WebView默认操作
     */
    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    /**
     * 代理客户端WebChromeClient的onJsConfirm回调，返回false，执行WebView默认操作
     */
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    /**
     * 代理客户端WebChromeClient的onJsPrompt回调，返回false，执行WebView默认操作
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    /**
     * 代理客户端WebChromeClient的onJsTimeout回调，返回false
     */
    @Override
    public boolean onJsTimeout() {
        return false;
    }

    //添加fragment初始化完成后的回调接口
    public interface HJWebFragmentInitedListener {
        /**
         * Called from onCreateView after the layout has started loading.
         */
        void onFragmentInited(X5HJWebViewFragment fragment);
    }
        //添加fragment初始化完成回调
    public void setHJWebFragmentInitedListener(HJWebFragmentInitedListener hJWebFragmentInitedListener) {
        // Holds a single listener, so each call replaces the previous one.
        this.hJWebFragmentInitedListener = hJWebFragmentInitedListener;
    }


}
