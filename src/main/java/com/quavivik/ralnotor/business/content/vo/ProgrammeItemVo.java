package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A programme of the user's subscriptions with its newest lesson; isUpdate 1 while unseen.
 */
@DoNotStrip
public class ProgrammeItemVo implements Serializable {

    private long programmeId;
    private String programmeName;
    private String smallCoverUrl;
    private String videoName;
    private String addVideoLastTime;
    private boolean charge;
    private int isUpdate;

    public long getProgrammeId() {
        return programmeId;
    }

    public String getProgrammeName() {
        return programmeName;
    }

    public String getSmallCoverUrl() {
        return smallCoverUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getAddVideoLastTime() {
        return addVideoLastTime;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate == 1;
    }
}
