/*
 * Describes one flower event: the user who acted, the live-room user it concerns, the flowers
 * received, the inherited total flower count and a JSON text field.
 */
package com.quavivik.ralnotor.module.tgroup.flower.object;

/**
 * 关于直播接收到的普通消息
 *
 */

public class TGroupFlowerPresentVo extends TGroupFlowerBaseVo {
    private int mOperateUserId;   //操作人ID
    private int mUserId; //直播间用户ID
    /**
     * Kept apart from the inherited total flower count, so setting one leaves the other unchanged.
     */
    private int mRecvFlower;
    private String mJson;

    public int getOperateUserId() {
        return mOperateUserId;
    }

    public void setOperateUserId(int mOperateUserId) {
        this.mOperateUserId = mOperateUserId;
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
