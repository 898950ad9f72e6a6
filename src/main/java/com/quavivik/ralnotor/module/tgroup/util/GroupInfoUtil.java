/*
 * Opens a group's information or settings page in the in-app web browser. Each method builds the
 * page URL from the configured web browser base URL and the group id, then hands it to
 * CCWebBrowserManager with a localized title.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.content.Context;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;

public class GroupInfoUtil {
    private static final String TAG = GroupInfoUtil.class.getSimpleName();

    public static void gotoGroupInfo(Context context, long groupId) {
        // The id is formatted in decimal: a group id of 42 gives the base URL followed by
        // "m/group/42/".
        String url = String.format(SystemContext.getInstance()
                                               .getCTWebBrowserUrl() + "m/group/%s/", groupId);
        CCWebBrowserManager.getInstance().startCommonWebActivity(context,
                SystemContext.getInstance().getContext().getString(R.string.group_information),
                url);
    }

    public static void gotoGroupSetting(Context context, long groupId) {
        // A group id of 42 gives the base URL followed by "app/g/42/config". Unlike the
        // information page, this call passes a trailing false to the browser manager.
        String url = String.format(SystemContext.getInstance().getCTWebBrowserUrl() + "app/g/%s/config", groupId);
        CCWebBrowserManager.getInstance().startCommonWebActivity(context,
                SystemContext.getInstance().getContext().getString(R.string.group_setting),
                url, false);
    }
}
