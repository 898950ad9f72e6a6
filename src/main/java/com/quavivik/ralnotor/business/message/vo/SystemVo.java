package com.quavivik.ralnotor.business.message.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A system message of a group chat: subType 1 the live started, 2 it stopped, at date.
 */
@DoNotStrip
public class SystemVo {

    @SerializedName("sub_type")
    private int subType;
    @SerializedName("date")
    private String date;

    public int getSubType() {
        return subType;
    }

    public String getDate() {
        return date;
    }
}
