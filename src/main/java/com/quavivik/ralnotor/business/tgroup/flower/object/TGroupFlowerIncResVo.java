/*
 * Flower-increment result that adds a return code and the number of flowers sent to the inherited
 * group flower count.
 */
package com.quavivik.ralnotor.business.tgroup.flower.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupFlowerIncResVo extends TGroupFlowerBaseVo {

    /**
     * Defaults to 0 until setRetCode is called.
     */
    private int mRetCode;

    private int mSendFlower;

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(int retCode) {
        mRetCode = retCode;
    }

    public int getSendFlower() {
        return mSendFlower;
    }

    public void setSendFlower(int sendFlower) {
        mSendFlower = sendFlower;
    }
}
