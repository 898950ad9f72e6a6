package com.quavivik.ralnotor.business.content.vo;

/**
 * The user subscribed to a programme or stopped.
 */
public class ProgrammeSubscribeNtfVo {

    private long programmeId;
    private boolean subscribe;

    public long getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(long programmeId) {
        this.programmeId = programmeId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
