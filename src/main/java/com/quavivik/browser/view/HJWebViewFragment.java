/*
 * Hosts a web page in an HJWebViewLayout and connects it to the browser SDK's shared managers. A
 * static newInstance stores the browser options and JS event in WebBrowserInstanceManager under a
 * generated key and passes only that key and the URL in the arguments. onCreate reads them back,
 * onCreateView builds the layout, starts loading and registers the fragment with the share,
 * account and browser-manager singletons, and onDestroy undoes those registrations. WebView client
 * and chrome callbacks reach the fragment as a WebBrowserManager listener and are forwarded to the
 * layout's proxy methods. The fragment also sets the activity title, records the time until the
 * first page title, and routes file-chooser results back into the page.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.quavivik.browser.BaseWebBrowserInstanceManager;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserInstanceManager;
import com.quavivik.browser.WebBrowserLifeCycleCallback;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.browser.util.ActivityLifecycleStatusManager;
import com.quavivik.browser.util.WebBrowserShareUtils;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.share.ShareManager;

/**
 * Most of the listener methods below pass straight through to the layout when it exists, and
 * return false or null when onCreateView has not yet run.
 */
public class HJWebViewFragment extends Fragment implements WebBrowserManager.WebBrowserManagerListener, ShareInstance.ShareCallback, View.OnClickListener, HJWebView.JSWebSettingsCallback, ShareInstance.MiniProgramShareCallback, WebBrowserAccountHelper.WebAccountObserver {
    /**
     * Start URL, read from the arguments in onCreate and handed to the layout in onCreateView.
     */
    protected String mUrl;
    /**
     * Comes from the stored options, so it stays null when no options were found under the key,
     * and every lifecycle forward below is then skipped.
     */
    protected WebBrowserLifeCycleCallback mLifeCycleCallback;

    /**
     * Created in onCreateView, so it is null before that and after a failed view creation; most
     * methods check for null before using it.
     */
    private HJWebViewLayout mHjWebViewLayout;
    private WebBrowserOptions mOptions;
    private BaseWebBrowserJSEvent mJSEvent;
    private RelativeLayout mFragmentLayout;

    // 上传文件
    private ValueCallback mUploadMessage;
    /**
     * Holds the multi-file callback from the newest chooser until a result arrives; it is cleared
     * once the value is delivered so that no callback is invoked twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code used both to start the chooser and to recognise its result in onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 1;

    private String mTimeOfJSEventKey; // 用于获取WebView的初始化参数
    /**
     * Source tag from the options, passed along with every share.
     */
    private String mSource;
    /**
     * Title set by the app, copied from a BaseHJWebViewActivity each time a page title arrives.
     */
    private String mAppSettingTitle;
    private String mJSSettingTitle; // 如果JS指定了标题，优先用JS指定标题
    private String mWebSelfTitle;
    private long mWebViewStartTime; // 页面开始加载的时间，用于计算白屏时间
    /**
     * Set in onCreate and cleared on the first title, so the white screen time is recorded once
     * per fragment instance and not for later pages.
     */
    private boolean isFirstLoad;
    private HJWebFragmentInitedListener hJWebFragmentInitedListener;
    /**
     * Last key handed out; it is static, so keys are unique across all fragments in the process.
     */
    private static long sLastKeyTime;

    /**
     * Returns the current time, or one more than the last key when the clock has not moved on;
     * e.g. with sLastKeyTime 1000 and two calls at now 1000, the calls return 1001 and 1002.
     */
    private static synchronized long nextKeyTime() {
        long now = System.currentTimeMillis();
        sLastKeyTime = now > sLastKeyTime ? now : sLastKeyTime + 1;
        return sLastKeyTime;
    }

    /**
     * The options and event are stored under a millisecond timestamp key, and only the key goes
     * into the arguments. A recreated fragment finds them through the key. Calls in the same
     * millisecond get distinct, increasing keys.
     */
    public static <T extends BaseWebBrowserJSEvent> HJWebViewFragment newInstance(String startURL, T event) {
        String time = String.valueOf(nextKeyTime());

        // The options stored are the SDK's options at the moment this fragment is created, and
        // they are kept together with the event under the same key.
        WebBrowserOptions options = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        WebBrowserInstanceManager.getInstance().putWebBrowserOption(time, options);
        WebBrowserInstanceManager.getInstance().putJSEvent(time, event);

        HJWebViewFragment f = new HJWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", startURL);
        args.putString("web_view_js_event_key_of_time", time);
        f.setArguments(args);
        return f;
    }

    /**
     * Reuses a key stored earlier and stores nothing; if no options or event exist under
     * jsEventKey, both stay null and the fragment runs without lifecycle callbacks or share
     * options.
     */
    public static HJWebViewFragment newInstance(String startURL, String jsEventKey) {
        HJWebViewFragment f = new HJWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", startURL);
        args.putString("web_view_js_event_key_of_time", jsEventKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        // Registers the host activity with an empty status; it is removed again in onDestroy.
        ActivityLifecycleStatusManager.getInstance().add(getActivity(), "");
        // Must run before the options are read below, because it is what fills mOptions from the
        // key.
        handleBundleData(getArguments());
        // Makes onLogin and onLogout reach this fragment; the observer is removed in onDestroy.
        WebBrowserAccountHelper.instance().registerObserver(this);
        if (null != mOptions) {
            mSource = mOptions.getSource();
            mLifeCycleCallback = mOptions.getWebBrowserLifeCycleCallback();
        }
        isFirstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hj_web_browser, null);
        mFragmentLayout = (RelativeLayout) view.findViewById(R.id.fragment_view);
        // The layout receives the same key that was used to look up the options and event.
        mHjWebViewLayout = new HJWebViewLayout(getActivity(), mTimeOfJSEventKey);
        mHjWebViewLayout.setFragment(this);
        mFragmentLayout.addView(mHjWebViewLayout);
        // Lets the page's JavaScript reach this fragment through the JSWebSettingsCallback
        // interface.
        mHjWebViewLayout.getWebView().setJSWebSettingsCallback(this);
        mHjWebViewLayout.start(mUrl, mJSEvent);
        // Fires only after start, so a listener that calls webView() or getWebViewLayout() gets
        // non-null values.
        if (null != hJWebFragmentInitedListener) {
            hJWebFragmentInitedListener.onFragmentInited(this);
        }
        if (null != mLifeCycleCallback) {
            mLifeCycleCallback.onWebCreate(getActivity(), getWebViewLayout().getWebView());
        }
        setWebViewClientCallback();
        // Both share callbacks are keyed by the activity and are removed in onDestroy with that
        // same activity.
        ShareInstance.getInstance().setShareCallback(getActivity(), this);
        ShareInstance.getInstance().setMiniProgramShareCallback(getActivity(), this);
        // From here on, WebView client and chrome events delivered by WebBrowserManager arrive at
        // the override methods near the end of this class.
        WebBrowserManager.getInstance().registerWebBrowserManagerListener(this);
        return view;
    }

    /**
     * Takes the URL and key from the arguments; when the key is empty, mOptions and mJSEvent keep
     * their null values.
     */
    private void handleBundleData(Bundle bundle) {
        if (null != bundle) {
            mUrl = getArguments().getString("web_view_url");
            mTimeOfJSEventKey = getArguments().getString("web_view_js_event_key_of_time");
            if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
                mOptions = (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
                mJSEvent = (BaseWebBrowserJSEvent) WebBrowserInstanceManager.getInstance().getJSEvent(mTimeOfJSEventKey);
            }
        }
    }

    /**
     * The lifecycle forwards below call getWebViewLayout().getWebView() directly, so they rely on
     * onCreateView having built the layout.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != mLifeCycleCallback) {
            mLifeCycleCallback.onWebStop(getActivity(), getWebViewLayout().getWebView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mLifeCycleCallback) {
            mLifeCycleCallback.onWebResume(getActivity(), getWebViewLayout().getWebView());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mLifeCycleCallback) {
            mLifeCycleCallback.onSaveInstanceState(getActivity(), getWebViewLayout().getWebView(), outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mLifeCycleCallback) {
            mLifeCycleCallback.onWebPause(getActivity(), getWebViewLayout().getWebView());
        }
    }

    /**
     * Must be called after onCreateView, because mFragmentLayout is set there and is used without
     * a null check.
     */
    public void setBackgroundTransparent(boolean backgroundTransparent) {
        mFragmentLayout.setBackgroundColor(backgroundTransparent ? Color.TRANSPARENT : Color.WHITE);
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.setBackgroundTransparent(backgroundTransparent);
        }
    }

    /**
     * Title priority: a title set by the app wins, then one set by JavaScript, and only otherwise
     * is the page's own title used. For example, with both unset and webViewTitle "Page", the
     * activity title becomes "Page"; with an app title "A", nothing changes here. An empty
     * webViewTitle keeps the previous page title.
     */
    private void setActionBarTitleFromWebView(String webViewTitle) {
        LogUtils.d("mAppSettingTitle: " + mAppSettingTitle
                + " mJSSettingTitle: " + mJSSettingTitle
                + " mWebSelfTitle: " + mWebSelfTitle);

        if (!TextUtils.isEmpty(webViewTitle)) {
            mWebSelfTitle = webViewTitle;
        }
        // 1、如果APP提供了title，则用APP设置的title
        // 2、如果JS动态设置了title，则用JS设置的title
        // 其他的情况下，使用网页的自带标题
        if (TextUtils.isEmpty(mAppSettingTitle) && TextUtils.isEmpty(mJSSettingTitle) && !TextUtils.isEmpty(mWebSelfTitle)) {
            getActivity().setTitle(mWebSelfTitle);
            LogUtils.i("set action bar title, web self title:" + mWebSelfTitle);
        }
    }

    /**
     * Replaces the layout's client callback with one that times loads, sets titles and starts the
     * file choosers used by this fragment.
     */
    public void setWebViewClientCallback() {
        mHjWebViewLayout.setWebViewClientCallback(new HJWebViewLayout.WebViewClientCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset on every page start, so the white screen time is measured from the most
                // recent start before the first title.
                mWebViewStartTime = System.currentTimeMillis();
                LogUtils.i("web view life cycle:" + url);
                LogUtils.d("kkkkkkkk", "onPageStarted");
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 当WebView加载到web的title标签的时候，动态设置调用者Activity的标题
                if (!TextUtils.isEmpty(title) && getActivity() != null) {
                    // 设置一下activity的title
                    if (getActivity() instanceof BaseHJWebViewActivity) {
                        // Refreshes all three titles from the activity before choosing, so
                        // settings made there since the last title are used.
                        mAppSettingTitle = ((BaseHJWebViewActivity) getActivity()).getmAppSettingTitle();
                        mJSSettingTitle = ((BaseHJWebViewActivity) getActivity()).getmJSSettingTitle();
                        mWebSelfTitle = ((BaseHJWebViewActivity) getActivity()).getmWebSelfTitle();

                        setActionBarTitleFromWebView(title);
                    } else {
                        // Activities of other types simply show the page title as it arrives.
                        getActivity().setTitle(title);
                    }
                }

                // 计算白屏时间（第一次收到标题时）
                LogUtils.d("kkkkkkkk", "sysfragment ontitle isFirstLoad :" + isFirstLoad);
                // Example: page started at 1000 ms and first title at 1350 ms gives 350, stored as
                // the string "350" under white_screen_time.
                if (isFirstLoad) {

                    long webViewFinishTime = System.currentTimeMillis();
                    long whiteScreenTime = webViewFinishTime - mWebViewStartTime;
                    LogUtils.d("kkkkkkkk", "whiteScreenTime : " + whiteScreenTime);

                    isFirstLoad = false;

                    BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("white_screen_time", Long.toString(whiteScreenTime));
                }


                // Runs on every title event: it adds a DOMContentLoaded listener that calls
                // HJApp.service_hideLoading unless the body has data-auto-hide-loading set to
                // "false".
                view.loadUrl("javascript:" + "window.addEventListener(\"DOMContentLoaded\", function() {\n"
                        + " if (!document.body || document.body.getAttribute('data-auto-hide-loading') !== 'false') {\n"
                        + "  HJApp.service_hideLoading(\"\", \"\")\n"
                        + " }\n"
                        + "}, false);"
                );
            }

            // Opens a chooser for images only. It is started on the activity, so the result
            // reaches onActivityResult here only if the activity passes it on.
            public void openFileChooser(ValueCallback uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // acceptType is not used; the chooser always asks for any content type.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                getActivity().startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // acceptType and capture are not used; only images are offered.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }


            // Returning true tells the WebView that it must wait for filePathCallback to be
            // invoked.
            public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }
        });

    }


    /**
     * Handles chooser results first and then passes every result, chooser or not, to the lifecycle
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback, chooser handling is skipped, but the lifecycle callback
            // still runs.
            if (null == mUploadMessage && null == mUploadCallbackAboveL)
                return;
            // A cancelled chooser or a missing intent gives null, which tells the page that no
            // file was picked.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();

            // The multi-file callback takes precedence; the single-URI callback is used only when
            // it alone is pending.
            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        }
        if (null != mLifeCycleCallback) {
            LogUtils.d("XBQ -> onWebActivityResult");
            mLifeCycleCallback.onWebActivityResult(getActivity(), mHjWebViewLayout.getWebView(), requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the URI array: null on cancel, one URI per clip item, and when the intent also
     * carries a data string, that single URI replaces the clip list. For example, three clip items
     * and no data string give three URIs.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }


        Uri[] results = null;


        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }


        // The callback is invoked even with null, because the WebView needs an answer before it
        // can open another chooser.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("onDestroy");
        // Runs before clear below, so the callback still gets a live WebView.
        if (null != mLifeCycleCallback && null != mHjWebViewLayout) {
            LogUtils.d("KKK onWebDestroy");
            mLifeCycleCallback.onWebDestroy(getActivity(), mHjWebViewLayout.getWebView());
        }

        if (mHjWebViewLayout != null) {
            if (null != mHjWebViewLayout.getWebView()) {
                // Entries are keyed by the WebView's hash code, matching how this code identifies
                // the container.
                X5WebViewUtils.removePathByContainer(String.valueOf(mHjWebViewLayout.getWebView().hashCode()));
            }
            mHjWebViewLayout.clear();
        }
        // The activity-based removals below match the additions made in onCreate and onCreateView.
        ActivityLifecycleStatusManager.getInstance().remove(getActivity());
        WebBrowserManager.getInstance().unregisterWebBrowserManagerListener(this);
        WebBrowserAccountHelper.instance().unRegisterObserver(this);
        ShareManager.instance(getActivity()).cleanShareListener();
        ShareInstance.getInstance().removeShareCallback(getActivity());
        ShareInstance.getInstance().removeMiniProgramShareCallback(getActivity());
        ShareInstance.getInstance().removeShareJsCallBack(getActivity());

        // Ends the BI session for the activity and then clears its data.
        BISessionManager.getInstance().end(getActivity());
        BISessionManager.getInstance().clearData();
    }

    /**
     * Does nothing before onCreateView; otherwise navigates back with no callback.
     */
    public void back() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.back(null);
        }
    }

    public void back(HJWebViewLayout.SimpleWebGoBackCallback callback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.back(callback);
        }
    }

    /**
     * Returns null until onCreateView has created the layout.
     */
    public HJWebView webView() {
        if (mHjWebViewLayout == null) {
            return null;
        }
        return mHjWebViewLayout.getWebView();
    }

    public HJWebViewLayout getWebViewLayout() {
        return mHjWebViewLayout;
    }


    /**
     * Closes the whole host activity, not just this fragment.
     */
    @Override
    public void onNeedCloseWindow() {
        LogUtils.d("KKK onNeedCloseWindow");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * This and the following client callbacks pass events from WebBrowserManager to the layout's
     * proxy methods.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onPageStartedProxy(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onPageFinishedProxy(view, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onReceivedTitleProxy(view, title);
        }
    }

    /**
     * Without a layout it returns false, so the WebView loads the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (null != mHjWebViewLayout) {
            return mHjWebViewLayout.shouldOverrideUrlLoadingProxy(view, request);
        } else {
            return false;
        }
    }

    /**
     * A null result lets the WebView load the resource normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (null != mHjWebViewLayout) {
            return mHjWebViewLayout.shouldInterceptRequestProxy(view, url);
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (null != mHjWebViewLayout) {
            return mHjWebViewLayout.shouldInterceptRequestProxy(view, request);
        }
        return null;
    }

    /**
     * Returning false leaves the alert to the WebView's default handling; the other JavaScript
     * dialog methods below do the same.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onProgressChangedProxy(view, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onReceivedErrorProxy(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onReceivedErrorProxy(view, request, error);
        }
    }


    /**
     * Without a layout it returns false, leaving the message to default handling.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (null != mHjWebViewLayout) {
            return mHjWebViewLayout.onConsoleMessageProxy(consoleMessage);
        } else {
            return false;
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onShowCustomViewProxy(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onHideCustomViewProxy();
        }
    }

    /**
     * These chooser overloads are routed through the layout, which in turn uses the client
     * callback set in setWebViewClientCallback.
     */
    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.openFileChooserProxy(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Returns false without a layout, telling the WebView that no chooser will be shown.
     */
    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (null != mHjWebViewLayout) {
            return mHjWebViewLayout.openFileChooserProxy(webView, filePathCallback, fileChooserParams);
        } else {
            return false;
        }
    }

    /**
     * mOptions and mSource are null when no options were stored under the key; both are passed to
     * the share utility as they are.
     */
    @Override
    public void onShare(Activity activity, ShareMiniProgramInfo info, String shareChannel) {
        WebBrowserShareUtils.share(activity, getWebViewLayout().getWebView(), info, mSource, shareChannel, mOptions);
    }

    @Override
    public void onShare(Activity activity, ShareInfo info, String shareChannel) {
        WebBrowserShareUtils.share(activity, getWebViewLayout().getWebView(), info, mSource, shareChannel, mOptions);
    }

    /**
     * Forwards account login to the layout so that the page can react.
     */
    @Override
    public void onLogin() {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (null != mHjWebViewLayout) {
            mHjWebViewLayout.onLogout();
        }
    }

    /**
     * Must be set before onCreateView, since the listener is called only there.
     */
    public void setHJWebFragmentInitedListener(HJWebFragmentInitedListener l) {
        hJWebFragmentInitedListener = l;
    }

    public interface HJWebFragmentInitedListener {
        void onFragmentInited(HJWebViewFragment fragment);
    }

    @Override
    public void onClick(View v) {

    }

}
