package com.quavivik.pay.api.model.sdk.result.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Why a balance payment failed: how many password tries are left.
 */
public class PayBalanceFailedData implements Serializable {

    @SerializedName("leftCount")
    private int leftCount;

    public int getLeftCount() {
        return leftCount;
    }
}
