/*
 * Adds a return code and a count of flowers sent to the inherited total flower count, so one
 * object carries the whole send-flower result.
 */
package com.quavivik.ralnotor.module.tgroup.flower.object;

/**
 * 送花返回数据
 */
public class TGroupFlowerIncResVo extends TGroupFlowerBaseVo {
    private int mRetCode;//错误码
    private int mSendFlower;

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(int mRetCode) {
        this.mRetCode = mRetCode;
    }

    public int getSendFlower() {
        return mSendFlower;
    }

    public void setSendFlower(int mSendFlower) {
        this.mSendFlower = mSendFlower;
    }
}
