package com.quavivik.pay.api.model.sdk.result;

import com.google.gson.annotations.SerializedName;
import com.quavivik.pay.api.model.sdk.BaseResult;

import java.io.Serializable;

/**
 * The placed order's pay id and token (postPrePay).
 */
public class PrePayResult extends BaseResult<PrePayResult.Data> {

    public static class Data implements Serializable {
        @SerializedName("payId")
        private String payId;

        @SerializedName("token")
        private String token;

        public String getPayId() {
            return payId;
        }

        public String getToken() {
            return token;
        }
    }
}
