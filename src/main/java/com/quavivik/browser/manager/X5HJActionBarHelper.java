/*
 * Configures the action bar of a WebView screen and handles its back navigation. initX5ActionBar
 * applies colors and the back button. setAppSettingAction then fills up to three icon buttons from
 * the page options, falling back to the SDK-wide action bar options when the page has none.
 * setJSControlActionItem replaces those buttons with items sent by page script, preferring the
 * grouped list over the flat one. back lets page script, a back-pressed callback or the WebView
 * history handle the press before the activity is finished, and share buttons ignore taps while a
 * screenshot share is running.
 */
package com.quavivik.browser.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.util.BaseWebBrowserShareUtils;
import com.quavivik.browser.util.HJImageUtil;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.quavivik.x5browser.R;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * X5HJActionBarHelper,处理WebViewActivity的ActionBar逻辑
 */
public class X5HJActionBarHelper extends BaseHJActionBarHelper {
    /**
     * 初始化X5浏览器的ActionBar
     */
    public void initX5ActionBar(final ActionBarActivity activity, final WebView webView, final X5WebBrowserOptions options) {
        // Page-level action bar options win and the SDK-wide ones are the fallback, so one of the
        // two must be non-null before the colors below are read.
        ActionBarOptions actionBarOptions = options.getActionBarOptions();
        if (actionBarOptions == null) {
            actionBarOptions = X5HJWebBrowserSDK.getInstance().getActionBarOptions();
        }

        if (options.isShowActionBar()) {
            // A null WebView passes an empty URL to the button setup.
            setAppSettingAction(activity, webView != null ? webView.getUrl() : "", options);
            activity.getHJActionBar().getTitle().setTextColor(actionBarOptions.getTitleColor());
            activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionBar().setBackgroundColor(actionBarOptions.getBackgroundColor());

            HJImageUtil.setImageColor(activity.getHJActionBar().getBack(), actionBarOptions.getIconColor());

            activity.getHJActionBar().getBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With close status set, the back button finishes the activity directly and
                    // skips the script, callback and history handling in back.
                    if (options.isBackButtonBeCloseStatus()) {
                        activity.finish();
                    } else {
                        back(activity, webView, options);
                    }
                }
            });
        }
    }

    public void back(Context context, WebView webView, X5WebBrowserOptions options) {
        // 透传返回事件到前端
        if (options != null && options.isPassBack()) {
            // The WebView must implement JSCallback for this cast. The press is handed to the
            // page's onBackPressed, and nothing else happens.
            JSEvent.callOriginalJSMethod((JSCallback) webView, "onBackPressed", "");
            return;
        }

        X5HJWebBrowserSDK.BackPressedCallback backPressedCallback;
        boolean notBackPress = true;
        // A callback in the page options overrides the SDK-wide one. If it returns true, the press
        // counts as consumed and neither the history nor finish is touched.
        if (options != null && options.getBackPressedCallback() != null) {
            backPressedCallback = options.getBackPressedCallback();
        } else {
            backPressedCallback = X5HJWebBrowserSDK.getInstance().getBackPressedCallback();
        }
        if (backPressedCallback != null) {
            notBackPress = !backPressedCallback.onBackPressed(webView);
        }

        if (notBackPress && webView != null && webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            String currentUrl = webView.getUrl();

            // Nothing happens when the history is missing or its current index is zero.
            if (webBackForwardList != null && webBackForwardList.getCurrentIndex() > 0) {
                // Counts how many entries at the end of the history share the current URL, so
                // repeated loads of the same page are skipped in one step. For history [A, B, B]
                // with current B the count is 2, and goBackOrForward(-2) lands on A.
                int i = 0;
                for (int index = webBackForwardList.getSize() - 1; index < webBackForwardList.getSize(); index--) {
                    WebHistoryItem itemAtIndex = webBackForwardList.getItemAtIndex(index);
                    if (!TextUtils.equals(itemAtIndex != null ? itemAtIndex.getUrl() : null, currentUrl)) {
                        break;
                    }

                    i++;
                }

                if (i > 0) {
                    // When every entry matches the current URL there is no earlier page, so the
                    // activity is finished instead.
                    if (i == webBackForwardList.getSize()) {
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        webView.goBackOrForward(-i);
                    }
                } else {
                    // A zero count means the last entry differs from the current URL, so a single
                    // ordinary step back is taken.
                    webView.goBack();
                }

            }
        } else if (notBackPress) {
            // With no history to go back through, the press closes the activity.
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 设置分享Action
     */
    private static void setShareAction(final ActionBarActivity activity, final String url, int iconColor, final ImageView btnAction) {
        // A one-element array lets the click listener and the screenshot callbacks share a mutable
        // flag. While the flag is true, taps are ignored until the screenshot share reports it has
        // finished.
        final boolean[] mIsScreenShotSharing = {false};
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setImageResource(R.drawable.web_browser_share);
        HJImageUtil.setImageColor(btnAction, iconColor);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsScreenShotSharing[0]) {
                    String currentUrl = url;
                    // The live WebView URL is preferred over the URL captured at setup, so sharing
                    // follows navigation inside the page.
                    if (activity instanceof X5HJWebViewActivity && ((X5HJWebViewActivity) activity).getWebView() != null) {
                        currentUrl = ((X5HJWebViewActivity) activity).getWebView().getUrl();
                    }

                    if (!NetworkUtils.isNetWorkAvailable(activity)) {
                        ToastUtils.show(activity, "没有网络，请检查网络设置");
                    } else {
                        BaseWebBrowserShareUtils.handleScreenShot(activity, currentUrl, new BaseWebBrowserShareUtils.ShareScreenShotCallback() {
                            @Override
                            public void onScreenShotStart() {
                                mIsScreenShotSharing[0] = true;
                            }

                            @Override
                            public void onScreenShotFinish() {
                                mIsScreenShotSharing[0] = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only the click listener is attached; the button's image, color and visibility stay as the
     * caller set them, and the URL captured here is always the one shared.
     */
    public static void setShareAction(final Activity activity, final String url, final ImageView btnAction) {
        final boolean[] mIsScreenShotSharing = {false};
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsScreenShotSharing[0]) {
                    String currentUrl = url;
                    if (!NetworkUtils.isNetWorkAvailable(activity)) {
                        ToastUtils.show(activity, "没有网络，请检查网络设置");
                    } else {
                        BaseWebBrowserShareUtils.handleScreenShot(activity, currentUrl, new BaseWebBrowserShareUtils.ShareScreenShotCallback() {
                            @Override
                            public void onScreenShotStart() {
                                mIsScreenShotSharing[0] = true;
                            }

                            @Override
                            public void onScreenShotFinish() {
                                mIsScreenShotSharing[0] = false;
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 根据App配置设置ActionBar上的按钮
     */
    public static void setAppSettingAction(final ActionBarActivity activity, final String urlFromX5, BaseWebBrowserOptions commonOptions) {

        ActionBarOptions options = commonOptions.getActionBarOptions();
        ActionBarIconOptions iconOptions = commonOptions.getActionBarIconOptions();
        if (options == null) {
            options = X5HJWebBrowserSDK.getInstance().getActionBarOptions();
        }

        int iconColor = options.getIconColor();
        ImageView btnAction = activity.getHJActionBar().getActionIcon();

        // The first icon is hidden with INVISIBLE, so it keeps its space, while the second and
        // third use GONE. Each icon is shown only when the icon options supply a click listener
        // for it.
        if (iconOptions == null || iconOptions.getActionOnClickListener() == null) {
            btnAction.setVisibility(View.INVISIBLE);
        } else {

            btnAction.setImageResource(iconOptions.getActionID());
            btnAction.setOnClickListener(iconOptions.getActionOnClickListener());
            HJImageUtil.setImageColor(btnAction, iconColor);
            btnAction.setVisibility(View.VISIBLE);
        }

        ImageView btnSecondAction = activity.getHJActionBar().getSecondActionIcon();
        if (iconOptions == null || iconOptions.getSecondActionOnClickListener() == null) {
            btnSecondAction.setVisibility(View.GONE);
        } else {
            btnSecondAction.setImageResource(iconOptions.getSecondActionID());
            btnSecondAction.setOnClickListener(iconOptions.getSecondActionOnClickListener());
            HJImageUtil.setImageColor(btnSecondAction, iconColor);
            btnSecondAction.setVisibility(View.VISIBLE);
        }

        ImageView btnThirdAction = activity.getHJActionBar().getThirdActionIcon();
        if (iconOptions == null || iconOptions.getThirdActionOnClickListener() == null) {
            btnThirdAction.setVisibility(View.GONE);
        } else {
            btnThirdAction.setImageResource(iconOptions.getThirdActionID());
            btnThirdAction.setOnClickListener(iconOptions.getThirdActionOnClickListener());
            HJImageUtil.setImageColor(btnThirdAction, iconColor);
            btnThirdAction.setVisibility(View.VISIBLE);
        }

        // When the share menu is enabled, the first icon becomes the share button, replacing any
        // image and listener set above.
        if (commonOptions.isShowShareMenu()) {
            setShareAction(activity, urlFromX5, iconColor, btnAction);
        }

    }

    /**
     * commonOptions must be non-null, since its action bar options are read before any fallback.
     */
    public void setJSControlActionItem(final ActionBarActivity activity, final JSCallback jsCallback, final NavigatorActionData actionItems, final BaseWebBrowserOptions commonOptions, String urlFromX5, View mContentView) {
        if (activity == null) {
            return;
        }

        ActionBarOptions options = commonOptions.getActionBarOptions();
        ImageView btnAction = activity.getHJActionBar().getActionIcon();
        ImageView btnSecondAction = activity.getHJActionBar().getSecondActionIcon();
        ImageView btnThirdAction = activity.getHJActionBar().getThirdActionIcon();
        TextView btnTxt = activity.getHJActionBar().getActionTxt();

        clear(actionItems, btnAction, btnSecondAction, btnThirdAction);

        // The text button is hidden and its listener removed, so only the branches below can make
        // it visible again.
        if (btnTxt != null) {
            btnTxt.setVisibility(View.GONE);
            btnTxt.setOnClickListener(null);
        }

        if (options == null) {
            options = X5HJWebBrowserSDK.getInstance().getActionBarOptions();
        }

        int iconColor = options.getIconColor();

        // Without script items the buttons go back to the app configuration.
        if (actionItems == null) {
            setAppSettingAction(activity, urlFromX5, commonOptions);
            if (commonOptions.isShowShareMenu()) {
                setShareAction(activity, urlFromX5, iconColor, btnAction);
            }
            return;
        }

        List<NavigatorInfo> items = actionItems.getNavigatorInfoList();
        List<List<NavigatorInfo>> hybridActionItems = actionItems.getNewActionList();
        // The grouped list takes priority. The flat list is used only when the grouped list is
        // null or empty, and an empty flat list leaves the bar as it was after clear.
        if (hybridActionItems != null && hybridActionItems.size() > 0) {
            setNewAction(activity, jsCallback, options, mContentView, iconColor, btnAction, btnSecondAction, btnThirdAction, hybridActionItems);
        } else if (items != null) {
            if (items.size() == 0) {
                return;
            }

            // One item is passed with both the first icon and the text button to setOneJSAction.
            // With two or more, the first icon is shown, the text button is hidden and
            // setMoreJSAction attaches all items to the first icon.
            if (items.size() == 1) {//一个按钮

                setOneJSAction(activity, jsCallback, items.get(0), options, iconColor, btnAction, activity.getHJActionBar().getActionTxt());
            } else if (items.size() > 1) {//多个按钮
                btnAction.setVisibility(View.VISIBLE);
                TextView btnTxtAction = activity.getHJActionBar().getActionTxt();
                btnTxtAction.setVisibility(View.GONE);
                setMoreJSAction(activity, jsCallback, items, mContentView, iconColor, btnAction);
            }

        }
    }
}
