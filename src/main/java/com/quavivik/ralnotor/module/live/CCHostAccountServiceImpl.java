/*
 * Handles account lifecycle events from the host bridge by clearing browser cookies, routing to
 * the index screen, and showing dialogs, notifications or a reason screen. Both kick handlers
 * route to the index first. Only when the app is in the background do they ask the optional live
 * notification shell for a notification. onKickOutAccount also posts a single-button dialog
 * showing the message, and onKickOffAccount first resets the live engine data.
 */
package com.quavivik.ralnotor.module.live;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.host.CCHostAccountService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.live.engine.CCLiveKitEngine;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.account.KickOffWithReasonVo;
import com.quavivik.ralnotor.module.account.KickoffWithReasonActivity;
import com.quavivik.common.util.LogUtils;

public class CCHostAccountServiceImpl implements CCHostAccountService {
    @Override
    public void onLogoutEvent(Context context) {
        // Any exception from cookie removal is caught and logged, so a logout event cannot fail
        // because of the browser.
        try {
            CCBrowserSDK.getInstance().removeCookies(context);
        } catch (Exception e) {
            LogUtils.e("清除cookies异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onKickOutAccount(Context context, String msg) {
        // Routes to the index activity with -1 before the dialog is posted, so the dialog appears
        // after the navigation has started.
        ActivityRouter.goIndexActivity(context, -1);

        String confirmText = context.getString(R.string.common_known);
        SingleDialogNotifyInfo dialogNotifyInfo = new SingleDialogNotifyInfo(msg, confirmText);
        ProxyFactory.getInstance().getUINotifyProxy().notifySingleDialog(dialogNotifyInfo);
        // 被踢下线时如果在后台，在通知栏显示通知
        boolean foreground = Foreground.get(context).isForeground();
        if(!foreground) {
            // The shell service may not be registered; a null lookup simply skips the
            // notification.
            CCLiveNotificationShell liveNotificationShell = BridgeServiceManager.getInstance().getService(CCLiveNotificationShell.class);
            if(liveNotificationShell != null) {
                liveNotificationShell.showKickOutNotification(context, msg);
            }
        }
    }

    @Override
    public void onKickOffAccount(Context context, int retCode) {
        // 直播被踢，重置直播数据后直接回到首页
        CCLiveKitEngine.getInstance().resetEngineDatas(context);
        ActivityRouter.goIndexActivity(context, -1);
        // 被踢下线时如果在后台，在通知栏显示通知
        boolean foreground = Foreground.get(context).isForeground();
        if(!foreground) {
            CCLiveNotificationShell liveNotificationShell = BridgeServiceManager.getInstance().getService(CCLiveNotificationShell.class);
            if(liveNotificationShell != null) {
                liveNotificationShell.showKickOffNotification(context);
            }
        }
    }

    /**
     * Always returns true for the auto-visitor question after a kick-off or kick-out.
     */
    @Override
    public boolean isAutoVisitorAfterKickOffOrOut() {
        return true;
    }

    @Override
    public void onGeneralErrorMsgEvent(Context context, String lpUrl) {
        // A null or empty URL is logged and ignored; otherwise it opens in the browser with an
        // empty string and false as the other arguments.
        if(TextUtils.isEmpty(lpUrl)) {
            LogUtils.e("onGeneralErrorMsgEvent -> lpUrl is empty ");
            return;
        }
        CCBrowserSDK.getInstance().startWebActivity(context, "", lpUrl, false);
    }

    /**
     * Login events need no handling here.
     */
    @Override
    public void onLoginEvent(Context context) {

    }

    @Override
    public void onKickOffAccountWithReason(Context context, String errorCode, String title, String message) {
        // Starts the reason screen directly with the server's error code, title and message.
        // Unlike the other kick handlers, it does no index navigation and shows no background
        // notification.
        LogUtils.e("onKickOffAccountWithReason", "弹出被Server踢下线原因");
        KickOffWithReasonVo vo = new KickOffWithReasonVo(errorCode, title, message);
        KickoffWithReasonActivity.Companion.start(context, vo);
    }
}
