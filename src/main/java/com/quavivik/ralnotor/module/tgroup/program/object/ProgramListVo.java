/*
 * Carries a list of ProgramItemVo alongside two integers, remainCount and lastTimeline; the list
 * is stored and returned by reference and stays null until set, so callers check it before
 * iterating.
 */
package com.quavivik.ralnotor.module.tgroup.program.object;

import java.util.List;

public class ProgramListVo {

    private int remainCount;

    private int lastTimeline;

    private List<ProgramItemVo> videoResponseList;

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getLastTimeline() {
        return lastTimeline;
    }

    public void setLastTimeline(int lastTimeline) {
        this.lastTimeline = lastTimeline;
    }

    public List<ProgramItemVo> getVideoResponseList() {
        return videoResponseList;
    }

    public void setVideoResponseList(List<ProgramItemVo> videoResponseList) {
        this.videoResponseList = videoResponseList;
    }
}
