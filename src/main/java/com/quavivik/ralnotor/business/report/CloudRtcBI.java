/*
 * Packs one media-engine error into a text line tagged CLOUD_RTC and returns it under
 * media_engine_log in a JSON object, so service and user_acc are never written.
 */
package com.quavivik.ralnotor.business.report;

import com.quavivik.ralnotor.business.LogicContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRtcBI extends MediaBI {
    String message ;

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("media_engine_log",build());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    private String build() {
        StringBuilder buffer = new StringBuilder("");
        buffer.append("CLOUD_RTC")
            .append(" ").append(os)
            .append(" ").append(version)
            .append(" ").append(groupId)
            .append(" ").append(errorType)
            .append(": ").append(message);
        return buffer.toString();
    }


    /**
     * os is fixed to android and version is read from LogicContext at construction, while service
     * and userAcc are left unset.
     */
    public CloudRtcBI(int groupId, String errorType, String message) {
        this.message = message;
        this.groupId = groupId;
        this.errorType = errorType;
        this.os = "android";
        this.version = LogicContext.getInstance().getAppVersion();
    }
}
