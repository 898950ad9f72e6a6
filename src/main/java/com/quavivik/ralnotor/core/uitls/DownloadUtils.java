/*
 * Chooses which storage entry from the device's list to use for a user's downloads, using an index
 * saved per user id.
 */
package com.quavivik.ralnotor.core.uitls;

import android.content.Context;

import com.quavivik.ralnotor.common.model.SDInfo;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.util.List;

public class DownloadUtils {
    public static SDInfo getUserDownLoadSDInfo(Context context, long userId) {
        List<SDInfo> mAllSdList = DeviceUtils.getSDList(context);
        int userSetIndex = SPDefaultContext.getInstance().getDownLoadPathIndex(userId);
        // A saved index beyond the current list falls back to the first entry, for example when
        // storage was removed. The list must be non-empty for get(0).
        if (userSetIndex >= mAllSdList.size()) {
            userSetIndex = 0;
        }
        return mAllSdList.get(userSetIndex);
    }
}
