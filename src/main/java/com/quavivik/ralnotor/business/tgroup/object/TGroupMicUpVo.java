package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A user on the microphone: off is not 0 while the time is limited, passtime the seconds used.
 */
@DoNotStrip
public class TGroupMicUpVo {

    private int userid;
    private int off;
    private int passtime;

    public int getUserid() {
        return userid;
    }

    public int getOff() {
        return off;
    }

    public int getPasstime() {
        return passtime;
    }
}
