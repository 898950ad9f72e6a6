/*
 * Exposes native actions to page script through one bridge object. ui_confirm and ui_alert show
 * dialogs through CCBrowserHammer and answer the page's callback with a built JSON result. The
 * other bridge methods look up a BrowserSpec in CCBrowserSDK by a fixed string key. When a spec is
 * found, they pass the call's parameters and callback name to the inherited runJSEvent, together
 * with that spec's model data and processor. The optional extraData, set after construction,
 * changes what media_play and enter_imchat_page do, and a missing spec turns a call into a silent
 * no-op.
 */
package com.quavivik.ralnotor.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.js.JSONUtil;

/**
 * Most methods here are dispatch stubs: the work for each key lives in the BrowserSpec registered
 * for it, and this class only decides whether to run it.
 */
public class CoreWebBrowserJSEvent extends X5WebBrowserJSEvent {

    /**
     * Null until setExtraData is called; both readers treat null as the false case, so without it
     * media_play never runs and enter_imchat_page always takes the spec path.
     */
    private BrowserExtraData extraData;

    /**
     * Both superclass flags are switched on in the constructor, so they already hold when the
     * first script call arrives, whether or not extraData is ever set.
     */
    public CoreWebBrowserJSEvent() {
        super();
        setChangeCurrentTitle(true);
        setChangeCurrentBarAction(true);
    }

    /**
     * Replaces any earlier value; passing null restores the behaviour described at the field.
     */
    public void setExtraData(BrowserExtraData data) {
        extraData = data;
    }

    /**
     * Overrides the inherited confirm handler to use the CCBrowserHammer dialog; the page's
     * callback is answered only when a button action fires, through one of the two overrides
     * below.
     */
    @JavascriptInterface
    @Override
    public void ui_confirm(String paramsStr, final String callback) {
        // Each field is read from the raw parameter JSON with "" as the fallback, so a missing
        // message or title reaches the dialog as an empty string rather than null.
        String message = JSONUtils.getString(paramsStr, "message", "");
        String positiveTitle = JSONUtils.getString(paramsStr, "positiveButtonTitle", "");
        String negativeTitle = JSONUtils.getString(paramsStr, "negativeButtonTitle", "");
        // Only onPositiveAction and onNegativeAction are overridden; a neutral action, if the
        // dialog fired one, falls to the empty default in OnBrowserDialogCallback and sends
        // nothing back.
        CCBrowserHammer.getInstance().showConfirmDialog(mContext, message, positiveTitle, negativeTitle, new OnBrowserDialogCallback() {
            @Override
            public void onPositiveAction() {
                // Builds status 0, message "success" and result "positive" into one JSON string;
                // the page can tell the buttons apart only by the result field, since status and
                // message are the same in both branches.
                String result = JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .addExtraData("result", "positive")
                        .build();
                // The callback is final so the anonymous class can use it; the reply goes to
                // whatever function name the page passed in.
                callJSMethod(callback, result);
            }

            @Override
            public void onNegativeAction() {
                // Same reply as the positive branch except that result is "negative"; both report
                // status 0, so to the page the negative choice is not an error.
                String result = JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .addExtraData("result", "negative")
                        .build();
                callJSMethod(callback, result);
            }
        });
    }

    /**
     * Overrides the inherited alert with a single-button dialog; the page's callback fires only
     * from onNeutralAction.
     */
    @JavascriptInterface
    @Override
    public void ui_alert(String paramsStr, final String callback) {
        final String message = JSONUtils.getString(paramsStr, "message", "");
        final String buttonTitle = JSONUtils.getString(paramsStr, "buttonTitle", "");
        // Only onNeutralAction is overridden, so a positive or negative action, if the dialog
        // fired one, reaches the empty defaults and the page hears nothing.
        CCBrowserHammer.getInstance().showAlertDialog(mContext, message, buttonTitle, new OnBrowserDialogCallback() {
            @Override
            public void onNeutralAction() {
                // The reply carries status 0 and "success" with no result field, so the page
                // learns only that the neutral action happened.
                String result = JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .build();
                callJSMethod(callback, result);
            }
        });
    }

    /**
     * The key is a string literal, not taken from the method name, so renaming either the method
     * or the key alone puts the JS-visible name and the lookup out of step.
     */
    @JavascriptInterface
    public void open_url_with_new_window(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("open_url_with_new_window");
        // With no spec registered for the key, the method returns without calling runJSEvent, so
        // the page's callback gets no reply from here.
        if (browserSpec != null) {
            // Model data and data processor come straight from the spec and are passed on
            // unchanged; what happens for this key is decided by them and by the inherited
            // runJSEvent.
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_group(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_group");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    /**
     * Unlike its neighbours, finding a spec is not enough here.
     */
    @JavascriptInterface
    public void media_play(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("media_play");
        if (browserSpec != null) {
            // Both conditions must hold. With a spec but a null extraData, or with isFirstPlay()
            // false, the call is dropped and no callback is answered. isFirstPlay() is read on
            // every call, so its value at that moment decides.
            if (extraData != null && extraData.isFirstPlay()) {
                // 仅首次播放时执行
                runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
            }
        }
    }

    @JavascriptInterface
    public void enter_programme_page(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_programme_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    /**
     * extraData is checked before any spec lookup, so the close branch works even when no spec is
     * registered for this key.
     */
    @JavascriptInterface
    public void enter_imchat_page(String paramsStr, String callbackName) {
        // closeWindow() is called without the params or callback, so in this branch the page gets
        // no reply through callbackName.
        if (extraData != null && extraData.isFromChat()) {
            // 如果从聊天页面进来，那么这个点是关闭页面
            super.closeWindow();
        } else {
            // Also reached when extraData is null, which counts as not coming from chat.
            BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_imchat_page");
            if (browserSpec != null) {
                runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
            }
        }
    }

    @JavascriptInterface
    public void enter_faverites_page(String paramsStr, String callbackName) {
        // The key is spelled exactly like the method name and is passed as written, so a spec
        // registered under any other spelling is not found.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_faverites_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_fans_page(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_fans_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void notify_follow(String paramsStr, String callbackName) {
        // Unlike media_play, no extraData check applies here, so every call with a registered spec
        // runs, repeats included.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("notify_follow");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_user_homepage(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_user_homepage");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void add_group_confirm(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("add_group_confirm");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_programme_list(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_programme_list");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void go_discovery(String paramsStr, String callbackName) {
        // The spec is fetched through CCBrowserSDK.getInstance() on every call; this object caches
        // nothing between calls.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("go_discovery");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_course_order(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_course_order");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void search_moreResults(String paramsStr, String callbackName) {
        // search_moreResults, search_has_result and search_click_keyword use three separate keys,
        // so each needs its own registered spec.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("search_moreResults");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_promoter_manage(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_promoter_manage");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_promote_goods_manage(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_promote_goods_manage");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    /**
     * The method returns void, so any value can reach the page only through callbackName, not
     * through a return value.
     */
    @JavascriptInterface
    public void get_remark_name(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("get_remark_name");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void relation_status_changed(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("relation_status_changed");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_weike_page(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_weike_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_assignment_page(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_assignment_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void enter_topic_page(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("enter_topic_page");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void search_has_result(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("search_has_result");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void search_click_keyword(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("search_click_keyword");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void get_faq_feedback_badge(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("get_faq_feedback_badge");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void get_search_SrequestId(String paramsStr, String callbackName) {
        // The literal, mixed case included, is passed unchanged as the lookup key.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("get_search_SrequestId");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void follow_wechat(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("follow_wechat");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void goto_wechat(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("goto_wechat");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void hideCloseBtn(String paramsStr, String callbackName) {
        // hideCloseBtn and showCloseBtn are separate keys; if only one is registered, only that
        // direction does anything.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("hideCloseBtn");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void showCloseBtn(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("showCloseBtn");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void getStatusBarHeight(String paramsStr, String callbackName) {
        // The method returns void like the others, so any height the page receives has to come
        // back through callbackName.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("getStatusBarHeight");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void goto_wx_mini_program(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("goto_wx_mini_program");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void openUrl(String paramsStr, String callbackName) {
        // This key is distinct from open_url_with_new_window, so the two calls can map to
        // different specs and processors.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("openUrl");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void toggleHeaderBar(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("toggleHeaderBar");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void setHeaderBarImmersive(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("setHeaderBarImmersive");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void createGroup(String paramsStr, String callbackName) {
        // createGroup and enter_group are looked up under different keys and are independent of
        // each other.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("createGroup");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void gotoWeikeList(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("gotoWeikeList");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void editPromotionPoster(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("editPromotionPoster");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void addBrowseGroupRecord(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("addBrowseGroupRecord");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void setRewardImageData(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("setRewardImageData");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void supportTransparentHeader(String paramsStr, String callbackName) {
        // supportTransparentHeader and isTransparentHeader are separate keys, each resolved on its
        // own.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("supportTransparentHeader");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void service_ralnotorShareInfo(String paramsStr, String callbackName) {
        // The key includes the prefix exactly as written in the method name.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("service_ralnotorShareInfo");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void setDiscoverInterestTagData(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("setDiscoverInterestTagData");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void setDiscoverFiltrateTagData(String paramsStr, String callbackName) {
        // The filter-tag and interest-tag setters each have their own key, so registering one does
        // not enable the other.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("setDiscoverFiltrateTagData");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void isTransparentHeader(String paramsStr, String callbackName) {
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("isTransparentHeader");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void openFaceCamera(String paramsStr, String callbackName) {
        // paramsStr is neither read nor checked here; it is forwarded exactly as received.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("openFaceCamera");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }

    @JavascriptInterface
    public void wx_app_pay(String paramsStr, String callbackName) {
        // Follows the same pattern as the other spec methods: with no spec for the key, nothing
        // runs and no error reaches the page.
        BrowserSpec browserSpec = CCBrowserSDK.getInstance().getBrowserSpec("wx_app_pay");
        if (browserSpec != null) {
            runJSEvent(paramsStr, callbackName, browserSpec.getModelData(), browserSpec.getDataProcessor());
        }
    }


}
