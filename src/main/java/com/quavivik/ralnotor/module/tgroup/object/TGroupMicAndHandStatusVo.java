/*
 * Holds a snapshot of the current user's hand-raise and microphone state in a group session:
 * status codes, permission flags, identity, mode and a time limit. It has no logic; each value is
 * set and read through plain accessors, and nothing here keeps the flags consistent with the
 * status codes, so the code that builds the object owns that.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupMicAndHandStatusVo {

    private int curHandOrMicStatus;
    private int curMicStatus;
    private boolean canHand;
    private boolean canMic;
    private boolean isMyselfManager;
    private int identity;
    private boolean isInitTime;
    /**
     * Stays 0 until setCurLimitedTime is called; isInitTime is a separate flag and is not derived
     * from this value.
     */
    private int curLimitedTime;

    private int curMode;

    public int getCurMode() {
        return curMode;
    }

    public void setCurMode(int curMode) {
        this.curMode = curMode;
    }

    public int getCurLimitedTime() {
        return curLimitedTime;
    }

    public void setCurLimitedTime(int curLimitedTime) {
        this.curLimitedTime = curLimitedTime;
    }

    public int getCurHandOrMicStatus() {
        return curHandOrMicStatus;
    }

    public void setCurHandOrMicStatus(int curHandOrMicStatus) {
        this.curHandOrMicStatus = curHandOrMicStatus;
    }

    public int getCurMicStatus() {
        return curMicStatus;
    }

    public void setCurMicStatus(int curMicStatus) {
        this.curMicStatus = curMicStatus;
    }

    /**
     * The two permission flags are read through canHand and canMic, with no is or get prefix.
     */
    public boolean canHand() {
        return canHand;
    }

    public void setCanHand(boolean canHand) {
        this.canHand = canHand;
    }

    public boolean canMic() {
        return canMic;
    }

    public void setCanMic(boolean canMic) {
        this.canMic = canMic;
    }

    public boolean isMyselfManager() {
        return isMyselfManager;
    }

    public void setMyselfManager(boolean myselfManager) {
        isMyselfManager = myselfManager;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isInitTime() {
        return isInitTime;
    }

    public void setInitTime(boolean initTime) {
        isInitTime = initTime;
    }

}
