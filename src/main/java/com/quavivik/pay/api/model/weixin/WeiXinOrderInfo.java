package com.quavivik.pay.api.model.weixin;

import com.google.gson.annotations.SerializedName;
import com.quavivik.pay.base.model.OrderInfoAdapter;

/**
 * A WeChat Pay order as the pay server sends it (JSON), the fields of WeChat's pay request.
 */
public class WeiXinOrderInfo extends OrderInfoAdapter {

    @SerializedName("appid")
    private String appId;

    @SerializedName("partnerid")
    private String partnerId;

    @SerializedName("prepayid")
    private String prepayId;

    @SerializedName("package")
    private String packageValue;

    @SerializedName("noncestr")
    private String nonceStr;

    @SerializedName("timestamp")
    private String timeStamp;

    @SerializedName("sign")
    private String sign;

    private WeiXinOrderInfo() {
        super(null);
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
