package com.quavivik.pushsdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavivik.common.util.LogUtils;

/**
 * Makes a push message from what a channel delivers: its extras (a JSON object with the message's
 * fields: title, content, action, webUrl, icon, image, audio, flags, mode, versionCode, track),
 * and the title and text that the channel gives apart from them, which take their place.
 */
public class QuavivikPushMessageConvertor {

    public QuavivikPushMessage convert(String title, String message, String extra) {
        QuavivikPushMessage msg = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                msg = new Gson().fromJson(extra, QuavivikPushMessage.class);
            } catch (JsonParseException e) {
                LogUtils.e("PushSDK", "extra is no message: " + extra);
            }
        }
        if (msg == null) {
            msg = new QuavivikPushMessage();
        }
        if (!TextUtils.isEmpty(title)) {
            msg.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            msg.setContent(message);
        }
        return msg;
    }
}
