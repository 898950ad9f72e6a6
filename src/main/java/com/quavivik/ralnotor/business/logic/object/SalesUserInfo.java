package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The last buyer of a live sale that its tip shows: who, what they did (type) and how many.
 */
@DoNotStrip
public class SalesUserInfo {

    @SerializedName("username")
    private String username;
    @SerializedName("type")
    private int type;
    @SerializedName("num")
    private int num;

    public String getUsername() {
        return username;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
