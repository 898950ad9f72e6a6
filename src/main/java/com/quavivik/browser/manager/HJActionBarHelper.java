package com.quavivik.browser.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.util.BaseWebBrowserShareUtils;
import com.quavivik.browser.util.HJImageUtil;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.commbrowser.R;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;

import java.util.List;

/**
 * The action bar of the system web view's page (the twin of X5HJActionBarHelper): its colours and
 * back button from the options, the app's icons and share button, and the buttons that the page
 * sets through JS.
 */
public class HJActionBarHelper extends BaseHJActionBarHelper {

    public void initActionBar(final ActionBarActivity activity, final WebView webView, final WebBrowserOptions options) {
        ActionBarOptions actionBarOptions = options.getActionBarOptions();
        if (actionBarOptions == null) {
            actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }
        if (!options.isShowActionBar()) {
            return;
        }
        setAppSettingAction(activity, webView != null ? webView.getUrl() : "", options);
        activity.getHJActionBar().getTitle().setTextColor(actionBarOptions.getTitleColor());
        activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);
        activity.getHJActionBar().getActionBar().setBackgroundColor(actionBarOptions.getBackgroundColor());
        HJImageUtil.setImageColor(activity.getHJActionBar().getBack(), actionBarOptions.getIconColor());
        activity.getHJActionBar().getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.isBackButtonBeCloseStatus()) {
                    activity.finish();
                } else {
                    back(activity, webView, options);
                }
            }
        });
    }

    /**
     * Back on the page: the page handles it itself when the options pass it back; else the back
     * callback may consume it; else the history goes back past the entries of the current url,
     * and the activity finishes when there is nothing to go back to.
     */
    public void back(Context context, WebView webView, WebBrowserOptions options) {
        if (options != null && options.isPassBack()) {
            JSEvent.callOriginalJSMethod((JSCallback) webView, "onBackPressed", "");
            return;
        }
        HJWebBrowserSDK.BackPressedCallback backPressedCallback = options != null && options.getBackPressedCallback() != null
                ? options.getBackPressedCallback() : HJWebBrowserSDK.getInstance().getBackPressedCallback();
        if (backPressedCallback != null && backPressedCallback.onBackPressed(webView, context)) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            if (history == null || history.getCurrentIndex() <= 0) {
                return;
            }
            String currentUrl = webView.getUrl();
            int steps = 0;
            for (int index = history.getSize() - 1; index >= 0; index--) {
                WebHistoryItem item = history.getItemAtIndex(index);
                if (!TextUtils.equals(item != null ? item.getUrl() : null, currentUrl)) {
                    break;
                }
                steps++;
            }
            if (steps == 0) {
                webView.goBack();
            } else if (steps < history.getSize()) {
                webView.goBackOrForward(-steps);
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The share button: a screenshot of the page shared with the page's share info (the live
     * url of the page, where the activity has one).
     */
    public static void setShareAction(final Activity activity, final String url, final ImageView btnAction) {
        final boolean[] isSharing = {false};
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSharing[0]) {
                    return;
                }
                String currentUrl = url;
                if (activity instanceof HJWebViewActivity && ((HJWebViewActivity) activity).getWebView() != null) {
                    currentUrl = ((HJWebViewActivity) activity).getWebView().getUrl();
                }
                if (!NetworkUtils.isNetWorkAvailable(activity)) {
                    ToastUtils.show(activity, "没有网络，请检查网络设置");
                    return;
                }
                BaseWebBrowserShareUtils.handleScreenShot(activity, currentUrl, new BaseWebBrowserShareUtils.ShareScreenShotCallback() {
                    @Override
                    public void onScreenShotStart() {
                        isSharing[0] = true;
                    }

                    @Override
                    public void onScreenShotFinish() {
                        isSharing[0] = false;
                    }
                });
            }
        });
    }

    private static void setShareAction(ActionBarActivity activity, String url, int iconColor, ImageView btnAction) {
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setImageResource(R.drawable.web_browser_share);
        HJImageUtil.setImageColor(btnAction, iconColor);
        setShareAction((Activity) activity, url, btnAction);
    }

    /**
     * The app's three action icons (ActionBarIconOptions), and the share button in place of the
     * first when the options show the share menu.
     */
    public static void setAppSettingAction(ActionBarActivity activity, String url, BaseWebBrowserOptions commonOptions) {
        ActionBarOptions options = commonOptions.getActionBarOptions();
        if (options == null) {
            options = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }
        ActionBarIconOptions iconOptions = commonOptions.getActionBarIconOptions();
        int iconColor = options.getIconColor();
        ImageView btnAction = activity.getHJActionBar().getActionIcon();
        if (iconOptions == null || iconOptions.getActionOnClickListener() == null) {
            btnAction.setVisibility(View.INVISIBLE);
        } else {
            setIcon(btnAction, iconOptions.getActionID(), iconOptions.getActionOnClickListener(), iconColor);
        }
        ImageView btnSecondAction = activity.getHJActionBar().getSecondActionIcon();
        if (iconOptions == null || iconOptions.getSecondActionOnClickListener() == null) {
            btnSecondAction.setVisibility(View.GONE);
        } else {
            setIcon(btnSecondAction, iconOptions.getSecondActionID(), iconOptions.getSecondActionOnClickListener(), iconColor);
        }
        ImageView btnThirdAction = activity.getHJActionBar().getThirdActionIcon();
        if (iconOptions == null || iconOptions.getThirdActionOnClickListener() == null) {
            btnThirdAction.setVisibility(View.GONE);
        } else {
            setIcon(btnThirdAction, iconOptions.getThirdActionID(), iconOptions.getThirdActionOnClickListener(), iconColor);
        }
        if (commonOptions.isShowShareMenu()) {
            setShareAction(activity, url, iconColor, btnAction);
        }
    }

    private static void setIcon(ImageView icon, int resId, View.OnClickListener listener, int iconColor) {
        icon.setImageResource(resId);
        icon.setOnClickListener(listener);
        HJImageUtil.setImageColor(icon, iconColor);
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * The buttons that the page sets (navigator actions): none brings back the app's buttons;
     * one is an icon or text; several go into the "more" menu; the new action list fills the
     * three icons.
     */
    public void setJSControlActionItem(ActionBarActivity activity, JSCallback jsCallback, NavigatorActionData actionItems,
            BaseWebBrowserOptions commonOptions, String url, View contentView) {
        if (activity == null) {
            return;
        }
        ActionBarOptions options = commonOptions.getActionBarOptions();
        if (options == null) {
            options = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }
        ImageView btnAction = activity.getHJActionBar().getActionIcon();
        ImageView btnSecondAction = activity.getHJActionBar().getSecondActionIcon();
        ImageView btnThirdAction = activity.getHJActionBar().getThirdActionIcon();
        TextView btnTxt = activity.getHJActionBar().getActionTxt();
        clear(actionItems, btnAction, btnSecondAction, btnThirdAction);
        if (btnTxt != null) {
            btnTxt.setVisibility(View.GONE);
            btnTxt.setOnClickListener(null);
        }
        int iconColor = options.getIconColor();
        if (actionItems == null) {
            setAppSettingAction(activity, url, commonOptions);
            return;
        }
        List<NavigatorInfo> items = actionItems.getNavigatorInfoList();
        List<List<NavigatorInfo>> newActionItems = actionItems.getNewActionList();
        if (newActionItems != null && newActionItems.size() > 0) {
            setNewAction(activity, jsCallback, options, contentView, iconColor, btnAction, btnSecondAction, btnThirdAction, newActionItems);
        } else if (items != null && items.size() == 1) {
            setOneJSAction(activity, jsCallback, items.get(0), options, iconColor, btnAction, btnTxt);
        } else if (items != null && items.size() > 1) {
            btnAction.setVisibility(View.VISIBLE);
            setMoreJSAction(activity, jsCallback, items, contentView, iconColor, btnAction);
        }
    }
}
