/*
 * Carries four integer values, curStatus, micSize, handSize and mePosition, each with a plain
 * getter and setter; nothing validates or derives them, and each reads zero until set.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupUserStatusVo {

    private int curStatus;

    private int micSize;

    private int handSize;

    private int mePosition;

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public int getMicSize() {
        return micSize;
    }

    public void setMicSize(int micSize) {
        this.micSize = micSize;
    }

    public int getHandSize() {
        return handSize;
    }

    public void setHandSize(int handSize) {
        this.handSize = handSize;
    }

    public int getMePosition() {
        return mePosition;
    }

    public void setMePosition(int mePosition) {
        this.mePosition = mePosition;
    }
}
