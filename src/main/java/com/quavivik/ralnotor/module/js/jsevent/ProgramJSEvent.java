/*
 * Exposes native actions to JavaScript running in a WebView: each @JavascriptInterface method
 * takes a JSON params string and a callback string. Most methods pass both, with a fresh value
 * object and a matching processor, to the inherited runJSEvent, so the processor decides what
 * happens and what the page gets back. ui_confirm and ui_alert instead read params here, show
 * native dialogs through DialogUtils, and answer with callJSMethod once the user taps. The only
 * field declared here is isFirstPlay, which limits media_play to acting once.
 */
package com.quavivik.ralnotor.module.js.jsevent;

import android.webkit.JavascriptInterface;

import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.browser.vo.EnterChatVo;
import com.quavivik.ralnotor.browser.vo.EnterCourseOrderVo;
import com.quavivik.ralnotor.browser.vo.EnterDiscoverVo;
import com.quavivik.ralnotor.browser.vo.EnterFansVo;
import com.quavivik.ralnotor.browser.vo.EnterFavoriteVo;
import com.quavivik.ralnotor.browser.vo.EnterGroupAddConfirmVo;
import com.quavivik.ralnotor.browser.vo.EnterProgramVo;
import com.quavivik.ralnotor.browser.vo.EnterUserHomepage;
import com.quavivik.ralnotor.browser.vo.FollowVo;
import com.quavivik.ralnotor.browser.vo.ProgramJoinGroupVo;
import com.quavivik.ralnotor.browser.vo.ProgramMediaPlayVo;
import com.quavivik.ralnotor.module.js.processor.EnterChatProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterCourseOrderProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterDiscoveryProcessor;
import com.quavivik.ralnotor.personal.browser.processor.EnterFansProcessor;
import com.quavivik.ralnotor.personal.browser.processor.EnterFavoriteProcessor;
import com.quavivik.ralnotor.module.js.processor.EnterGroupAddConfirmProcessor;
import com.quavivik.ralnotor.content.browser.processor.EnterProgramProcessor;
import com.quavivik.ralnotor.personal.browser.processor.EnterUserHomepageProcessor;
import com.quavivik.ralnotor.module.js.processor.JoinGroupProcessor;
import com.quavivik.ralnotor.module.js.processor.MediaPlayProcessor;
import com.quavivik.ralnotor.module.js.processor.NotifyFollowProcessor;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;


/**
 * Every public method returns void, so replies reach the page only through the callback string it
 * passed in.
 */
public class ProgramJSEvent extends JSEvent {

    /**
     * Starts true and is cleared after the first forwarded media_play call. Nothing in this class
     * sets it back, so on a given instance every later media_play call is dropped and its callback
     * gets no reply.
     */
    private boolean isFirstPlay = true;//媒体播放是否第一次被触发

    /**
     * 加入某群组
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_group(String params, final String callback) {
        // The value object and processor are created new on every call, so no state carries over
        // between calls of this method or the other delegating methods below.
        runJSEvent(params, callback, new ProgramJoinGroupVo(), new JoinGroupProcessor());
    }

    /**
     * 媒体播放，只处理第一次调用
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void media_play(String params, final String callback) {
        // Only the first call goes through. For example, if a page fires media_play three times,
        // MediaPlayProcessor runs once, and the second and third calls return without touching the
        // callback.
        if (isFirstPlay) {
            runJSEvent(params, callback, new ProgramMediaPlayVo(), new MediaPlayProcessor());
            // The flag is cleared only after runJSEvent returns, so if runJSEvent throws, the flag
            // stays true and the next media_play call tries again.
            isFirstPlay = false;
        }

    }

    /**
     * 进入某节目页
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_programme_page(String params, final String callback) {
        runJSEvent(params, callback, new EnterProgramVo(), new EnterProgramProcessor());
    }

    /**
     * 进入某群组的聊天室页
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_imchat_page(String params, final String callback) {
        runJSEvent(params, callback, new EnterChatVo(), new EnterChatProcessor());
    }

    /**
     * 进入收藏页
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_faverites_page(String params, final String callback) {
        runJSEvent(params, callback, new EnterFavoriteVo(), new EnterFavoriteProcessor());
    }


    /**
     * 进入粉丝页
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_fans_page(String params, final String callback) {
        runJSEvent(params, callback, new EnterFansVo(), new EnterFansProcessor());
    }

    /**
     * 关注/取消关注
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void notify_follow(String params, final String callback) {
        runJSEvent(params, callback, new FollowVo(), new NotifyFollowProcessor());
    }

    /**
     * 跳转到发现页面
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void go_discovery(String params, final String callback) {
        runJSEvent(params, callback, new EnterDiscoverVo(), new EnterDiscoveryProcessor());
    }

    /**
     * 展示某用户的个人主页
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_user_homepage(String params, final String callback) {
        runJSEvent(params, callback, new EnterUserHomepage(), new EnterUserHomepageProcessor());
    }

    /**
     * 展示 我的课程（我的订单）页面
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void enter_course_order(String params, final String callback) {
        runJSEvent(params, callback, new EnterCourseOrderVo(), new EnterCourseOrderProcessor());
    }

    /**
     * native confirm对话框
     *
     * @param params
     * @param callback params[message] String 否 对话框文案信息
     *                 params[positiveButtonTitle] String 否 确定按钮的文案
     *                 params[negativeButtonTitle] String 否 取消按钮的文案
     *                 callback status int 成功为0
     *                 message String 成功为'success'
     *                 data object {</br>
     *                 "result":"positive"/"negative"   positive点击确定,negative点击取消
     *                 }
     */
    @Override
    @JavascriptInterface
    public void ui_confirm(String params, final String callback) {
        // Missing keys fall back to empty strings rather than null. For example, params of
        // {"message":"Delete?"} give empty positive and negative titles, and how empty titles are
        // shown is left to DialogUtils.
        String message = JSONUtils.getString(params, "message", "");
        String positiveButtonTitle = JSONUtils.getString(params, "positiveButtonTitle", "");
        String negativeButtonTitle = JSONUtils.getString(params, "negativeButtonTitle", "");

        // mContext is inherited from JSEvent. Nothing is sent back when the dialog opens; the JS
        // callback is answered only from the button actions below, after the user taps.
        DialogUtils.showCommonAlertDialog(mContext, message, positiveButtonTitle, negativeButtonTitle, new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                // Both buttons report status 0 and "success", so the page tells them apart only by
                // data.result: "positive" here and "negative" below.
                String result = JSONUtil.getInstance().addStatus(0)
                        .addMessage("success")
                        .addExtraData("result", "positive")
                        .build();
                callJSMethod(callback, result);
            }

            @Override
            public void doNegativeAction() {
                String result = JSONUtil.getInstance().addStatus(0)
                        .addMessage("success")
                        .addExtraData("result", "negative")
                        .build();
                callJSMethod(callback, result);
            }
        });
    }

    /**
     * native alert对话框
     *
     * @param params
     * @param callback params[message] String 否 对话框文案信息
     *                 params[buttonTitle] String 否 按钮的文案
     *                 callback status int 成功为0
     *                 message String 成功为'success'
     */
    @Override
    @JavascriptInterface
    public void ui_alert(String params, final String callback) {
        String message = JSONUtils.getString(params, "message", "");
        String buttonTitle = JSONUtils.getString(params, "buttonTitle", "");

        // Single-button variant in which only the positive action answers the page, with status 0
        // and "success" and no data field.
        DialogUtils.showCommonSingleDialog(mContext, message, buttonTitle, new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                String result = JSONUtil.getInstance().addStatus(0)
                        .addMessage("success")
                        .build();
                callJSMethod(callback, result);
            }

            // Left empty, so if the dialog ever triggers its negative action, the JS callback is
            // never called.
            @Override
            public void doNegativeAction() {
            }
        });
    }

    /**
     * 提示添加群组对话框
     *
     * @param params
     * @param callback
     */
    @JavascriptInterface
    public void add_group_confirm(String params, final String callback) {
        // Unlike ui_confirm, nothing is read from params here; all handling is left to
        // EnterGroupAddConfirmProcessor through runJSEvent.
        runJSEvent(params, callback, new EnterGroupAddConfirmVo(), new EnterGroupAddConfirmProcessor());
    }
}
