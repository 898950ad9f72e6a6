/*
 * Handles get_faq_feedback_badge by asking the feedback SDK for the unread feedback count and
 * answering the page with a boolean badge flag. The request runs inside RedhotRequest, which holds
 * the callback name and a weak reference to the JS callback. The answer therefore arrives later,
 * from the SDK's callback, rather than before process returns.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.quavivik.ralnotor.browser.vo.GetFaqFeedbackRedhotVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.lang.ref.WeakReference;

public class GetFaqFeedbackRedhotProcessor implements BaseDataProcessor
{
    /**
     * One request is made per call, and it holds the callback only weakly. A page that goes away
     * before the count returns can still be collected, and its answer is then dropped.
     */
    static class RedhotRequest
    {
        private GetFaqFeedbackRedhotVo mData;
        private String callbackString;
        private WeakReference<JSCallback> mJsCallback = null;
        public RedhotRequest(GetFaqFeedbackRedhotVo vo, String callbackMethod, JSCallback js)
        {
            this.mData = vo;
            this.callbackString = callbackMethod;
            this.mJsCallback = new WeakReference<JSCallback>(js);
        }

        public void execute()
        {
            try
            {
                FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                    @Override
                    public void onSuccess(int count) {
                        JSCallback jsCallback = mJsCallback.get();
                        if(jsCallback != null) {
                            // The badge is true for any non-zero count: 3 gives true and 0 gives
                            // false. The raw count is only logged.
                            String jsonString = JSONUtil.getInstance().addStatus(0)
                                    .addExtraData("badge", count != 0)
                                    .build();
                            JSEvent.callJSMethod(jsCallback, callbackString, jsonString);
                            LogUtils.d("CCFeedback", "request success badge = " + (count != 0) + ", count = " + count);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors are only logged, so the page never hears back in this case.
                        LogUtils.d("CCFeedback","request failed: code "+ code+", message = "+message);
                    }
                });
            }
            catch (Exception e)
            {
                // Only exceptions thrown while starting the request end up here. They are printed,
                // and no reply is sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        if (data instanceof GetFaqFeedbackRedhotVo)
        {
            // Data of any other type gets no request and no reply.
            new RedhotRequest((GetFaqFeedbackRedhotVo) data, callbackFunction, js).execute();
        }
    }
}
