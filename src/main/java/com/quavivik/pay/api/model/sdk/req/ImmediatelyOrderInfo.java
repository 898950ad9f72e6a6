package com.quavivik.pay.api.model.sdk.req;

import com.google.gson.annotations.SerializedName;

/**
 * An order the pay server has placed: its pay id and token.
 */
public class ImmediatelyOrderInfo implements BaseInfo {

    @SerializedName("payId")
    private String payId;

    @SerializedName("token")
    private String token;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ImmediatelyOrderInfo{payId='" + payId + "', token='" + token + "'}";
    }
}
