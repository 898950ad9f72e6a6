/*
 * Holds one activity session's data next to a shared CommonInfo and serializes it as a single
 * JSON-style object. toString writes CommonInfo's text first, then session id, start, end,
 * activity pages, duration and extension JSON. For each key it picks the AKey alias or full name
 * according to isUsedAlais from AliasUseable. The CommonInfo is fixed at construction, and the
 * setters fill the session fields in any order before toString is called.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.AKey;

import core.ITypeable;

/**
 * 活动信息数据.
 */
public class ActivityInfo extends AliasUseable implements ITypeable {

    /** 定义信息包含的信息 */
    private final CommonInfo commonInfo;

    /**
     * 构造函数.
     *
     * @param commonInfo 公有信息
     */
    public ActivityInfo(CommonInfo commonInfo) {
        // toString dereferences commonInfo without a check, so passing null here makes toString
        // throw NullPointerException.
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // CommonInfo's text sits right after the opening brace and before a comma, so the result
        // is a single valid object only if that text is bare key-value members without braces of
        // its own.
        builder.append(commonInfo.toString()).append(",");
        // Every string member maps null or empty to an empty string, so an unset session id prints
        // as an empty quoted value rather than the word null.
        builder.append("\"").append(isUsedAlais() ? AKey.SESSION_ID.getAlias() : AKey.SESSION_ID.getName())
                .append("\":").append("\"")
                .append(TextUtils.isEmpty(getSessionId()) ? "" : getSessionId()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? AKey.START_MILLIS.getAlias() : AKey.START_MILLIS.getName())
                .append("\":").append("\"")
                .append(TextUtils.isEmpty(getStartMillis()) ? "" : getStartMillis()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? AKey.END_MILLIS.getAlias() : AKey.END_MILLIS.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getEndMillis()) ? "" : getEndMillis())
                .append("\", ");
        builder.append("\"").append(isUsedAlais() ? AKey.ACTIVITIES.getAlias() : AKey.ACTIVITIES.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getActivities()) ? "" : getActivities())
                .append("\", ");
        // Duration is a long and is written unconditionally inside quotes, so a duration that was
        // never set prints as "0".
        builder.append("\"").append(isUsedAlais() ? AKey.DURATION.getAlias() : AKey.DURATION.getName()).append("\":")
                .append("\"").append(getDuration()).append("\", ");
        // The extension value is written without quotes so it nests as raw JSON. Null or empty
        // becomes {}, and as the last member it takes no trailing separator.
        builder.append("\"").append(isUsedAlais() ? AKey.EXT_JSON.getAlias() : AKey.EXT_JSON.getName()).append("\":")
                .append(TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson());
        builder.append("}");

        return builder.toString();
    }

    /**
     * 获取平台公共信息.
     *
     * @return 平台公共信息
     */
    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    /** 会话 ID */
    private String sessionId;

    /** 会话开始时间 */
    private String startMillis;

    /** 会话结束时间 */
    private String endMillis;

    /** 活动页 */
    private String activities;

    /** 时长 */
    private long duration;

    /** 拓展信息 */
    private String extJson;

    /**
     * 获取Session ID.
     *
     * @return Session ID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置Session ID.
     *
     * @param sessionId Session ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取会话开始时间
     *
     * @return 会话开始时间
     */
    public String getStartMillis() {
        return startMillis;
    }

    /**
     * 设置会话开始时间.
     *
     * @param startMillis 会话开始时间
     */
    public void setStartMillis(String startMillis) {
        this.startMillis = startMillis;
    }

    /**
     * 获取会话结束时间.
     *
     * @return 会话结束时间
     */
    public String getEndMillis() {
        return endMillis;
    }

    /**
     * 设置会话结束时间.
     *
     * @param endMillis 会话结束时间
     */
    public void setEndMillis(String endMillis) {
        this.endMillis = endMillis;
    }

    /**
     * 获取活动页.
     *
     * @return 活动页名字.
     */
    public String getActivities() {
        return activities;
    }

    /**
     * 设置活动页名字.
     *
     * @param activities 活动页名字
     */
    public void setActivities(String activities) {
        this.activities = activities;
    }

    /** @return 会话时长 */
    public long getDuration() {
        return duration;
    }

    /**
     * 设置会话时长.
     *
     * @param duration 会话时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** @return 拓展信息 */
    public String getExtJson() {
        return extJson;
    }

    /**
     * 设置拓展信息
     *
     * @param extJson 拓展信息
     */
    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
