package com.quavivik.bisdk.api.model;

import java.io.File;
import java.io.Serializable;

/**
 * One captured BI record on its way from the capture call through the journal service to the
 * database; it travels as an Intent extra, hence Serializable.
 */
public class BIJournalData implements Serializable {
    private String mAppKey;
    private BIAction mBIAction;
    private BILogType mLogType;
    private String mActivityName;
    private String mEventID;
    private String mEventType;
    private BIExtraData mEventData;
    private BIExtraData mExtraData;
    private File mUploadFile;
    private String mStacktrace;
    private Long mCount;
    private Long mDuration;
    private String mEventLabel;
    private String mEventTriggerCount;
    private String mErrorProjectType;
    private long mTimeStamp;

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public BIAction getBIAction() {
        return mBIAction;
    }

    public void setBIAction(BIAction biAction) {
        mBIAction = biAction;
    }

    public BILogType getLogType() {
        return mLogType;
    }

    public void setLogType(BILogType logType) {
        mLogType = logType;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public BIExtraData getEventData() {
        return mEventData;
    }

    public void setEventData(BIExtraData eventData) {
        mEventData = eventData;
    }

    public BIExtraData getExtraData() {
        return mExtraData;
    }

    public void setExtraData(BIExtraData extraData) {
        mExtraData = extraData;
    }

    public File getUploadFile() {
        return mUploadFile;
    }

    public void setUploadFile(File uploadFile) {
        mUploadFile = uploadFile;
    }

    public String getStacktrace() {
        return mStacktrace;
    }

    public void setStacktrace(String stacktrace) {
        mStacktrace = stacktrace;
    }

    public Long getCount() {
        return mCount;
    }

    public void setCount(Long count) {
        mCount = count;
    }

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long duration) {
        mDuration = duration;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String eventLabel) {
        mEventLabel = eventLabel;
    }

    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        mEventTriggerCount = eventTriggerCount;
    }

    public String getErrorProjectType() {
        return mErrorProjectType;
    }

    public void setErrorProjectType(String errorProjectType) {
        mErrorProjectType = errorProjectType;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }
}
