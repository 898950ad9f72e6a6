/*
 * Handles the enter_assignment_page action. It reads the assignment id from EnterAssignmentVo,
 * asks the group-zone router from the bridge service registry to open the assignment screen, and
 * then reports status 0 with message success back to the page's callback.
 */
package com.quavivik.ralnotor.group.space.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.browser.vo.EnterAssignmentVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterAssignmentProcessor implements BaseDataProcessor{

    @Override
    public <D extends BaseJSModelData> void process(Context context, D modelData,
                                                    String callBackFun, JSCallback jsCallback) {
        // Data of any other type is ignored entirely, so neither navigation nor the callback
        // happens, and the page gets no answer.
        if(modelData instanceof  EnterAssignmentVo){
            EnterAssignmentVo enterAssignmentVo = (EnterAssignmentVo) modelData;

            // The router is looked up on each call and may be null. In that case navigation is
            // skipped, but the success callback below is still sent.
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            if(router != null){
                router.gotoAssignmentActivity(context, enterAssignmentVo.getAssignmentId());
            }

            JSEvent.callJSMethod(jsCallback, callBackFun,
                    JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
