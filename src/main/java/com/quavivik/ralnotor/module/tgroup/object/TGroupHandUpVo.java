/*
 * Pairs one user id with that user's mic-link state. It is the element type of the hand-up list in
 * the group mic-link list.
 */
package com.quavivik.ralnotor.module.tgroup.object;

/**
 * 群连麦申请结果VO对象
 *
 */

public class TGroupHandUpVo {
    private int micstate;//连麦状态(-1:点播 1:上麦 2:收到邀请3:申请中, 4:无状态)
    private int uid;//用户id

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
