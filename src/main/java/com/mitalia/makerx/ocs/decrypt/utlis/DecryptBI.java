/*
 * Builds analytics events as JSON strings and hands them to BIIntruder's onEvent under event type
 * "5000". Both statisticsEvent overloads drop a blank key, then add the same default fields
 * (device type, session id, user agent) through addDefaultParameter. The three-argument form first
 * copies paired attribute names and values into the object. Exceptions are printed and swallowed,
 * so reporting never throws to the caller.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：统计相关
 */
public class DecryptBI {

    /**
     * Random UUID created when the class is loaded and sent with every event; it is public and not
     * final, so any assignment changes the id for all later events.
     */
    public static String mOcsSessonID = UUID.randomUUID().toString();

    /**
     * Attribute names callers can put in the attrs array of the three-argument statisticsEvent;
     * none is read inside this class.
     */
    public static final String PARAM_IP = "ip";

    public static final String PARAM_OTHER = "other";

    public static final String PARAM_DURATION = "duration";

    public static final String PARAM_REQUESTTYPE = "requestType";

    public static final String PARAM_ERROR_INFO = "info";

    public static final String PARAM_LESSONID = "lessonId";

    /**
     * Event keys for the key argument of statisticsEvent.
     */
    public static final String EVENT_OCS_COURSEWARE_API_CDN = "ocs_courseware_api_cdn";

    public static final String EVENT_OCS_COURSEWARE_API_DURATION = "ocs_courseware_api_duration";

    public static final String EVENT_OCS_ERROR = "ocs_courseware_error";

    /**
     * Event type passed on every onEvent call made here.
     */
    public static final String EVENT_TYPE = "5000";

    /**
     * Sends an event whose payload holds only the default fields.
     */
    public static void statisticsEvent(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject = addDefaultParameter(jsonObject);
            String event = jsonObject.toString();
            // The class name is passed as the event source; the two empty strings and the trailing
            // null are fixed for every event sent here.
            BIIntruder.instance().onEvent(DecryptBI.class.getName(), EVENT_TYPE, key, "", "", event, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void statisticsEvent(String key, String[] attrs, String[] vs) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // When attrs or vs is null, or their lengths differ, event is null and the event is
            // still sent with no payload.
            String event = getParametersByString(attrs, vs);
            BIIntruder.instance().onEvent(DecryptBI.class.getName(), EVENT_TYPE, key, "", "", event, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String getParametersByString(String[] keys, String[] values) {
        String parameter = null;
        if (keys == null || values == null) {
            return parameter;
        }
        if (keys.length != values.length) {
            return parameter;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                if (!TextUtils.isEmpty(key)) {
                    jsonObject.put(key, values[i]);
                }
            }
            jsonObject = addDefaultParameter(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        parameter = jsonObject.toString();
        return parameter;
    }

    /**
     * Adds its three fields after the caller's pairs, so an attribute named "devType",
     * "ocsSessonID" or "UserAgent" is overwritten; it changes and returns the same object.
     */
    private static JSONObject addDefaultParameter(JSONObject jsonObject) throws JSONException {
        jsonObject.put("devType", "android");
        jsonObject.put("ocsSessonID", mOcsSessonID);
        String userAgentStr = RunTimeManager.instance().getUserAgent();
        jsonObject.put("UserAgent", userAgentStr);
        return jsonObject;
    }

}
