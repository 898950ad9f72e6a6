/*
 * A result read through Gson, holding an applyType code and a success flag bound to the JSON keys
 * applyType and success.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

// com.quavivik.ralnotor.model.business.PromoterApplyResultVo
@DoNotStrip
public class PromoterApplyResultVo {

    @SerializedName("applyType")
    private int applyType;

    /**
     * A reply without a success key leaves this false, so it reads as failure.
     */
    @SerializedName("success")
    private boolean success;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
