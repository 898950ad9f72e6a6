/*
 * Hosts a widget by inflating a layout that holds a WidgetWebView, a loading overlay, a failure
 * overlay and a floating minimize button, then switching which of them is visible as the web view
 * reports open and page-load progress. The listeners set on this view wrap the caller's ones, so
 * overlays and BI events follow each stage around the caller's callback. The manifest kept from a
 * successful open decides whether the background is transparent and whether the minimize button
 * shows. Window actions are run on the UI thread and reported to an OnWidgetWindowListener, and
 * the Context must be an Activity because every UI-thread hop casts it to one.
 */
package com.quavivik.widget.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.R;
import com.quavivik.widget.WidgetJSInterface;
import com.quavivik.widget.WidgetManifestHelper;
import com.quavivik.widget.bi.BIParameter;
import com.quavivik.widget.bi.WidgetBI;
import com.quavivik.widget.response.WidgetManifest;
import com.quavivik.widget.response.WidgetResponse;

import java.util.Map;

/**
 * 微件浏览容器
 */
public class WidgetView extends RelativeLayout implements View.OnClickListener {

    /**
     * Argument text sent to the page when callJS gets null or empty JSON.
     */
    public static final String JS_EMPTY_ARGS = "{}";
    /**
     * The first %s is the event name inside quotes and the second is the raw JSON, e.g.
     * callJS("resize", null) loads javascript:HJApp.invokeFromNative("resize",{}).
     */
    public static final String JS_MESSAGE = "javascript:HJApp.invokeFromNative(\"%s\",%s)";

    /**
     * 微件窗口管理事件监听接口
     */
    public interface OnWidgetWindowListener {
        /**
         * 显示微件窗口
         */
        void onShowWidget();
        /**
         * 隐藏微件
         */
        void onHideWidget();
        /**
         * 最小化微件窗口
         */
        void onMinimizeWidget();
        /**
         * 最大化微件窗口
         */
        void onMaximizeWidget();
        /**
         * 关闭微件窗口
         */
        void onCloseWidget();
        /**
         * 给微件发送通知
         */
        void onNotifyWidget(String data);
    };

    /**
     * Set in the open-success wrapper and cleared when an open starts, and read by
     * isEnableMinimizeBtn. It stays null unless setWidgetOpenListener was called, since only that
     * wrapper stores it.
     */
    private WidgetManifest mWidgetManifest = null; //微件配置

    private WidgetWebView mWidgetWebView = null; //微件内容
    private ImageView mMinWidgetImageView = null; //微件最小化浮动按钮
    private RelativeLayout mRefreshWidgetView = null; //微件加载失败容器
    private RelativeLayout mLoadingWidgetView = null; //微件加载中容器

    /**
     * May stay null; every window method checks it before calling.
     */
    private OnWidgetWindowListener widgetWindowListener = null;

    private BIParameter mBIParameter = null; //BI数据采集器参数
    /**
     * Set by open and copied into a BI parameter only when setBIParameter runs after open.
     */
    private String mWidgetKey = null; //微件key

    public WidgetView(Context context) {
        super(context);
        init(context);
    }

    public WidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflated without a parent, so the layout root's own layout_ attributes are dropped, and
     * addView gives it this RelativeLayout's default params.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_view, null, false);
        mWidgetWebView = rootView.findViewById(R.id.widgetWebView);
        mMinWidgetImageView = rootView.findViewById(R.id.minWidgetImageView);
        mRefreshWidgetView = rootView.findViewById(R.id.refreshWidgetView);
        mLoadingWidgetView = rootView.findViewById(R.id.loadingWidgetView);

        // The button and both overlays start hidden. The overlays appear only when the status or
        // open callbacks fire, and the button only after a maximize or a failed open.
        mMinWidgetImageView.setVisibility(GONE);
        mMinWidgetImageView.setOnClickListener(this);

        mLoadingWidgetView.setVisibility(GONE);
        mRefreshWidgetView.setVisibility(GONE);

        // A click listener makes the overlay consume touches, so taps during loading do not reach
        // the views beneath it; the failure overlay below works the same way.
        mLoadingWidgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("Widget_Log", "拦截点击Loading事件");
            }
        });

        mRefreshWidgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("Widget_Log", "拦截点击Refresh事件");
            }
        });

        addView(rootView);
    }

    /**
     * 微件页面状态变化通知
     *
     * @param listener 监听接口
     */
    public void setWidgetStatusListener(final OnWidgetStatusListener listener) {
        // Replaces any earlier status listener on the web view. A null listener still gets the
        // overlay handling and BI events.
        mWidgetWebView.setWidgetStatusListener(new OnWidgetStatusListener() {
            @Override
            public void onLoadStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d("Widget_Log", "OnWidgetStatusListener.onLoadStarted: url = " + url);
                if (listener != null) {
                    listener.onLoadStarted(view, url, favicon);
                }
                // Here the overlays change after the caller hears of the start, while on success
                // and failure they change before.
                mLoadingWidgetView.setVisibility(VISIBLE);
                mRefreshWidgetView.setVisibility(GONE);
            }

            @Override
            public void onLoadSuccess(WebView view, String url) {
                LogUtils.d("Widget_Log", "OnWidgetStatusListener.onLoadSuccess: url = " + url);
                if (mWidgetWebView != null) {
                    mWidgetWebView.setVisibility(VISIBLE);
                }
                mLoadingWidgetView.setVisibility(GONE);
                mRefreshWidgetView.setVisibility(GONE);
                if (listener != null) {
                    listener.onLoadSuccess(view, url);
                }

                // Fires for every page finish that had no main-frame error, not only for the entry
                // page.
                statisticsEvent("widget_app_open");
            }

            @Override
            public void onLoadFailed(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.d("Widget_Log", "OnWidgetStatusListener.onLoadFailed: failingUrl = " + failingUrl);
                if (mWidgetWebView != null) {
                    mWidgetWebView.setVisibility(GONE);
                }
                mLoadingWidgetView.setVisibility(GONE);
                mRefreshWidgetView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onLoadFailed(view, errorCode, description, failingUrl);
                }

                // A failure reuses the success event name with errCode and errMsg attached; the
                // error code becomes text by concatenation, e.g. -2 becomes "-2".
                WidgetBI.statisticsEvent("widget_app_open", new String[]{"errCode", "errMsg"}, new String[]{errorCode + "", description}, mBIParameter);
            }
        });
    }

    /**
     * 设置加载失败页面
     *
     * @param refreshView 自定义加载失败页面View
     */
    public void setRefreshView(View refreshView) {
        // Earlier content is cleared, so only the given view fills the failure overlay.
        mRefreshWidgetView.removeAllViews();
        mRefreshWidgetView.addView(refreshView);
    }

    /**
     * 设置加载中页面
     *
     * @param loadingView 自定义加载中页面View
     */
    public void setLoadingView(View loadingView) {
        mLoadingWidgetView.removeAllViews();
        mLoadingWidgetView.addView(loadingView);
    }

    /**
     * 打开微件状态监听器
     *
     * @param openListener 微件打开状态接口
     */
    public void setWidgetOpenListener(final WidgetWebView.OnWidgetOpenListener openListener) {

        // Replaces the web view's open listener. It must be installed before open() for the
        // manifest and overlays to follow the request.
        mWidgetWebView.setWidgetOpenListener(new WidgetWebView.OnWidgetOpenListener() {
            @Override
            public void onWidgetOpenStarted(String key) {
                //重置微件配置
                mWidgetManifest = null;

                if (openListener != null) {
                    openListener.onWidgetOpenStarted(key);
                }

                // The loading overlay covers the area while the manifest request runs, and the web
                // view stays hidden until the request succeeds.
                mLoadingWidgetView.setVisibility(VISIBLE);
                if (mWidgetWebView != null) {
                    mWidgetWebView.setVisibility(GONE);
                }
            }

            @Override
            public void onWidgetOpenSuccess(WidgetManifest widgetManifest) {
                // Stored first so that maximizeWidget below already sees this manifest's
                // minimize-button setting.
                mWidgetManifest = widgetManifest;

                //控制微件背景透明
                if (WidgetManifestHelper.enableContainerStyle(mWidgetManifest, "TRANSPARENT")) {
                    // A transparent container gets a transparent background and an empty
                    // transparent page; otherwise it gets white and about:blank. The web view
                    // loads the entry page only after this callback returns, so this placeholder
                    // comes first.
                    if (mWidgetWebView != null) {
                        mWidgetWebView.setBackgroundColor(Color.TRANSPARENT);
                        mWidgetWebView.loadTransparent();
                    }
                } else {
                    if (mWidgetWebView != null) {
                        mWidgetWebView.setBackgroundColor(Color.WHITE);
                        mWidgetWebView.loadBlank();
                    }
                }

                if (mWidgetWebView != null) {
                    mWidgetWebView.setVisibility(VISIBLE);
                }
                mRefreshWidgetView.setVisibility(GONE);
                // Shows the window and sets the button from the new manifest. The loading overlay
                // is left as it is until a page-status callback hides it.
                maximizeWidget();

                if (openListener != null) {
                    openListener.onWidgetOpenSuccess(widgetManifest);
                }

                statisticsEvent("widget_sdk_get_appinfo");
            }

            @Override
            public void onWidgetOpenFailed(int statusCode, WidgetResponse response, Map<String, String> headers, boolean cacheHit, long cacheInvalidTime, String error) {
                if (mWidgetWebView != null) {
                    mWidgetWebView.setVisibility(GONE);
                }
                mLoadingWidgetView.setVisibility(GONE);
                mRefreshWidgetView.setVisibility(VISIBLE);

                // Maximize runs first, then the button is forced visible. Both UI-thread hops run
                // in call order, so the button ends up shown whatever maximizeWidget decided from
                // the manifest.
                maximizeWidget();
                showOrHideMinWidgetImageView(true);

                if (openListener != null) {
                    openListener.onWidgetOpenFailed(statusCode, response, headers, cacheHit, cacheInvalidTime, error);
                }

                // The status code and the error text go out as errCode and errMsg under the
                // manifest-request event.
                WidgetBI.statisticsEvent("widget_sdk_get_appinfo", new String[]{"errCode", "errMsg"}, new String[]{statusCode + "", error}, mBIParameter);
            }
        });
    }

    /**
     * 设置WebViewClient与WebChromeClient的JS相关回调方法
     *
     * @param callback WebViewClient和WebChromeClient的JS相关回调接口
     */
    public void setJSWebSettingsCallback(WidgetWebView.SimpleWebViewCallback callback ) {
        mWidgetWebView.setJSWebSettingsCallback(callback);
    }

    /**
     * 设置微件窗口操作事件监听
     *
     * @param listener
     */
    public void setWidgetWindowListener(OnWidgetWindowListener listener) {
        widgetWindowListener = listener;
    }

    /**
     * 设置最小化按钮图标
     *
     * @param resId
     */
    public void setMinWidgetDrawableId(int resId) {
        mMinWidgetImageView.setImageResource(resId);
    }

    /**
     * 导航至微件
     *
     * @param context
     * @param key     微件的key
     */
    public void open(final Context context, final String key) {
        // Kept only for later setBIParameter calls; the web view keeps its own copy of the key for
        // reloads.
        mWidgetKey = key;

        mWidgetWebView.open(context, key);
    }

    /**
     * 导航至链接
     *
     * @param url
     */
    public void loadUrl(String url) {
        mWidgetWebView.loadUrl(url);
    }

    /**
     * 重新加载当前微件内容
     */
    public void reload() {
        mWidgetWebView.reload();
        // Counted even when the web view repeats the manifest request instead of reloading a page.
        statisticsEvent("widget_app_tap_reload");
    }

    /**
     * Add JavaScript interface
     *
     * @param wjsi JavaScript接口
     * @param name 上下文使用的<code>name</code>变量
     */
    public void addJavascript(WidgetJSInterface wjsi, String name) {
        mWidgetWebView.addJavascriptInterface(wjsi, name);
    }

    /**
     * 调用JS方法
     *
     * @param eventName JS方法
     * @param json      参数
     */
    public void callJS(final String eventName, String json) {

        final String message;
        // TextUtils.isEmpty treats null and "" alike, so both send an empty JSON object.
        if (TextUtils.isEmpty(json)) {
            message = JS_EMPTY_ARGS;
        } else {
            message = json;
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWidgetWebView != null) {
                    // Loading a javascript: URL runs the call in the current page. The null check
                    // covers calls made after destroyWidget.
                    mWidgetWebView.loadUrl(String.format(JS_MESSAGE, eventName, message));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In this class, only the minimize button has this view as its click listener.
        if (v.getId() == R.id.minWidgetImageView) {//最小化按钮点击事件，最小化微件
            minimizeWidget();
        }
    }

    /**
     * 最小化微件窗口
     */
    public void minimizeWidget() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This block and hideWidget's block both go through runOnUiThread from the same
                // thread, so onMinimizeWidget always reaches the listener before onHideWidget.
                if (widgetWindowListener != null) {
                    widgetWindowListener.onMinimizeWidget();
                }
                //隐藏最小化按钮
                showOrHideMinWidgetImageView(false);
            }
        });

        // 如果不支持最小化按钮，视为最小化即为隐藏窗口
        if (!isEnableMinimizeBtn()) {
            // When the manifest turns the minimize button off, minimizing also sets the whole view
            // GONE and reports onHideWidget.
            hideWidget();
        }
    }

    /**
     * 最大化微件窗口
     */
    public void maximizeWidget() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Button visibility is read from the stored manifest each time, and a null
                // manifest is passed to the helper as it is.
                if (widgetWindowListener != null) {
                    widgetWindowListener.onMaximizeWidget();
                }
                //根据微件配置表设置，显示或隐藏最小化按钮
                showOrHideMinWidgetImageView(isEnableMinimizeBtn());
            }
        });

        // 最大化即为显示微件窗口
        showWidget();
    }

    /**
     * 显示微件窗口
     */
    public void showWidget() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show and hide switch the visibility of this whole container, not of the web
                // view.
                setVisibility(VISIBLE);

                if (widgetWindowListener != null) {
                    widgetWindowListener.onShowWidget();
                }
            }
        });
    }

    /**
     * The counterpart of showWidget: it sets this view GONE on the UI thread and reports
     * onHideWidget. minimizeWidget calls it when the manifest has no minimize button.
     */
    public void hideWidget() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);

                if (widgetWindowListener != null) {
                    widgetWindowListener.onHideWidget();
                }
            }
        });
    }

    /**
     * 关闭微件窗口
     */
    public void closeWidget() {

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only reports the close. This view is neither hidden nor destroyed here, so
                // destroyWidget is a separate call.
                if (widgetWindowListener != null) {
                    widgetWindowListener.onCloseWidget();
                }
            }
        });
    }

    /**
     * 给微件发送通知
     */
    public void notifyWidget(final String json) {

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON goes to the window listener, not to the page; callJS is the path into
                // the page.
                if (widgetWindowListener != null) {
                    widgetWindowListener.onNotifyWidget(json);
                }
            }
        });

    }

    /**
     * 销毁微件页面
     */
    public void destroyWidget() {
        // The web view is detached before destroyWebView because a WebView must leave the view
        // hierarchy before it is destroyed. The field is then cleared, so a second call only
        // records the BI event.
        if (mWidgetWebView != null) {
            //将微件从容器View中移除
            ViewParent viewParent = mWidgetWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mWidgetWebView);
            }

            mWidgetWebView.destroyWebView();
            mWidgetWebView = null;
        }

        statisticsEvent("widget_app_destroy");
    }

    /**
     * 判断微件是否支持最小化按钮；判断依据为微件配置
     */
    private boolean isEnableMinimizeBtn() {
        // Between an open start and its success the manifest is null, and the helper gets that
        // null.
        return WidgetManifestHelper.enableContainerStyle(mWidgetManifest, "MINIMIZE_BUTTON");
    }

    /**
     * 显示或隐藏最小化按钮
     *
     * @param show 显示最小化按钮开关
     */
    private void showOrHideMinWidgetImageView(final boolean show) {
        LogUtils.d("Widget_Log", (show ? "显示" : "隐藏") + "最小化按钮");
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so callers on any thread can toggle the button, while
                // the log line above runs on the caller's thread.
                mMinWidgetImageView.setVisibility(show ? VISIBLE : GONE);
            }
        });
    }

    /**
     * 隐藏最小化按钮
     */
    public void hideMinWidgetImageView() {
        showOrHideMinWidgetImageView(false);
    }

    /**
     * 设置微件数据采集器参数
     *
     * @param parameter 数据采集器参数
     */
    public void setBIParameter(BIParameter parameter) {
        // A null parameter is ignored and the previous one is kept.
        if (parameter == null) {
            return;
        }

        // The key is attached only if open ran first; a parameter set before open carries no key.
        if (!TextUtils.isEmpty(mWidgetKey)) {
            parameter.setWidgetKey(mWidgetKey);
        }

        mBIParameter = parameter;
    }

    /**
     * 获取微件数据采集器参数
     */
    public BIParameter getBIParameter() {
        return mBIParameter;
    }

    /**
     * 微件BI数据统计
     */
    public void statisticsEvent(String eventName) {
        // Uses the parameter set most recently, which is null if setBIParameter was never called
        // with one.
        WidgetBI.statisticsEvent(eventName, mBIParameter);
    }

}
