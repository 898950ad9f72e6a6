package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of getAd (and one element of the batch body): the ad space, the request id, the label and
 * the device's carrier and Wi-Fi MAC, with the inherited device fields. The space, request id and
 * label keys are those of DSPBannerMutexRequestEntity.Item.
 */
public class DSPTemplateParamEntity extends DSPBaseParamEntity {

    @SerializedName("b2")
    private String mSID;

    @SerializedName("b3")
    private String mReqId;

    @SerializedName("bx")
    private String mLabel;

    @SerializedName("bj")
    private String mCarrier;

    @SerializedName("bk")
    private String mMac;

    public String getSID() {
        return mSID;
    }

    public void setSID(String sID) {
        mSID = sID;
    }

    public String getReqId() {
        return mReqId;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setCarrier(String carrier) {
        mCarrier = carrier;
    }

    public void setMac(String mac) {
        mMac = mac;
    }
}
