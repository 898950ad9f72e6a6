/*
 * Handles the enter_user_homepage JS call. A user who is not registered is sent to the foreground
 * login flow instead. Otherwise the personal router opens the homepage for the user id from the
 * call. In both cases the page receives status 0 and the message success.
 */
package com.quavivik.ralnotor.personal.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.vo.EnterUserHomepage;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterUserHomepageProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String methodName, JSCallback jsCallback) {
        if(data instanceof EnterUserHomepage){
            // The login path does not go on to open the homepage afterwards; only the else branch
            // reaches goUserHomepage.
            if(!CCAccountSDK.getInstance().isRegisterUser()){
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            } else {
                goUserHomepage(context, (EnterUserHomepage) data);
            }
            // The reply only confirms the call was dispatched, so it is sent whether login was
            // shown, the homepage opened, or no router was found.
            JSEvent.callJSMethod(jsCallback, methodName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }

    /**
     * Does nothing when no router is registered. The null check never fails when called from
     * process, because process passes only an instance that has already passed the instanceof
     * test.
     */
    private void goUserHomepage(Context context, EnterUserHomepage data) {
        if (data != null) {
            CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if(router != null)
                router.gotoHomepage(context, data.getUserId(), -1);
        }
    }
}
