/*
 * Handles the enter_topic_page action. It reads the topic id from EnterTopicVo, marks the router's
 * submit-assignment source as space, opens the topic detail screen, and then answers the page with
 * status 0.
 */
package com.quavivik.ralnotor.group.space.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.browser.vo.EnterTopicVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterTopicProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D modelData,
            String callBackFun, JSCallback jsCallback) {
        // Data that is not an EnterTopicVo is ignored, and no callback is sent for it.
        if (modelData instanceof EnterTopicVo) {
            EnterTopicVo topicVo = (EnterTopicVo) modelData;

            // If the router is null, both the source marking and the navigation are skipped, but
            // the page still receives success.
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            if (router != null) {
                // The source is set before gotoDetailActivity, so it is already in place when the
                // detail screen is opened.
                router.setSubmitAssignmentSource("space");
                // The topic id is turned into text with String.valueOf, and -1 is passed as the
                // third argument.
                router.gotoDetailActivity(context, String.valueOf(topicVo.getTopicId()), -1);
            }

            JSEvent.callJSMethod(jsCallback, callBackFun,
                    JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }

}
