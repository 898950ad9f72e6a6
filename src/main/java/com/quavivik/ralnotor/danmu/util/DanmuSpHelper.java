/*
 * Saves and reads one chat message string per video id through the preference helper. The key is
 * the prefix, an underscore and the id, so id 42 gives msg_info_new_42.
 */
package com.quavivik.ralnotor.danmu.util;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;

public class DanmuSpHelper {
    private static final String SP_NAME = "content_preference";

    private static final String MSG_INFO = "msg_info_new";

    public static void saveChatMsgInfo(Context context, String videoID, String value) {
        String key = MSG_INFO + "_" + videoID;
        PreferenceHelper.instance(context).putString(SP_NAME, key, value);
    }

    public static String getChatMsgInfo(Context context, String videoID) {
        String key = MSG_INFO + "_" + videoID;
        // Returns an empty string when nothing was saved for that id.
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }
}
