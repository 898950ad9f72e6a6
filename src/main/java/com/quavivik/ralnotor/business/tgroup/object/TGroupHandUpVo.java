/*
 * Pairs a user id with an integer mic state; the list in TGroupHandListVo holds items of this
 * type.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupHandUpVo {

    /**
     * Defaults to 0. No code here limits the range of values or gives them names.
     */
    private int micstate;
    private int uid;

    public TGroupHandUpVo() {
        super();
    }

    public int getMicstate() {
        return micstate;
    }

    public void setMicstate(int micstate) {
        this.micstate = micstate;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
