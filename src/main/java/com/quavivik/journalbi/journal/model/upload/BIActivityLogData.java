package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.journalbi.journal.datakey.BIActivityDataKey;

/**
 * Upload body of one BI page view (activity or page with its start, end and duration), under the short keys of the data key class.
 */
public class BIActivityLogData extends BICommonData {
    @SerializedName(BIActivityDataKey.KEY_SESSION_ID)
    private String mSessionID;

    @SerializedName(BIActivityDataKey.KEY_START_MILLIS)
    private String mStartMillis;

    @SerializedName(BIActivityDataKey.KEY_END_MILLIS)
    private String mEndMillis;

    @SerializedName(BIActivityDataKey.KEY_ACTIVITIES)
    private String mActivityName;

    @SerializedName(BIActivityDataKey.KEY_DURATION)
    private long mDuration;

    @SerializedName(BIActivityDataKey.KEY_EXT_JSON)
    private BIExtraData mExtJson;

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }

    public String getStartMillis() {
        return mStartMillis;
    }

    public void setStartMillis(String startMillis) {
        mStartMillis = startMillis;
    }

    public String getEndMillis() {
        return mEndMillis;
    }

    public void setEndMillis(String endMillis) {
        mEndMillis = endMillis;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
