/*
 * Flower-receive result with a return code, the receiving user id, the received flower count and a
 * raw JSON string. Unlike the present result, it does not extend TGroupFlowerBaseVo, so it carries
 * no group flower count.
 */
package com.quavivik.ralnotor.business.tgroup.flower.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupRecvResVo {

    private int mRetCode;

    private int mUserId;

    private int mRecvFlower;

    private String mJson;

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(int retCode) {
        mRetCode = retCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getRecvFlower() {
        return mRecvFlower;
    }

    public void setRecvFlower(int recvFlower) {
        mRecvFlower = recvFlower;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        mJson = json;
    }
}
