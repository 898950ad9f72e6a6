/*
 * Exposes a set of service_ calls to page JavaScript. Each call is a thin bridge: it hands the
 * caller's callbackID and payload to the inherited runJSEvent, together with a newly built model
 * object and the processor for that service. Every call creates new model and processor instances,
 * and this class holds no fields of its own. The groups cover login and registration, sharing,
 * token refresh, app detection, message reminders, the registered-business query and opening a
 * mini program.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.AddMessageData;
import com.quavivik.browser.model.CheckAppExistData;
import com.quavivik.browser.model.EmptyJSModelData;
import com.quavivik.browser.model.OpenMiniProgramData;
import com.quavivik.browser.model.ServiceLogin;
import com.quavivik.browser.model.ServiceRefreshToken;
import com.quavivik.browser.model.ServiceRegister;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.processor.AddMessageDataProcessor;
import com.quavivik.browser.processor.CheckAppExistDataProcessor;
import com.quavivik.browser.processor.GetRegisteredBusinessListProcessor;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.browser.processor.OpenMiniProgramProcessor;
import com.quavivik.browser.processor.ServiceLoginDataProcessor;
import com.quavivik.browser.processor.ServiceRefreshTokenDataProcessor;
import com.quavivik.browser.processor.ServiceRegisterDataProcessor;
import com.quavivik.browser.processor.SetShareInfoDataProcessor;
import com.quavivik.browser.processor.ShareInfoDataProcessor;
import com.quavivik.browser.processor.ShareMiniProgramProcessor;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;

public class BaseWebBrowserJSEvent extends JSEvent
{
    /* -----------------登录注册 开始-----------------   */
    /* -----------------登录注册 开始-----------------   */
    /* -----------------登录注册 开始-----------------   */
    @JavascriptInterface
    public void service_login(String callbackID, String payload) {
        // Only the callbackID is logged, not the payload, and this is the only method here that
        // logs before dispatching.
        LogUtils.i("rkk:BaseWebBrowserJSEvent -> service_login: " + callbackID);
        // WebView calls @JavascriptInterface methods on its own background thread rather than the
        // UI thread, so runJSEvent and the processor start there unless they switch threads
        // themselves.
        runJSEvent(callbackID, payload, new ServiceLogin(), new ServiceLoginDataProcessor());
    }

    @JavascriptInterface
    public void service_register(String callbackID, String payload) {
        // Follows the same dispatch as service_login, but with the register model and processor
        // and no log line.
        runJSEvent(callbackID, payload, new ServiceRegister(), new ServiceRegisterDataProcessor());
    }

    /* -----------------登录注册 结束-----------------   */
    /* -----------------登录注册 结束-----------------   */
    /* -----------------登录注册 结束-----------------   */

    /* -----------------分享 开始-----------------   */
    /* -----------------分享 开始-----------------   */
    /* -----------------分享 开始-----------------   */
    /**
     * 有分享UI
     */
    @JavascriptInterface
    public void service_share(String callbackID, String payload) {
        // service_share, service_instantShare and service_setShareInfo all build a ShareInfo model
        // and differ only in the processor they pass, so a change to ShareInfo affects all three
        // calls.
        runJSEvent(callbackID, payload, new ShareInfo(), new ShareInfoDataProcessor());
    }

    /**
     * 没有分享UI
     */
    @JavascriptInterface
    public void service_instantShare(String callbackID, String payload) {
        runJSEvent(callbackID, payload, new ShareInfo(), new InstantShareInfoDataProcessor());
    }

    @JavascriptInterface
    public void service_shareMiniProgram(String callbackID, String payload) {
        // Uses its own ShareMiniProgramInfo model instead of the ShareInfo shared by the other
        // share calls.
        runJSEvent(callbackID, payload, new ShareMiniProgramInfo(), new ShareMiniProgramProcessor());
    }

    @JavascriptInterface
    public void service_setShareInfo(String callbackID, String payload) {
        // 设置了才存储下来，业务层主动触发分享
        runJSEvent(callbackID, payload, new ShareInfo(), new SetShareInfoDataProcessor());
    }
    /* -----------------分享 结束-----------------   */
    /* -----------------分享 结束-----------------   */
    /* -----------------分享 结束-----------------   */

    /* -----------------刷新token 开始-----------------   */
    /* -----------------刷新token 开始-----------------   */
    /* -----------------刷新token 开始-----------------   */

    @JavascriptInterface
    public void service_refreshToken(String callbackID, String payload) {
        // A new ServiceRefreshToken is built on each call, and the callbackID passes through
        // unchanged, as in every method here.
        runJSEvent(callbackID, payload, new ServiceRefreshToken(), new ServiceRefreshTokenDataProcessor());
    }

    /* -----------------刷新token 结束-----------------   */
    /* -----------------刷新token 结束-----------------   */
    /* -----------------刷新token 结束-----------------   */


	/* -----------------检测APP -----------------   */
    /* -----------------检测APP -----------------   */
    /* -----------------检测APP -----------------   */

    @JavascriptInterface
    public void service_isAppExist(String callbackID, String payload) {
        // The payload string from JavaScript goes to runJSEvent as received, with
        // CheckAppExistData as the model to fill.
        runJSEvent(callbackID, payload, new CheckAppExistData(), new CheckAppExistDataProcessor());
    }
	/* -----------------检测APP 结束 -----------------   */
    /* -----------------检测APP 结束 -----------------   */
    /* -----------------检测APP 结束 -----------------   */

    /* -----------------消息提醒-----------------   */
    /* -----------------消息提醒-----------------   */
    /* -----------------消息提醒-----------------   */
    @JavascriptInterface
    public void service_addMessage(String callbackID, String payload) {
        // Reminder requests use the AddMessageData model, again created fresh per call.
        runJSEvent(callbackID, payload, new AddMessageData(), new AddMessageDataProcessor());
    }

    /* -----------------消息提醒结束-----------------   */
    /* -----------------消息提醒结束-----------------   */
    /* -----------------消息提醒结束-----------------   */


    /* -----------------查询已注册的业务 开始-----------------   */
    /* -----------------查询已注册的业务 开始-----------------   */
    /* -----------------查询已注册的业务 开始-----------------   */
    @JavascriptInterface
    public void service_getRegisteredBusinessList(String callbackID, String payload) {
        // Still receives a payload like the other methods, even though the model passed is an
        // EmptyJSModelData.
        runJSEvent(callbackID, payload, new EmptyJSModelData(), new GetRegisteredBusinessListProcessor());
    }
    /* -----------------查询已注册的业务 结束-----------------   */
    /* -----------------查询已注册的业务 结束-----------------   */
    /* -----------------查询已注册的业务 结束-----------------   */

    /* ----------------- 打开微信小程序 开始  -----------------   */
    /* ----------------- 打开微信小程序 开始  -----------------   */
    /* ----------------- 打开微信小程序 开始  -----------------   */
    @JavascriptInterface
    public void service_openMiniProgram(String callbackID, String payload) {
        // Adding another service follows this pattern: a new @JavascriptInterface method that
        // pairs a model with a processor in runJSEvent.
        runJSEvent(callbackID, payload, new OpenMiniProgramData(), new OpenMiniProgramProcessor());
    }
    /* ----------------- 打开微信小程序 结束  -----------------   */
    /* ----------------- 打开微信小程序 结束  -----------------   */
    /* ----------------- 打开微信小程序 结束  -----------------   */




}
