package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's subscribed programmes; lastTimeline asks for the next one.
 */
@DoNotStrip
public class ProgrammeListVo implements Serializable {

    private List<ProgrammeItemVo> programmeList;
    private long lastTimeline;
    private int remainCount;

    public List<ProgrammeItemVo> getProgrammeList() {
        return programmeList;
    }

    public long getLastTimeline() {
        return lastTimeline;
    }

    public int getRemainCount() {
        return remainCount;
    }
}
