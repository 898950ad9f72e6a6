/*
 * Extends the hand-down notification's user list with a single integer mic state.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupHandUpNotifyVo extends TGroupHandDownNotifyVo {

    /**
     * One mic state for the whole notification, not one per user in the inherited list; it
     * defaults to 0.
     */
    private int micstate;

    public TGroupHandUpNotifyVo() {
        super();
    }

    public int getMicstate() {
        return micstate;
    }

    public void setMicstate(int micstate) {
        this.micstate = micstate;
    }

}
