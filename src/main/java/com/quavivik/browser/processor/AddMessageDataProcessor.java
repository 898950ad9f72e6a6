/*
 * Adds a message to the local message box on behalf of a web page. When the account is logged in,
 * it stamps the current user id onto the incoming AddMessageData, turns it into a Message, stores
 * it through MessageManager and reports the outcome to the page. When logged out, it stores
 * nothing and replies with a failure and a not-logged-in text.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.model.AddMessageData;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.msgbox.MessageManager;
import com.quavivik.msgbox.domain.Message;

public class AddMessageDataProcessor implements BaseDataProcessor{

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback){
        if (AccountIntruder.getInstance().isLogin()) {
            // The dispatcher must pass AddMessageData and an Activity context, since both are cast
            // below without any check.
            AddMessageData messageData = (AddMessageData)data;
            messageData.setUserID(RunTimeManager.instance().getUserId());
            Message message = messageData.toMessage();
            boolean status = MessageManager.get((Activity)context).add(message);
            // Replies with status 0 and the success text when add() returned true, otherwise with
            // -1 and the failure text.
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(status ? 0 : -1)
                            .addMessage(
                                    context.getString(status ? R.string.web_browser_add_message_success : R.string.web_browser_add_message_fail)
                            )
                            .build()
            );
        } else {
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage(
                                    context.getString(R.string.web_browser_add_message_fail_no_login)
                            )
                            .build()
            );
        }
    }
}
