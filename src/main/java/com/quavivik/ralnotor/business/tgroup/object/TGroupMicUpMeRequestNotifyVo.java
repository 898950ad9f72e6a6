package com.quavivik.ralnotor.business.tgroup.object;

import common.VoAnnotation;

/**
 * Carries the josn string on top of what TGroupIdVo holds.
 */
@VoAnnotation
public class TGroupMicUpMeRequestNotifyVo extends TGroupIdVo {

    String josn;

    public String getJosn() {
        return josn;
    }

    public void setJosn(String josn) {
        this.josn = josn;
    }
}
