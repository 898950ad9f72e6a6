/*
 * Holds the reply to a group-open request: an int newGroup code, a refusal reason and an int
 * limitDeadline. It does no checking, so the three values are stored and returned as given, with 0
 * and null as the defaults.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupOpenVo {

    private int newGroup;
    private String refuseReason;
    private int limitDeadline;

    public int getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(int newGroup) {
        this.newGroup = newGroup;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getLimitDeadline() {
        return limitDeadline;
    }

    public void setLimitDeadline(int limitDeadline) {
        this.limitDeadline = limitDeadline;
    }
}
