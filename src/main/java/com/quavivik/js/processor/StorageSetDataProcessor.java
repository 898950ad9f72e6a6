/*
 * Stores the page's value in the app's preferences under the given key, saving the text from its
 * toString. A numeric value 5 is therefore kept as "5" and comes back as a string through the get
 * processor. callbackName then receives status 0 and "success".
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageSetData;

public class StorageSetDataProcessor implements BaseDataProcessor
{
	@Override
	public void process(Context ctx, BaseJSModelData data, String callbackName, JSCallback jsCallback)
	{
		StorageSetData storageSetData = (StorageSetData) data;
		String key = storageSetData.getKey();
		String value = storageSetData.getValue().toString();
		PreferenceHelper.instance(ctx).putString(key, value);
		JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
	}
}
