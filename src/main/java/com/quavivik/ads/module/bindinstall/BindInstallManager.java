/*
 * Requests ad data for a server id until the bind-install list has been confirmed for the current
 * app version, tracked by a preference flag.
 */
package com.quavivik.ads.module.bindinstall;

import android.content.Context;

import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.preference.PreferenceHelper;

public class BindInstallManager {

	public static final String SP_BINDINSTALL_ALREADY_SHOW = "bindinstall_show";

	public static void init(Context context, String serverId) {
		if (!PreferenceHelper.getBoolean(getHasShowSpFlag(context), false)) {
			HJAdsApi.getAdsData(serverId, null);
		}
	}

	public static String getHasShowSpFlag(Context context) {
		// Example: with version name 2.1 and code 21 the key is
		// "com.quavivik.ads.module.bindinstall_2.1_21_bindinstall_show", so a new version gets a
		// fresh, unset flag.
		return BindInstallManager.class.getPackage().getName() + "_" + DeviceUtils.getVersionName(context) + "_"
				+ String.valueOf(DeviceUtils.getVersionCode(context)) + "_" + SP_BINDINSTALL_ALREADY_SHOW;
	}

}
