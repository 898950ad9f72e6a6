/*
 * Removes the page's key from the app's preferences through PreferenceHelper, then answers
 * callbackName with status 0 and "success". The reply is the same whether or not the key existed.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageRemoveData;

public class StorageRemoveDataProcessor implements BaseDataProcessor
{
	@Override
	public void process(Context ctx, BaseJSModelData data, String callbackName, JSCallback jsCallback)
	{
		StorageRemoveData storageRemoveData = (StorageRemoveData) data;
		String key = storageRemoveData.getKey();
		PreferenceHelper.instance(ctx).remove(key);
		JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
	}
}
