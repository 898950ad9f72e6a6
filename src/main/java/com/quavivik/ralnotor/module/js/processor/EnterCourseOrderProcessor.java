/*
 * Handles a bridge request to show the my-orders screen: starts MyOrderActivity, applies a
 * slide-from-right transition, logs a click_me_orders event through BIReportUtils, and then
 * replies status 0 "success". The value object is never inspected, so any JSVo triggers it.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.activity.MyOrderActivity;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

/**
 * 展示 我的课程（我的订单）页面
 */

public class EnterCourseOrderProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D object, String callback, JSBridge bridge) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
        // The cast needs context to be an Activity, and it runs after the activity has already
        // been started.
        AnimUtils.startActivityFromRightAnim((Activity) context);
        //BI点击“我的课程”
        BIReportUtils.onEvent(context, "click_me_orders", null);
        String errorJSON = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .build();
        JSEvent.callJSMethod(bridge, callback, errorJSON);
    }
}
