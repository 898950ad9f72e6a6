/*
 * Extends TGroupUserVo with three int fields for media state and checks none of their ranges; the
 * fields are package-private, so other classes in this package can write them without going
 * through the setters.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupMediaUserVo extends TGroupUserVo {

    int operateId;
    int relayVideoType;
    int playStatus;

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getRelayVideoType() {
        return relayVideoType;
    }

    public void setRelayVideoType(int relayVideoType) {
        this.relayVideoType = relayVideoType;
    }
}
