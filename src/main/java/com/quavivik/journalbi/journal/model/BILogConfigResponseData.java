/*
 * Gson-mapped log-configuration response extending BIResponseData: each field is bound to the
 * lowercase JSON key in its @SerializedName, not to its Java name. The int fields stay 0 when
 * their key is missing from the JSON. toString serializes the object back to JSON through
 * GsonUtils, which makes logged instances readable.
 */
package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.restvolley.GsonUtils;

public class BILogConfigResponseData extends BIResponseData {
    @SerializedName("interval")
    private int mInterval;

    @SerializedName("killme")
    private int mKillMe;

    @SerializedName("onlywifi")
    private int mOnlyWifi;

    @SerializedName("session")
    private int mSession;

    @SerializedName("sort")
    private int mSort;

    @SerializedName("resumelog")
    private int mResumeLog;

    /**
     * Declared as Object, so Gson fills it with generic structures such as maps, lists, strings or
     * numbers, whatever shape "ext" has.
     */
    @SerializedName("ext")
    private Object mExtraData;

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public int getKillMe() {
        return mKillMe;
    }

    public void setKillMe(int killMe) {
        this.mKillMe = killMe;
    }

    public int getOnlyWifi() {
        return mOnlyWifi;
    }

    public void setOnlyWifi(int onlyWifi) {
        this.mOnlyWifi = onlyWifi;
    }

    public int getSession() {
        return mSession;
    }

    public void setSession(int session) {
        this.mSession = session;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public int getResumeLog() {
        return mResumeLog;
    }

    public void setResumeLog(int resumeLog) {
        this.mResumeLog = resumeLog;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        this.mExtraData = extraData;
    }

    @Override
    public String toString() {
        return GsonUtils.optToJsonString(this);
    }
}
