/*
 * Static helpers for request ids: one makes a random UUID string, and one wraps a given id as a
 * one-field JSON object under the key SrequestId.
 */
package com.quavivik.ralnotor.search.util;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * 生成SRequestId
     **/
    public static String generateSRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null instead of throwing if building the JSON fails.
     */
    public static String generateJsonSRequestId(String SrequestId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SrequestId", SrequestId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
