/*
 * Handles an enter-chat request from web script when the payload is an EnterChatVo. An
 * unregistered user is sent to the foreground login flow, and a registered user gets the chat
 * screen opened through the CCLiveRouter bridge service. In both branches the script callback gets
 * status 0 with "success", so the page cannot tell whether chat was opened. Payloads of other
 * types get no reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.vo.EnterChatVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterChatProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof EnterChatVo) {
            CCAccountSDK accountSDK = CCAccountSDK.getInstance();

            if (!accountSDK.isRegisterUser()) {
                // Login replaces chat here, and this code does not open the chat screen after
                // login.
                accountSDK.foregroundLogin(context, false, null);
            } else {
                gotoUserChatActivity(context, (EnterChatVo) data);
            }

            JSEvent.callJSMethod(callback,
                    method,
                    JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage("success")
                            .build());
        }
    }

    private void gotoUserChatActivity(Context context, EnterChatVo vo) {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            // The user id is paired with the User domain and Chat category values from MessageVo;
            // nothing happens when no CCLiveRouter service is registered.
            liveRouter.gotoUserChatActivity(context, vo.getUserId(), MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
        }
    }
}
