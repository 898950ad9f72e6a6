/*
 * Gson maps the JSON keys pop_box_time and pop_tips_time onto these two int fields through
 * @SerializedName, and a key absent from the JSON leaves its field at 0.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class GroupLiveEvaluateSettingsVo {

    @SerializedName("pop_box_time")
    private int popBoxTime;

    @SerializedName("pop_tips_time")
    private int popTipsTime;

    public int getPopBoxTime() {
        return popBoxTime;
    }

    public void setPopBoxTime(int popBoxTime) {
        this.popBoxTime = popBoxTime;
    }

    public int getPopTipsTime() {
        return popTipsTime;
    }

    public void setPopTipsTime(int popTipsTime) {
        this.popTipsTime = popTipsTime;
    }
}
