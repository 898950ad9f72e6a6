package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.journalbi.journal.datakey.BIErrorDataKey;

/**
 * Upload body of one BI error, under the short keys of the data key class.
 */
public class BIErrorLogData extends BICommonData {
    @SerializedName(BIErrorDataKey.KEY_STACKTRACE)
    private String mStacktrace;

    @SerializedName(BIErrorDataKey.KEY_ACTIVITY)
    private String mActivityName;

    @SerializedName(BIErrorDataKey.KEY_EXT_JSON)
    private BIExtraData mExtJson;

    @SerializedName(BIErrorDataKey.KEY_POJ_TYPE)
    private String mProjectType;

    public String getStacktrace() {
        return mStacktrace;
    }

    public void setStacktrace(String stacktrace) {
        mStacktrace = stacktrace;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }

    public String getProjectType() {
        return mProjectType;
    }

    public void setProjectType(String projectType) {
        mProjectType = projectType;
    }
}
