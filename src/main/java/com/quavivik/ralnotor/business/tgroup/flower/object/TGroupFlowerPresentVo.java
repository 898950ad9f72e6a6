/*
 * Describes a flower presentation on top of the inherited group flower count. It records the
 * operating user, the receiving user id, the flowers they received, a raw JSON string, a list of
 * user infos, and separate receiver and presenter user infos. It only stores values; nothing here
 * links the ids to the user-info objects or fills the list.
 */
package com.quavivik.ralnotor.business.tgroup.flower.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.UserInfoItem2;

import java.util.List;

@DoNotStrip
public class TGroupFlowerPresentVo extends TGroupFlowerBaseVo {

    private int mOperateUserId;

    private int mUserId;

    private int mRecvFlower;

    /**
     * Raw JSON text kept as given; nothing here parses it.
     */
    private String mJson;

    /**
     * Stored by reference through the setter, so later changes to the passed list show through
     * this object.
     */
    private List<UserInfoItem2> mUserBaseInfoVo2List;

    private UserInfoItem2 receiverUserInfo;

    private UserInfoItem2 presenterUserInfo;

    public int getOperateUserId() {
        return mOperateUserId;
    }

    public void setOperateUserId(int operateUserId) {
        mOperateUserId = operateUserId;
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

    public List<UserInfoItem2> getUserBaseInfoVo2List() {
        return mUserBaseInfoVo2List;
    }

    public void setUserBaseInfoVo2List(List<UserInfoItem2> userBaseInfoVo2List) {
        mUserBaseInfoVo2List = userBaseInfoVo2List;
    }

    public UserInfoItem2 getReceiverUserInfo() {
        return receiverUserInfo;
    }

    public void setReceiverUserInfo(UserInfoItem2 receiverUserInfo) {
        this.receiverUserInfo = receiverUserInfo;
    }

    public UserInfoItem2 getPresenterUserInfo() {
        return presenterUserInfo;
    }

    public void setPresenterUserInfo(UserInfoItem2 presenterUserInfo) {
        this.presenterUserInfo = presenterUserInfo;
    }
}
