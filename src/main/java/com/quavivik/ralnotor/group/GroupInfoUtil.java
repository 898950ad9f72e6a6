/*
 * Builds group web-page URLs from the configured browser base and a group id, then opens them in
 * the in-app browser.
 */
package com.quavivik.ralnotor.group;

import android.content.Context;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.environment.AppConfigContext;

public class GroupInfoUtil {

    private static final String TAG = "GroupInfoUtil";

    public static void gotoGroupInfo(Context context,long groupId) {
        // The base is joined to the path with no separator added, so with a base ending in "/" and
        // id 42 the result is base + "m/group/42".
        String path = String.format(AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/group/%s",groupId);

        CCBrowserSDK.getInstance().startWebActivity(context, context.getString(R.string.cc_group_title_information), path);
    }

    public static void gotoGroupSetting(Context context ,long groupId ) {
        // Same pattern as above, ending in "app/g/42/config" for id 42.
        String path = String.format(AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "app/g/%s/config",groupId);

        CCBrowserSDK.getInstance().startWebActivity(context, context.getString(R.string.cc_group_setting), path,false);
    }
}
