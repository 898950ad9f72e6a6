package com.quavivik.bisdk.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every BI upload carries, written under the short keys of BICommonDataKey.
 */
public class BICommonData implements Serializable {

    @SerializedName(BICommonDataKey.KEY_APP_KEY)
    private String mAppKey;

    @SerializedName(BICommonDataKey.KEY_OS_VERSION)
    private String mOSVersion;

    @SerializedName(BICommonDataKey.KEY_DEVICE_ID)
    private String mDeviceID;

    @SerializedName(BICommonDataKey.KEY_RESOLUTION)
    private String mResolution;

    @SerializedName(BICommonDataKey.KEY_DEVICE_NAME)
    private String mDeviceName;

    @SerializedName(BICommonDataKey.KEY_VERSION)
    private String mVersion;

    @SerializedName(BICommonDataKey.KEY_NETWORK)
    private String mNetwork;

    @SerializedName(BICommonDataKey.KEY_USERID)
    private String mUserID;

    @SerializedName(BICommonDataKey.KEY_TIME)
    private String mTime;

    @SerializedName(BICommonDataKey.KEY_MCCMNC)
    private String mMCCMNC;

    @SerializedName(BICommonDataKey.KEY_CHANNEL)
    private String mChannel;

    @SerializedName(BICommonDataKey.KEY_TIMESTAMP)
    private long mTimestamp;

    @SerializedName(BICommonDataKey.KEY_TRACET_NO)
    private String mTracetNo;

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public void setOSVersion(String osVersion) {
        mOSVersion = osVersion;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public void setNetwork(String network) {
        mNetwork = network;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getMCCMNC() {
        return mMCCMNC;
    }

    public void setMCCMNC(String mccmnc) {
        mMCCMNC = mccmnc;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public String getTracetNo() {
        return mTracetNo;
    }

    public void setTracetNo(String tracetNo) {
        mTracetNo = tracetNo;
    }
}
