/*
 * Result of receiving flowers: a return code, the live-room user id, the received flower count and
 * a JSON text field. It does not extend the flower base class, unlike the flower types beside it,
 * so it has no total flower count.
 */
package com.quavivik.ralnotor.module.tgroup.flower.object;

/**
 * 关于直播接收到的普通消息
 *
 */

public class TGroupRecvResVo {
    private int mRetCode;//错误码
    private int mUserId; //直播间用户ID
    private int mRecvFlower;
    private String mJson;

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(int mRetCode) {
        this.mRetCode = mRetCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public int getRecvFlower() {
        return mRecvFlower;
    }

    public void setRecvFlower(int mRecvFlower) {
        this.mRecvFlower = mRecvFlower;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String mJson) {
        this.mJson = mJson;
    }
}
