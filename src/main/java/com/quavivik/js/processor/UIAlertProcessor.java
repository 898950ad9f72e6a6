package com.quavivik.js.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.UIAlert;

/**
 * ui_alert: shows the message with one button; the page hears of it when the button is pressed.
 */
public class UIAlertProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, final String callbackName, final JSCallback jsCallback) {
        UIAlert alert = (UIAlert) data;
        String buttonTitle = TextUtils.isEmpty(alert.getButtonTitle())
                ? context.getString(android.R.string.ok) : alert.getButtonTitle();
        new AlertDialog.Builder(context)
                .setMessage(alert.getMessage())
                .setCancelable(false)
                .setNeutralButton(buttonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSEvent.callJSMethod(jsCallback, callbackName,
                                JSONUtil.getInstance().addStatus(0).addMessage("success").build());
                    }
                })
                .show();
    }
}
