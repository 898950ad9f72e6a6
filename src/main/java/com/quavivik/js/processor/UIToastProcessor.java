/*
 * Shows a toast with the text the page sends and reports the result to callbackName. A null or
 * empty message shows nothing and returns status -1 with a localized error text instead of
 * success.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.model.UIToast;

public class UIToastProcessor implements BaseDataProcessor
{
	@Override
	public void process(Context ctx, BaseJSModelData data, String callbackName, JSCallback jsCallback)
	{
		UIToast uiToast = (UIToast) data;
		String msg = uiToast.getMessage();
		String json;
		if (!TextUtils.isEmpty(msg))
		{
			ToastUtils.show(ctx, msg);
			json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
		}
		else
		{
			json = JSONUtil.getInstance().addStatus(-1).addMessage(ctx.getString(R.string.ui_toast_message_null)).build();
		}
		JSEvent.callJSMethod(jsCallback, callbackName, json);
	}
}
