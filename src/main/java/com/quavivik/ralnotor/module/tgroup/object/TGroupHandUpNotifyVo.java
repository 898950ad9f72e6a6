/*
 * Adds a mic state to the user list inherited from the off-mic notice.
 */
package com.quavivik.ralnotor.module.tgroup.object;

/**
 * 群成员上麦消息VO对象
 *
 */

public class TGroupHandUpNotifyVo extends TGroupHandDownNotifyVo {
    private int micstate;

    public int getMicstate() {
        return micstate;
    }

    public void setMicstate(int micstate) {
        this.micstate = micstate;
    }
}
