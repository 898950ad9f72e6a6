/*
 * Holds four values: two integer codes, a text string and a ban flag, each with a getter and
 * setter.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInviteProccessResVo {

    private int mRet;
    private int mResult;
    private String mInfo;
    /**
     * An int, not a boolean, so any integer value is kept; it defaults to 0.
     */
    private int banFlag;

    public int getRet() {
        return mRet;
    }

    public void setRet(int mRet) {
        this.mRet = mRet;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int mResult) {
        this.mResult = mResult;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public int getBanFlag() {
        return banFlag;
    }

    public void setBanFlag(int banFlag) {
        this.banFlag = banFlag;
    }
}
