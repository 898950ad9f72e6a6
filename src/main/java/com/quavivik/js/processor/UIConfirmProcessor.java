package com.quavivik.js.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.UIConfirm;

/**
 * ui_confirm: asks the message with two buttons; the page gets result "positive" or "negative".
 */
public class UIConfirmProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, final String callbackName, final JSCallback jsCallback) {
        UIConfirm confirm = (UIConfirm) data;
        String positive = TextUtils.isEmpty(confirm.getPositiveButtonTitle())
                ? context.getString(android.R.string.ok) : confirm.getPositiveButtonTitle();
        String negative = TextUtils.isEmpty(confirm.getNegativeButtonTitle())
                ? context.getString(android.R.string.cancel) : confirm.getNegativeButtonTitle();
        new AlertDialog.Builder(context)
                .setMessage(confirm.getMessage())
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(jsCallback, callbackName, "positive");
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(jsCallback, callbackName, "negative");
                    }
                })
                .show();
    }

    private static void answer(JSCallback jsCallback, String callbackName, String result) {
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0)
                .addMessage("success").addExtraData("result", result).build());
    }
}
