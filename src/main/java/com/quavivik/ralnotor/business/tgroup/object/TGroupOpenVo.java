/*
 * Holds the outcome of a request to open a group as plain values. Only other_info has a
 * @SerializedName, so when Gson parses this class the other three fields match JSON keys spelled
 * exactly like their field names.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupOtherInfoVo;

@DoNotStrip
public class TGroupOpenVo {

    /**
     * With Gson, an absent key leaves this int and limitDeadline at 0 and refuseReason null.
     */
    private int newGroup;

    private String refuseReason;

    private int limitDeadline;

    /**
     * Maps the JSON key "other_info" onto otherInfoVo, which stays null when the key is absent.
     */
    @SerializedName("other_info")
    private TGroupOtherInfoVo otherInfoVo;



    public int getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(int newGroup) {
        this.newGroup = newGroup;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getLimitDeadline() {
        return limitDeadline;
    }

    public void setLimitDeadline(int limitDeadline) {
        this.limitDeadline = limitDeadline;
    }

    public TGroupOtherInfoVo getOtherInfoVo() {
        return otherInfoVo;
    }

    public void setOtherInfoVo(TGroupOtherInfoVo otherInfoVo) {
        this.otherInfoVo = otherInfoVo;
    }
}
