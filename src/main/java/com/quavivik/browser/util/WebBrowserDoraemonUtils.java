/*
 * Registers one listener with the DoraemonSDK singleton that turns each resource state code into a
 * readable label and logs it. It then forwards "originalName:label" as a debug-level HJWebViewLog
 * to the JSSDK debug listener when one is set. Each call to setOnDoraemonStateListener registers a
 * new listener instance with its own label field.
 */
package com.quavivik.browser.util;

import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

public class WebBrowserDoraemonUtils {

    public static void setOnDoraemonStateListener() {
        DoraemonSDK.getInstance().setOnDoraemonStateListener(new DoraemonSDK.OnDoraemonStateListener() {
            // Kept on the listener rather than per call, so an unlisted state code reuses the
            // label from the previous call, or the empty string before any listed code arrives.
            String stateMessage = "";

            @Override
            public void onStateChanged(HJKitResource resource, int state) {
                switch (state) {
                    case 1001:
                        stateMessage = "DOWNLOADING";
                        break;
                    case 1002:
                        stateMessage = "DOWNLOADED";
                        break;
                    case 1003:
                        stateMessage = "DOWNLOAD_FAILED";
                        break;
                    case 1004:
                        stateMessage = "UNZIPPED";
                        break;
                    case 1005:
                        stateMessage = "UNZIP_FAILED";
                        break;
                    case 1006:
                        stateMessage = "VERIFIED";
                        break;
                    case 1007:
                        stateMessage = "VERIFY_FAILED";
                        break;
                    case 1008:
                        stateMessage = "FORCE_UPDATE_NEEDED";
                        break;
                    default:
                        break;

                }
                LogUtils.i(stateMessage);
                HJWebViewLog hjWebViewLog = new HJWebViewLog(resource.getOriginalName() + ":" + stateMessage, HJLogType.DEBUG, 1);
                // Forwarding is skipped when no debug listener is registered; the label is still
                // logged above.
                if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
                    JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(hjWebViewLog);
                }
            }

            @Override
            public void forceUpdateOnlineUrl(String url) {

            }
        });
    }
}
