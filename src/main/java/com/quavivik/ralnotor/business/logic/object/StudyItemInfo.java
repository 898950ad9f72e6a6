package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A study (official) account of the user's list, as the server sends it.
 */
@DoNotStrip
public class StudyItemInfo implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("last_msg_id")
    private int lastMsgIdIndex;
    @SerializedName("msg_count")
    private int msgCount;
    @SerializedName("disturb")
    private boolean disturb;
    @SerializedName("head_url")
    private String headUrl;
    @SerializedName("square_head_url")
    private String squareHeadUrl;
    @SerializedName("square_gap_head_url")
    private String squareGapHeadUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLastMsgIdIndex() {
        return lastMsgIdIndex;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSquareHeadUrl() {
        return squareHeadUrl;
    }

    public String getSquareGapHeadUrl() {
        return squareGapHeadUrl;
    }
}
