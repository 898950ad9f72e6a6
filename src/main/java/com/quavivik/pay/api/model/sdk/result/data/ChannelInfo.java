package com.quavivik.pay.api.model.sdk.result.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pay channel of the cashier: its platform ("WX", "ALIPAY", ... or the balance), how the pay
 * server is to be asked for it (postImmediatelyPay), its name, icon and tips, and whether the
 * server chose it.
 */
public abstract class ChannelInfo implements Serializable {

    @SerializedName("channelId")
    private int channelId;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("channelType")
    private String channelType;

    @SerializedName("cardType")
    private int cardType;

    @SerializedName("directType")
    private int directType;

    @SerializedName("platformCode")
    private String platformCode;

    @SerializedName("icon")
    private String icon;

    @SerializedName("isChosen")
    private boolean isChosen;

    @SerializedName("tips")
    private String tips;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getCardType() {
        return cardType;
    }

    public int getDirectType() {
        return directType;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
