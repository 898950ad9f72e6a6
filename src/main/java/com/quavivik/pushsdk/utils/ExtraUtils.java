package com.quavivik.pushsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.model.ExtraBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON extras of the push channels.
 */
public class ExtraUtils {

    /**
     * What the push reports carry about the device: whether notifications are allowed, and the
     * device's ROM ({"notificationEnabled":1,"romDevice":..,"romName":..,"romVersion":..}).
     */
    public static String buildExtraBILog(Context context, boolean withNotification, boolean withRom) {
        JSONObject json = new JSONObject();
        try {
            if (withNotification) {
                json.put("notificationEnabled", PushNotificationPermissionUtils.isNotificationEnabled(context) ? 1 : 0);
            }
            if (withRom) {
                json.put("romDevice", ApplicationParticipant.romBrand);
                json.put("romName", ApplicationParticipant.romName);
                json.put("romVersion", ApplicationParticipant.romVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The track id and mode of a message's extras; null when they are no JSON object.
     */
    public static ExtraBean extractJson(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        try {
            return new Gson().fromJson(extras, ExtraBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
