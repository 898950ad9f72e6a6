/*
 * Handles enter_course_order. It opens the user's order list, logs the click_me_orders analytics
 * event, and replies to the page's callback with status 0 and message "success". The data argument
 * is never read, so any value type triggers all three steps.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterCourseOrderProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        ActivityRouter.gotoMyOrderList(context);
        BIReportUtils.onEvent(context,"click_me_orders",null);
        JSEvent.callJSMethod(js, callbackFunction,
                JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
