/*
 * Collects a fixed set of app and resource-update fields into a string map and sends it, under the
 * given event name, through BIIntruder.instance().onEvent.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class BIUtil {

	public static void upload(Context context, String eventName, HJResourceUpdateModel model) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app_name", context.getString(R.string.app_name));
		// The version is the version name, a dot, then the version code, so name "2.3" with code
		// 45 gives "2.3.45".
		map.put("app_version", DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context));
		map.put("app_channel", RunTimeManager.instance().getChannel());
		map.put("package_name", model.getName());
		map.put("package_version", model.getVersion());
		// The force flag is sent as "1" or "0".
		map.put("is_force", (model.isForce() ? "1" : "0"));
		BIIntruder.instance().onEvent(context, eventName, map);
	}
}
