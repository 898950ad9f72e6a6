/*
 * Handles account events from the host. A kick-out leaves the live screen and shows a one-button
 * dialog with the given tip, and both offline events clear stored sign-in data before leaving the
 * live screen. A general error opens its URL in the in-app browser, while login and logout events
 * do nothing and auto-visitor mode after a kick is turned off.
 */
package com.quavivik.ralnotor.live.engine;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.bridge.service.host.CCHostAccountService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.common.util.LogUtils;

/**
 * < 对外接口用于处理异常的回调
 */
public class HJClassHostAccountServiceImpl implements CCHostAccountService {

    @Override
    public void onKickOutAccount(Context context, String errorTip ) {//被踢出
        // Unlike the offline events, a kick-out leaves the stored tokens and cookie in place.
        GroupComponentActivity.exitLive(context);
        String confirm = context.getString(R.string.common_known);
        SingleDialogNotifyInfo singleDialogNotifyInfo = new SingleDialogNotifyInfo(errorTip, confirm);
        ProxyFactory.getInstance().getUINotifyProxy().notifySingleDialog(singleDialogNotifyInfo);
    }

    @Override
    public void onKickOffAccount(Context context, int hostAccountId) {//被顶下线
        CCLiveKitEngine.getInstance().resetEngineDatas(context);
        GroupComponentActivity.exitLive(context);
    }

    @Override
    public void onGeneralErrorMsgEvent(Context context, String lpUrl) {
        // An empty or null URL is logged and ignored.
        if (TextUtils.isEmpty(lpUrl)) {
            LogUtils.e("onGeneralErrorMsgEvent -> lpUrl is empty ");
            return;
        }

        CCBrowserSDK.getInstance().startWebActivity(context, "", lpUrl, false);//浏览器处理
    }

    @Override
    public boolean isAutoVisitorAfterKickOffOrOut() {
        return false;
    }

    @Override
    public void onKickOffAccountWithReason(Context cxt, String token, String accessToken, String refreshToken) {//顶下线

        // The token arguments are not used, so this behaves like onKickOffAccount.
        CCLiveKitEngine.getInstance().resetEngineDatas(cxt);
        GroupComponentActivity.exitLive(cxt);
    }

    @Override
    public void onLoginEvent(Context cxt) {

    }

    @Override
    public void onLogoutEvent(Context context) {     //登出当前账号

    }

}
