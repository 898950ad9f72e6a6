package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.EventKey;

import core.ITypeable;

/**
 * Old-style event report. The event JSON and ext JSON are written as raw JSON, an empty one as {}.
 */
public class EventInfo extends AliasUseable implements ITypeable {

    private final CommonInfo commonInfo;
    private String eventType;
    private String eventId;
    private String eventJson;
    private String label;
    private String activity;
    private String acc;
    private String sessionId;
    private String extJson;

    public EventInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append(commonInfo.toString());
        builder.append(", \"").append(isUsedAlais() ? EventKey.EVENT_TYPE.getAlias() : EventKey.EVENT_TYPE.getName()).append("\":\"")
                .append(TextUtils.isEmpty(eventType) ? "" : eventType).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.EVENT_ID.getAlias() : EventKey.EVENT_ID.getName()).append("\":\"")
                .append(TextUtils.isEmpty(eventId) ? "" : eventId).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.EVENT_JSON.getAlias() : EventKey.EVENT_JSON.getName()).append("\":")
                .append(TextUtils.isEmpty(eventJson) ? "{}" : eventJson);
        builder.append(", \"").append(isUsedAlais() ? EventKey.LABEL.getAlias() : EventKey.LABEL.getName()).append("\":\"")
                .append(TextUtils.isEmpty(label) ? "" : escapeJson(label)).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.ACTIVITY.getAlias() : EventKey.ACTIVITY.getName()).append("\":\"")
                .append(TextUtils.isEmpty(activity) ? "" : escapeJson(activity)).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.ACC.getAlias() : EventKey.ACC.getName()).append("\":\"")
                .append(TextUtils.isEmpty(acc) ? "" : escapeJson(acc)).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.SESSION_ID.getAlias() : EventKey.SESSION_ID.getName()).append("\":\"")
                .append(TextUtils.isEmpty(sessionId) ? "" : escapeJson(sessionId)).append("\"");
        builder.append(", \"").append(isUsedAlais() ? EventKey.EXT_JSON.getAlias() : EventKey.EXT_JSON.getName()).append("\":")
                .append(TextUtils.isEmpty(extJson) ? "{}" : extJson);
        builder.append("}");
        return builder.toString();
    }

    private static String escapeJson(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append("\\u00").append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xF, 16));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
