package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.journalbi.journal.datakey.BIEventDataKey;

/**
 * Upload body of one BI event, under the short keys of the data key class.
 */
public class BIEventData extends BICommonData {
    @SerializedName(BIEventDataKey.KEY_EVENT_TYPE)
    private String mEventType;

    @SerializedName(BIEventDataKey.KEY_EVENT_IDENTIFIER)
    private String mEventID;

    @SerializedName(BIEventDataKey.KEY_EVENT_JSON)
    private BIExtraData mEventJson;

    @SerializedName(BIEventDataKey.KEY_LABEL)
    private String mLabel;

    @SerializedName(BIEventDataKey.KEY_ACTIVITY)
    private String mActivity;

    @SerializedName(BIEventDataKey.KEY_ACC)
    private String mEventTriggerCount;

    @SerializedName(BIEventDataKey.KEY_SESSION_ID)
    private String mSessionID;

    @SerializedName(BIEventDataKey.KEY_EXT_JSON)
    private BIExtraData mExtJson;

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    public BIExtraData getEventJson() {
        return mEventJson;
    }

    public void setEventJson(BIExtraData eventJson) {
        mEventJson = eventJson;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getActivity() {
        return mActivity;
    }

    public void setActivity(String activity) {
        mActivity = activity;
    }

    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        mEventTriggerCount = eventTriggerCount;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }

    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
