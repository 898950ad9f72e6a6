/*
 * Common device and app fields shared by DSP request bodies, mapped by Gson's SerializedName to
 * short keys such as b1 or be. Subclasses such as DSPBannerMutexRequestEntity add their own keys
 * next to these in the same JSON object. It only stores values: nothing here fills or checks them,
 * so callers must set each field before serializing.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 获取数据接口的基础数据
 *
 */
public class DSPBaseParamEntity {

    /**
     * Primitive fields (this one, mHJID, mLongitude, mLatitude and mTimestamp) cannot be null, so
     * an unset one serializes as 0 or 0.0 rather than being left out.
     */
    @SerializedName("mt")
    private int mPicVersion;

    /**
     * The device id goes under b1 here, while the splash request in DSPAPI sends its device id
     * under b3, so the same key can mean different things on different requests.
     */
    @SerializedName("b1")
    private String mDID;

    @SerializedName("b4")
    private long mHJID;

    /**
     * These use the same be and bf keys as the splash request's resolution and SDK app key params,
     * so both endpoints read those values under one name.
     */
    @SerializedName("be")
    private String mResolution;

    @SerializedName("bf")
    private String mAppKey;

    @SerializedName("bg")
    private String mBrand;

    @SerializedName("bh")
    private String mModel;

    @SerializedName("bi")
    private String mNetwork;

    @SerializedName("bm")
    private String mIMEI;

    @SerializedName("bn")
    private String mVersion;

    @SerializedName("bo")
    private double mLongitude;

    @SerializedName("bp")
    private double mLatitude;

    @SerializedName("bq")
    private String mChannel;

    @SerializedName("br")
    private String mOS;

    @SerializedName("bs")
    private String mPlatform;

    /**
     * Stored as a long with no unit recorded; whatever the caller passes is sent unchanged.
     */
    @SerializedName("bt")
    private long mTimestamp;

    /**
     * Kept as a string, so any size format is passed through without parsing.
     */
    @SerializedName("bw")
    private String mSize;


    public int getPicVersion() {
        return mPicVersion;
    }

    public void setPicVersion(int mPicVersion) {
        this.mPicVersion = mPicVersion;
    }

    public String getDID() {
        return mDID;
    }

    public void setDID(String mDID) {
        this.mDID = mDID;
    }

    public long getHJID() {
        return mHJID;
    }

    public void setHJID(long mHJID) {
        this.mHJID = mHJID;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public void setNetwork(String mNetwork) {
        this.mNetwork = mNetwork;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String mIMEI) {
        this.mIMEI = mIMEI;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    public String getOS() {
        return mOS;
    }

    public void setOS(String mOS) {
        this.mOS = mOS;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String mSize) {
        this.mSize = mSize;
    }
}
