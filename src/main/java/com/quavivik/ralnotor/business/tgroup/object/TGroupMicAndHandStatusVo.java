/*
 * Holds a snapshot of the current user's hand-raising and mic state in a class: a mode, the time
 * left under the old mode, status codes for the user, permission flags and the manager role.
 * Values are only set and read through the accessors, and ints default to 0 and flags to false
 * until set.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMicAndHandStatusVo {
    private int curMode;
    private int curLimitedTime;//老模式剩余时间(单位为秒)
    private int curHandOrMicStatus;//牵手状态(用户身份)
    private int curMicStatus;//上麦状态(用户身份)
    private boolean canHand;//默认是false
    /**
     * Like canHand, this starts false until setCanMic is called.
     */
    private boolean canMic;
    private boolean isInitTime;//进教室是否进行初始化限制时间状态
    private boolean isMyselfManager;//我是否管理员
    /**
     * A plain identity code with no check in this class; 0 until set.
     */
    private int identity;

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
     * The two permission getters drop the is/get prefix and read as canHand() and canMic().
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
